package COM.elrolix.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.io.IOUtils;

/**
 * Utility class for string replacement, group sorting and extraction.
 */

public class StringProcessor
{
	/**
	 * Encloses an input string with a specified enclosing string only if the input string contains spaces.
	 * 
	 * @param inputString The input string to be enclosed only if necessary.
	 * @param enclosingString The string to enclose the input string.
	 * @return Null if inputString is null. Otherwise, returns the input string enclosed by the enclosing string only if the input string contains spaces.
	 */
	public static String encloseStringIfSpacesPresent( String inputString, String enclosingString )
	{
		// A null input returns null. Only the plain space character counts, so a string containing
		// only tabs comes back unchanged.
		if (inputString == null)
			return null;
		else if (inputString.indexOf(' ') != -1)
		{
			// The enclosing string goes on both ends, so "a b" enclosed with ' gives 'a b'.
			StringBuffer buffer = new StringBuffer(enclosingString);
			buffer.append( inputString );
			buffer.append( enclosingString );
			return buffer.toString();
		}
		else
			return inputString;
	}


	/**
	 * Removes all duplicate tokens from an input string based on the input delimiter.
	 * 
	 * @param inputString The input string which may contain duplicate tokens.
	 * @param inputStringDelimiter The delimiter associated with the input string.
	 * @return The unique non-blank tokens of the input string, each preceded by the delimiter.
	 */
	public static String removeDuplicateTokens( String inputString, String inputStringDelimiter )
	{
		// Each character of the delimiter separates tokens, and a run of delimiters yields no
		// empty tokens.
		StringTokenizer inputTokenizer = new StringTokenizer(inputString, inputStringDelimiter);
		StringBuffer outputBuffer = new StringBuffer();
		HashSet<String> set = new HashSet<String>();

		while (inputTokenizer.hasMoreTokens())
		{
			String token = inputTokenizer.nextToken();
			String trimmedToken = token.trim();
			// Duplicates are found by their trimmed text. The first occurrence is written
			// untrimmed and preceded by the whole delimiter, so "a, b,a" with "," gives ",a, b".
			if (!trimmedToken.equals( "" ) && !set.contains(trimmedToken))
			{
				try
				{
					set.add(trimmedToken);
				}
				catch (NullPointerException e)
				{
					return null;
				}
				outputBuffer.append( inputStringDelimiter + token );
			}
		}
		return outputBuffer.toString();
	}


	/**
	 * Determines if a requested string is on the list of available strings associated with a given key within a hashtable
	 * and returns the requested string if on the available string list, otherwise returns one of the strings in the
	 * available string list based on where the requested string was supposed to be located. If less strings are available
	 * than required, a null will be returned.
	 * @param availableStringsTable A hashtable containing lists of available strings indexed by key.
	 * @param availableStringsDelimiter The delimiter used to separate the available strings.
	 * @param key The key on which to index the available strings in the available strings table.
	 * @param requestedString The string that is to be returned if on the available string list.
	 * @param preferredAvailableStringIndex The index in the list of allowed strings of the string that is preferably returned when the requested string is not in the list of available strings.
	 * For example, if there are no available strings for the key, a null will be returned. If there are 3 available string non-null strings for the given key, then the elements in the string list
	 * will be indices 0, 1, and 2. Reasonable values for this parameter range from 0 to number of tokens in the available strings.
	 * @return The request string if it is on the list of available strings or one of the strings in the list of available strings. If the key is not in the table, or
	 * the requested string is not on the list and the list has fewer than preferredAvailableStringIndex + 1 strings, a null will be returned.
	 */
	public static String getAvailableStringForKey( Hashtable<String,String> availableStringsTable, String availableStringsDelimiter,
			String key, String requestedString, int preferredAvailableStringIndex )
	{
		String availableStrings;
		// A missing key returns null before any token is examined.
		if ( !availableStringsTable.containsKey( key ))
			return null;
		else
			availableStrings = availableStringsTable.get( key );

		StringTokenizer tokenizer = new StringTokenizer( availableStrings, availableStringsDelimiter );
		String currentStr;
		while ( tokenizer.hasMoreTokens())
		{
			currentStr = tokenizer.nextToken();
			// An exact match wins over the preferred index. A null requested string never matches,
			// so it falls through to the preferred index.
			if ( currentStr.equals( requestedString ))
				return requestedString;
		}
		// A fresh tokenizer is needed because the search above consumed the first one.
		tokenizer = new StringTokenizer( availableStrings, availableStringsDelimiter );
		// The preferred index is zero-based: for "a,b,c", index 1 gives "b" and index 3 gives
		// null.
		if ( tokenizer.countTokens() < preferredAvailableStringIndex + 1 )
			return null;
		else
		{
			for ( int i=0; i<preferredAvailableStringIndex; i++ )
				tokenizer.nextToken();
			return tokenizer.nextToken();
		}
	}


