/*
 * Stores a table of login message strings as the serialized object loginMessages, overwriting any
 * earlier copy.
 */
package COM.elrolix.utility;

import java.util.Hashtable;

public class ObjectRepositoryTester
{
	public static void main(String[] args)
	{
		new ObjectRepositoryTester();

		Hashtable<String, String> replacementTable = new Hashtable<String, String>();
		replacementTable.put("validLogin", "Login OK.");
		replacementTable.put("invalidLogin", "Login failed.");
		replacementTable.put("unknownUser", "Unknown user name.");
		replacementTable.put("unknownPassword", "Unknown password.");
		replacementTable.put("invalidPassword", "Invalid password.");

		// The location is a plain prefix, so its trailing separator is what puts the file inside
		// the directory.
		ObjectRepository or = new ObjectRepository("C:\\Temp\\");
		or.storeObject(replacementTable, "loginMessages", true);
	}
}
