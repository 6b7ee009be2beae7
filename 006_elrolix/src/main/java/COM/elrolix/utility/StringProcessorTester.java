/*
 * Reads a template file, fills percent-delimited keys from a six-entry table, keeps unknown keys
 * in place, and prints the result.
 */
package COM.elrolix.utility;

import java.util.Hashtable;

public class StringProcessorTester
{
	public static void main( String[] args )
	{
		StringProcessor sp = new StringProcessor();
		StringBuffer inputStringBuffer = new StringBuffer( "%greeting% %friendName%. I'm %name% %lastName%. My score is %score%%%. %ending%." );
		String delimiter = "%";
		Hashtable<String,String> replacementTable = new Hashtable<String,String>();
		StringProcessorTester spt = new StringProcessorTester();
		replacementTable.put( "name", "Fred" );
		replacementTable.put( "score", "32" );
		replacementTable.put( "greeting","Hello" );
		replacementTable.put( "ending","Goodbye" );
		replacementTable.put( "friendName","Dave" );
		replacementTable.put( "invalidLogin","Login is NOT valid." );
		// If the file cannot be opened, the printed text is the error message that the called
		// method places in the buffer.
		StringBuffer outputStringBuffer = sp.replaceDelimitedStrings( "C:\\Temp\\invalidLogin.html", delimiter, replacementTable, true );
		System.out.print( outputStringBuffer );
	}
}