	/**
	 * Groups a vector of strings by a specified key field where the fields are determined using a specified delimiter.
	 * Groups appear in the order in which their key first occurs; within a group the input order is kept.
	 * @param ungroupedInputStrings The strings to be grouped.
	 * @param fieldDelimiter The delimiter for the fields in the input strings.
	 * @param keyFieldNum The field number in the input strings that is the group key.
	 * @return The grouped vector of strings.
	 */
	public static Vector<String> groupStringsByKeyField( Vector<String> ungroupedInputStrings, String fieldDelimiter, int keyFieldNum )
	{
		// Maps each input position to its key. The linked map below keeps only the first position
		// of each key, in first-seen order, which fixes the order of the groups.
		Hashtable<Integer, String> keyValTable = new Hashtable<Integer, String>();
		LinkedHashMap<Integer, String> uniqueKeyValTable = new LinkedHashMap<Integer, String>();
		int numStrings = ungroupedInputStrings.size();
		for ( int i=0; i<numStrings; i++ )
		{
			StringTokenizer tokenizer = new StringTokenizer( ungroupedInputStrings.elementAt(i), fieldDelimiter );
			String keyVal = "";
			// keyFieldNum is zero-based and counts only non-empty fields, because the tokenizer
			// collapses adjacent delimiters. A string with fewer fields throws
			// NoSuchElementException.
			for ( int j=0; j<=keyFieldNum; j++ )
				keyVal = tokenizer.nextToken();
			keyValTable.put( new Integer(i), keyVal );
			// containsValue scans every stored key. This step and the output loop therefore each
			// cost time proportional to the number of strings times the number of distinct keys.
			if ( !uniqueKeyValTable.containsValue( keyVal ))
				uniqueKeyValTable.put( new Integer(i), keyVal );
		}
		Iterator<String> uniqueKeyVals = uniqueKeyValTable.values().iterator();
		Vector<String> groupedOutputStrings = new Vector<String>();
		while ( uniqueKeyVals.hasNext())
		{
			String keyVal = uniqueKeyVals.next();
			// With "|" and key field 0, the input "a|1", "b|2", "a|3" comes out as "a|1", "a|3",
			// "b|2".
			for ( int i=0; i<numStrings; i++ )
				if ((keyValTable.get( new Integer(i) )).equals( keyVal) )
					groupedOutputStrings.addElement( ungroupedInputStrings.elementAt(i));
		}
		return groupedOutputStrings;
	}


	/**
	 * Sorts an already grouped vector of strings where the fields are determined using a specified delimiter.
	 * Within each consecutive grouping of the vector, the input strings are sorted based on the sort field.
	 * 
	 * @param groupedInputStrings The grouped strings to be sorted.
	 * @param fieldDelimiter The delimiter for the fields in the input strings.
	 * @param groupFieldNum The field number in the input strings that is the group key.
	 * @param sortFieldNum The secondary field number in the input strings that is the sort key.
	 * @param sortAscending If true, then the sort order will be ascending, otherwise descending.
	 * @return The grouped and sorted vector of strings.
	 */
	public static Vector<String> sortGroupedStringsByKeyField( Vector<String> groupedInputStrings, String fieldDelimiter, int groupFieldNum, int sortFieldNum, boolean sortAscending )
	{
		// Passes a null language code to ReversibleCollator.
		return sortGroupedStringsByKeyField( groupedInputStrings, fieldDelimiter, groupFieldNum, sortFieldNum, sortAscending, null );
	}
	
	/**
	 * Sorts an already grouped vector of strings where the fields are determined using a specified delimiter.
	 * Within each consecutive grouping of the vector, the input strings are sorted based on the sort field.
	 * 
	 * @param groupedInputStrings The grouped strings to be sorted.
	 * @param fieldDelimiter The delimiter for the fields in the input strings.
	 * @param groupFieldNum The field number in the input strings that is the group key.
	 * @param sortFieldNum The secondary field number in the input strings that is the sort key.
	 * @param sortAscending If true, then the sort order will be ascending, otherwise descending.
	 * @param languageCode Language code used for collation, or null.
	 * @return The grouped and sorted vector of strings.
	 */
	public static Vector<String> sortGroupedStringsByKeyField( Vector<String> groupedInputStrings, String fieldDelimiter, int groupFieldNum, int sortFieldNum, boolean sortAscending, String languageCode )
	{
		int numStrings = groupedInputStrings.size();
		boolean firstString = true;
		String currentGroupVal = "";
		Vector<String> sortedGroupedOutputStrings = new Vector<String>();
		// Maps sort value to the input indices for the current run of equal group values. Iterating
		// its values yields the indices in the comparator's order, equal sort values in input order.
		TreeMap<String, Vector<Integer>> sortedKeyValTable = new TreeMap<String, Vector<Integer>>(new ReversibleCollator(languageCode, sortAscending));
		for ( int i=0; i<numStrings; i++ )
		{
			String currentString = groupedInputStrings.elementAt(i);
			StringTokenizer groupTokenizer = new StringTokenizer( currentString, fieldDelimiter );
			String groupVal = "";
			// Field numbers are zero-based and count only non-empty fields. A string with too few
			// fields throws NoSuchElementException.
			for ( int j=0; j<=groupFieldNum; j++ )
				groupVal = groupTokenizer.nextToken();
			// Seeding the current group from the first string sends it into the matching branch
			// instead of flushing an empty map.
			if ( firstString )
			{
				currentGroupVal = groupVal;
				firstString = false;
			}
			// Groups are detected only as consecutive runs. A group value that reappears later
			// starts a new run, which is sorted on its own.
			if ( groupVal.equals( currentGroupVal ))
			{
				StringTokenizer sortTokenizer = new StringTokenizer( currentString, fieldDelimiter );
				String sortVal = "";
				for ( int j=0; j<=sortFieldNum; j++ )
					sortVal = sortTokenizer.nextToken();
				// The map is keyed by sort value. A later string in the same run whose sort value
				// compares equal joins the earlier one, and both are output.
				if ( !sortedKeyValTable.containsKey( sortVal ))
					sortedKeyValTable.put( sortVal, new Vector<Integer>() );
				sortedKeyValTable.get( sortVal ).addElement( new Integer(i) );
			}
			else
			{
				// A new group value flushes the finished run in sorted order before the map is
				// replaced for the new run.
				Iterator<Vector<Integer>> indexValues = sortedKeyValTable.values().iterator();
				while ( indexValues.hasNext())
				{
					for ( Integer indexInteger : indexValues.next() )
						sortedGroupedOutputStrings.addElement( groupedInputStrings.elementAt(indexInteger));
				}
				currentGroupVal = groupVal;
				sortedKeyValTable = new TreeMap<String, Vector<Integer>>(new ReversibleCollator(languageCode, sortAscending));
				StringTokenizer sortTokenizer = new StringTokenizer( currentString, fieldDelimiter );
				String sortVal = "";
				for ( int j=0; j<=sortFieldNum; j++ )
					sortVal = sortTokenizer.nextToken();
				sortedKeyValTable.put( sortVal, new Vector<Integer>() );
				sortedKeyValTable.get( sortVal ).addElement( new Integer(i) );
			}
		}
		// The last run is never followed by a change of group value, so it is flushed here. Empty
		// input leaves the map empty and returns an empty vector.
		Iterator<Vector<Integer>> indexValues = sortedKeyValTable.values().iterator();
		while ( indexValues.hasNext())
		{
			for ( Integer indexInteger : indexValues.next() )
				sortedGroupedOutputStrings.addElement( groupedInputStrings.elementAt(indexInteger));
		}
		return sortedGroupedOutputStrings;
	}


	/**
	 * Replaces strings within an input string that are indicated by input and
	 * replaced based on a supplied hashtable with those strings found in the hashtable.
	 * For example, if the inputStringBuffer is "Mary had a little %test% and a
	 * little %bike%.", and the supplied deliminer is "%" and the hashtable
	 * contains Strings "test" and "lamb" and "bike", the resulting returned
	 * string buffer will be "Mary had a little test and a little bike.".
	 * If the string to be replaced is not in the supplied hashtable, the
	 * string to be replaced will remain in the output buffer if the outputAbsentKeys
	 * is set to true and will be removed if it is set to false.  For example, if
	 * outputAbsentKeys is set to false and the hashtable contains keys "test" and "lamb"
	 * but not "bike", the resulting returned string buffer will be "Mary had a
	 * little test and a little .", not "Mary had a little test and a little %bike%.".
	 * @param inputStringBuffer The input string buffer into which key-value
	 * strings contained in the hashtable will be replaced.
	 * @param delimiter The delimiter before and after the string to be replaced.
	 * @param replacementTable Hashtable with keys indicating the strings within
	 * the input string that are to be replaced and values indicated the strings with
	 * which they are to be replaced.
	 * @param outputAbsentKeys If true, then strings that are not found in the replacementTable
	 * are still output to the returned buffer, otherwise they are removed.
	 * @return The string buffer with the strings replaced based on the hashtable.
	 */
	public StringBuffer replaceDelimitedStrings( StringBuffer inputStringBuffer,
	                                             String delimiter,
	                                             Hashtable<?,?> replacementTable,
	                                             boolean outputAbsentKeys)
	{
		// Delegates with file expansion turned off.
		return replaceDelimitedStrings(inputStringBuffer, delimiter, replacementTable, outputAbsentKeys, false);
	}


	/**
	 * Replaces strings within an input string that are indicated by input and
	 * replaced based on a supplied hashtable with those strings found in the hashtable.
	 * For example, if the inputStringBuffer is "Mary had a little %test% and a
	 * little %bike%.", and the supplied delimiter is "%" and the hashtable
	 * contains Strings "test" and "lamb" and "bike", the resulting returned
	 * string buffer will be "Mary had a little test and a little bike.".
	 * If the string to be replaced is not in the supplied hashtable, the
	 * string to be replaced will remain in the output buffer if the outputAbsentKeys
	 * is set to true and will be removed if it is set to false.  For example, if
	 * outputAbsentKeys is set to false and the hashtable contains keys "test" and "lamb"
	 * but not "bike", the resulting returned string buffer will be "Mary had a
	 * little test and a little .", not "Mary had a little test and a little %bike%.".
	 * @param inputStringBuffer The input string buffer into which key-value
	 * strings contained in the hashtable will be replaced.
	 * @param delimiter The delimiter before and after the string to be replaced.
	 * @param replacementTable Hashtable with keys indicating the strings within
	 * the input string that are to be replaced and values indicated the strings with
	 * which they are to be replaced.
	 * @param outputAbsentKeys If true, then strings that are not found in the replacementTable
	 * are still output to the returned buffer, otherwise they are removed.
	 * @param expandFiles If true, then the delimited value will be expanded to the file contents if it is a java.io.File.
	 * @return The string buffer with the strings replaced based on the hashtable.
	 */
	public StringBuffer replaceDelimitedStrings( StringBuffer inputStringBuffer,
	                                             String delimiter,
	                                             Hashtable<?,?> replacementTable,
	                                             boolean outputAbsentKeys,
	                                             boolean expandFiles)
	{
		String inputString = inputStringBuffer.toString();

		StringBuffer outputStringBuffer = new StringBuffer();
		// Delimiters are returned as tokens so fields can be told apart from plain text. Each
		// returned delimiter is a single character, so only a one-character delimiter can ever
		// equal a token.
		StringTokenizer tokenizer = new StringTokenizer(inputString, delimiter, true);

		String currentToken;
		while (tokenizer.hasMoreTokens())
		{
			currentToken = tokenizer.nextToken();
			// A delimiter with nothing after it, such as a trailing "%", adds nothing to the
			// output.
			if (currentToken.equals(delimiter))
			{
				if (tokenizer.hasMoreTokens())
				{
					currentToken = tokenizer.nextToken();
					// A doubled delimiter stands for one literal delimiter. With "%", the text
					// "%score%%%" becomes "32%" when score maps to "32".
					if (currentToken.equals(delimiter))
					{
						outputStringBuffer.append(delimiter);
						continue;
					}
					if (replacementTable.containsKey(currentToken))
					{
						// The exact class name is compared, so subclasses of File are not expanded
						// and their toString is used instead.
						if (expandFiles && replacementTable.get(currentToken).getClass().getName().equals("java.io.File")) {
							File insertFile = (File) replacementTable.get(currentToken);
							BufferedReader fileReader = null;
							try {
								fileReader = new BufferedReader(new FileReader(insertFile));
								String currentLine = fileReader.readLine();
								while (currentLine != null) {
									// Every line, including the last, is followed by the platform
									// line separator, replacing the file's own line endings.
									outputStringBuffer.append(currentLine + System.getProperty("line.separator"));
									currentLine = fileReader.readLine();
								}
							} catch (FileNotFoundException e) {
									// Read failures are written into the output in place of the
									// field instead of being thrown.
									outputStringBuffer.append("Cannot find file " + e.getMessage());
							} catch (IOException e) {
									outputStringBuffer.append("IO exeception on file " + e.getMessage());
							} finally {
								IOUtils.closeQuietly(fileReader);
							}
						} else
							outputStringBuffer.append(replacementTable.get(currentToken).toString());
					}
					else if (outputAbsentKeys)
						outputStringBuffer.append(delimiter + currentToken + delimiter);

					// After a field name the next token can only be a delimiter, or nothing at the
					// end of input. It is dropped so it does not open a new field. A trailing
					// "%abc" with outputAbsentKeys true is therefore output as "%abc%".
					if (tokenizer.hasMoreTokens())
					{
						// Skip the token after the field name, normally the closing delimiter.
						currentToken = tokenizer.nextToken();
					}
				}
			}
			else
				outputStringBuffer.append(currentToken);
		}
		return outputStringBuffer;
	}


	/**
	 * Replaces strings within an input string that are indicated by input and
	 * replaced based on a supplied hashtable with those strings found in the hashtable.
	 * For example, if the inputStringBuffer is "Mary had a little %test% and a
	 * little %bike%.", and the supplied deliminer is "%" and the hashtable
	 * contains Strings "test" and "lamb" and "bike", the resulting returned
	 * string buffer will be "Mary had a little test and a little bike.".
	 * If the string to be replaced is not in the supplied hashtable, the
	 * string to be replaced will remain in the output buffer if the outputAbsentKeys
	 * is set to true and will be removed if it is set to false.  For example, if
	 * outputAbsentKeys is set to false and the hashtable contains keys "test" and "lamb"
	 * but not "bike", the resulting returned string buffer will be "Mary had a
	 * little test and a little .", not "Mary had a little test and a little %bike%.".
	 * @param inputFilespec The input filespec from which the input
	 * string to replace key-value strings contained in the
	 * hashtable will be pulled.
	 * @param delimiter The delimiter before and after the string to be replaced.
	 * @param replacementTable Hashtable with keys indicating the strings within
	 * the input string that are to be replaced and values indicated the strings with
	 * which they are to be replaced.
	 * @param outputAbsentKeys If true, then strings that are not found in the replacementTable
	 * are still output to the returned buffer, otherwise they are removed.
	 * @return The string buffer with the strings replaced based on the hashtable.
	 */
	public StringBuffer replaceDelimitedStrings( String inputFilespec,
	                                             String delimiter,
	                                             Hashtable<?,?> replacementTable,
	                                             boolean outputAbsentKeys)
	{
		// Delegates with file expansion turned off.
		return replaceDelimitedStrings(inputFilespec, delimiter, replacementTable, outputAbsentKeys, false);	
	}
	
	/**
	 * Replaces strings within an input string that are indicated by input and
	 * replaced based on a supplied hashtable with those strings found in the hashtable.
	 * For example, if the inputStringBuffer is "Mary had a little %test% and a
	 * little %bike%.", and the supplied deliminer is "%" and the hashtable
	 * contains Strings "test" and "lamb" and "bike", the resulting returned
	 * string buffer will be "Mary had a little test and a little bike.".
	 * If the string to be replaced is not in the supplied hashtable, the
	 * string to be replaced will remain in the output buffer if the outputAbsentKeys
	 * is set to true and will be removed if it is set to false.  For example, if
	 * outputAbsentKeys is set to false and the hashtable contains keys "test" and "lamb"
	 * but not "bike", the resulting returned string buffer will be "Mary had a
	 * little test and a little .", not "Mary had a little test and a little %bike%.".
	 * @param inputFilespec The input filespec from which the input
	 * string to replace key-value strings contained in the
	 * hashtable will be pulled.
	 * @param delimiter The delimiter before and after the string to be replaced.
	 * @param replacementTable Hashtable with keys indicating the strings within
	 * the input string that are to be replaced and values indicated the strings with
	 * which they are to be replaced.
	 * @param outputAbsentKeys If true, then strings that are not found in the replacementTable
	 * are still output to the returned buffer, otherwise they are removed.
	 * @param expandFiles If true, then the delimited value will be expanded to the file contents if it is a java.io.File.
	 * @return The string buffer with the strings replaced based on the hashtable.
	 */
	public StringBuffer replaceDelimitedStrings( String inputFilespec,
	                                             String delimiter,
	                                             Hashtable<?,?> replacementTable,
	                                             boolean outputAbsentKeys,
	                                             boolean expandFiles)
	{
		StringBuffer inputStringBuffer = new StringBuffer();
		BufferedReader inputFileReader = null;
		try
		{
			// The whole file is read before any replacement, so a field may span lines.
			inputFileReader = new BufferedReader( new FileReader( inputFilespec ));
			String currentLine = inputFileReader.readLine();
			while ( currentLine != null )
			{
				// Each line, including the last, ends with the platform line separator, whatever
				// the file used.
				inputStringBuffer.append( currentLine + System.getProperty ("line.separator"));
				currentLine = inputFileReader.readLine();
			}
		}
		catch ( FileNotFoundException e )
		{
			// On a read failure the returned buffer holds only an error message and no replacement
			// is done. Callers receive it as ordinary text.
			inputStringBuffer.setLength( 0 );
			inputStringBuffer.append( "FileNotFoundException: Cannot find file " + e.getMessage() );
			return inputStringBuffer;
		}
		catch ( IOException e )
		{
			inputStringBuffer.setLength( 0 );
			inputStringBuffer.append( "IOException: IO exception on file " + e.getMessage() );
			return inputStringBuffer;
		} finally {
			// Runs on every path, including the early returns above.
			IOUtils.closeQuietly(inputFileReader);
		}
		return replaceDelimitedStrings( inputStringBuffer, delimiter, replacementTable, outputAbsentKeys, expandFiles);
	}
	
	
	/**
	 * Method to escape invalid JavaScript characters by inputing a backslash in front of the invalid characters.
	 * @param inputString String in which invalid JavaScript characters must be escaped.
	 * @return Same string with invalid Javascript characters escaped with a backslash (JavaScript escape character).
	 */
	public static String escapeInvalidJavaScriptCharacters( String inputString )
	{
		if (inputString == null)
			return null;
		// Backslashes are doubled first so the backslashes added before quotes below are not
		// doubled again. In these replacement strings four backslashes produce one, so a\b'c
		// becomes a\\b\'c. Only backslashes and single quotes are escaped.
		String workStr = inputString.replaceAll("\\\\", "\\\\\\\\");
		workStr = workStr.replaceAll("'", "\\\\'");
		return workStr;
	}

	
	/**
	 * Method to join a list of objects into a single string separated by a specific delimiter.
	 * @param objects A list of object for which the toString method is used to to convert them.
	 * @param delimiter The delimiter to separate the tokens.
	 * @return A string of the objects separated by the delimiter.
	 */
	public static String join( Object[] objects, String delimiter )
	{
		String result = "";
		// An empty array gives an empty string. Every element must be non-null because its
		// toString is called. Joining 1, 2, 3 with "-" gives "1-2-3".
		if (objects.length > 0)
		{
			StringBuilder builder = new StringBuilder();
			builder.append( objects[0].toString() );
			for ( int i=1; i<objects.length; i++ )
			{
				builder.append(delimiter);
				builder.append( objects[i].toString() );
			}
			result = builder.toString();
		}
		return result;
	}
	
	
	public static boolean isNullOrEmpty(String string) {
		return string == null || string.isEmpty();
	}

	
	/**
	 * Converts the contents of a string formatted in SDF to a string list
	 * @param sdfString The comma separated string to convert.
	 * @return The list of fields.
	 */
	public static List<String> sdfStringToList(String sdfString) {
		// Comma is the default separator.
		return sdfStringToList(sdfString, ',');
	}
	
	
	/**
	 * Converts the contents of a string formatted in SDF with a specific delimiter character to a string list
	 * @param sdfString The delimited string to convert.
	 * @param separator The character separating the fields.
	 * @return The list of fields.
	 */
	public static List<String> sdfStringToList(String sdfString, char separator) {

		List<String> array = new ArrayList<String>();
		// Return empty list if string is blank
		if (sdfString.isEmpty())
			return array;
		// Unlike StringTokenizer, this keeps empty fields: ",a" gives "" and "a", and "a,b," gives
		// "a", "b" and "".
		int pos = 0;
		while (pos <= sdfString.length()) {
			// Reaching exactly the end means the string ended with a separator, so a trailing
			// empty field is added. After a last field with no separator, pos is length + 1 and
			// the loop ends.
			if (pos == sdfString.length()) {
				pos++;
				array.add("");
			} else if (sdfString.equals("\"")) {
				pos += 2;
				array.add(sdfString);
			} else {
				String result = "";
				// A quoted field may contain separators, and a doubled quote inside it stands for
				// one quote.
				if (sdfString.charAt(pos) == '\"') {
					int startPos = pos + 1;
					pos++;
					while (pos < sdfString.length()) {
						if (sdfString.charAt(pos) == '\"') {
							// A quote followed by another quote is skipped as an escaped pair; any
							// other quote closes the field.
							if (pos < sdfString.length() - 1 && sdfString.charAt(pos + 1) == '\"')
								pos++;
							else
								break;
						}
						pos++;
					}
					if (pos < sdfString.length() && sdfString.charAt(pos) == '\"') {
						result = sdfString.substring(startPos, pos);
						pos++;
					} else
						result = sdfString.substring(startPos, pos);
					// Steps over the separator expected after the closing quote.
					pos++;
					// The input "a,""b""",c gives a,"b" and c.
					result = result.replaceAll("\"\"", "\"");
				} else {
					int comma = sdfString.indexOf(separator, pos);
					if (comma == -1) {
						comma = sdfString.length();
					}
					result = sdfString.substring(pos, comma);
					pos = comma + 1;
				}
				array.add(result);
			}
		}
		return array;		
	}	

}
