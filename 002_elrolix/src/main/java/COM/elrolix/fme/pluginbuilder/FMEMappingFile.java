/*
 * Stores mapping-file directives keyed by their first token and answers typed lookups for them.
 * add keeps one token list per keyword, and addDefLine keeps definition lines in arrival order.
 * Each public fetch method loops over the registered prefixes and calls its private Work helper
 * with prefix plus key, ignoring any failure. It then retries with the bare key, so an error from
 * that last attempt is the one the caller sees. For example, with prefix "MYFAC_" and key "COUNT",
 * "MYFAC_COUNT" is tried before "COUNT".
 */
package COM.elrolix.fme.pluginbuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final public class FMEMappingFile implements IFMEMappingFile {
	//***********************************************************************
	//
	// Supported Methods
	//
	//***********************************************************************

	public void init()
	{
		// do nothing
	}

	/**
	 * Prefixes are tried in the order they were added. With none added, only bare keys are looked
	 * up.
	 */
	public void addKeyword(String prefix)
	{
		prefixes_.add(prefix);
	}

	// Add values from a mapping file line to the accumulating directives of the
	// factory to use.

	public void add(ArrayList values)
	{
		// An empty list has no keyword at index 0, so it is dropped rather than failing on get(0).
		if (values.size() == 0)
			return;

		String key = (String) values.get(0);
		// A repeated keyword replaces the earlier line. The caller's list object itself is stored,
		// so later changes to it show through here.
		directives_.put(key, values);
	}

	public void addDefLine(ArrayList values)
	{
		// Definition lines are neither indexed nor deduplicated, and each call appends one more
		// entry.
		defLines_.add(values);
	}

	public Iterator fetchDefLines()
	{
		return defLines_.iterator();
	}

	public Iterator elements()
	{
		// Iteration follows HashMap order, not the order lines were added.
		return directives_.values().iterator();
	}

	public int fetchInt(String key) throws Exception
	{
		// The first prefix whose entry parses as an integer wins. A prefixed entry that exists but
		// is malformed is skipped silently in favour of the next candidate.
		for (int i = 0; i < prefixes_.size(); ++i) {
			try {
				String prefix = (String) prefixes_.get(i);
				return fetchIntWork(prefix + key);
			} catch (Exception ignore) {
				// try another prefix
			}
		}

		// Try it without the prefix
		return fetchIntWork(key);
	}

	private int fetchIntWork(String key) throws Exception
	{
		ArrayList list = (ArrayList) directives_.get(key);

		if (list == null)
			throw new Exception("No value specified for keyword " + key + ".");

		// Exactly keyword plus one value is accepted. ["COUNT","12"] gives 12, while
		// ["COUNT","1","2"] throws with the text "COUNT 1 2".
		if (list.size() == 2) {  // 0: keyword; 1: value
			String value = (String) list.get(1);
			int anInt = 0;
			try {
				// Integer.valueOf rejects decimals and surrounding spaces, so "3.0" or " 3" takes
				// the error path.
				Integer anInteger = Integer.valueOf(value);   // may throw NumberFormatException
				anInt = anInteger.intValue();
			} catch (NumberFormatException ex) {
				throw new Exception(value + " specified for Keyword " + key + " must be an integer.");
			}
			return anInt;
		}

		String str = buildLine(list);
		throw new Exception(str + " specified for Keyword " + key + " is not a single value.");
	}

	/**
	 * A missing entry yields false rather than an error. A prefix that has no entry is skipped,
	 * and the bare key is tried last.
	 */
	public boolean fetchBoolean(String key) throws Exception
	{
		for (int i = 0; i < prefixes_.size(); ++i) {
			try {
				String prefix = (String) prefixes_.get(i);
				// Only prefixed keys that actually exist reach the helper. Otherwise its
				// missing-key rule would return false and stop the search at the first prefix.
				if (directives_.containsKey(prefix + key))
					return fetchBooleanWork(prefix + key);
			} catch (Exception ignore) {
				// try another prefix
			}
		}

		// Try it without the prefix
		return fetchBooleanWork(key);
	}

	private boolean fetchBooleanWork(String key) throws Exception
	{
		ArrayList list = (ArrayList) directives_.get(key);

		// A missing keyword means false, so only a malformed value or a line of the wrong length
		// can make fetchBoolean throw.
		if (list == null)
			return false;

		if (list.size() == 2) {
			// 0: keyword; 1: value
			String value = (String) list.get(1);
			// Comparison is case-insensitive through upper-casing, so "yes" and "True" both give
			// true.
			if (value.toUpperCase().equals("TRUE") || value.toUpperCase().equals("YES"))
				return true;

			else if (value.toUpperCase().equals("FALSE") || value.toUpperCase().equals("NO"))
				return false;

			else
				throw new Exception(value + " specified for Keyword " + key + " must be one of 'TRUE', 'FALSE', 'YES', or 'NO'.");
		}

		String str = buildLine(list);
		throw new Exception(str + " specified for Keyword " + key + " is not a single value.");
	}

	public double fetchDouble(String key) throws Exception
	{
		for (int i = 0; i < prefixes_.size(); ++i) {
			try {
				String prefix = (String) prefixes_.get(i);
				return fetchDoubleWork(prefix + key);
			} catch (Exception ignore) {
				// try another prefix
			}
		}

		// Try it without the prefix
		return fetchDoubleWork(key);
	}

	private double fetchDoubleWork(String key) throws Exception
	{
		ArrayList list = (ArrayList) directives_.get(key);

		if (list == null)
			throw new Exception("No value specified for keyword " + key + ".");

		if (list.size() == 2) {
			// 0: keyword; 1: value
			String value = (String) list.get(1);
			double aDouble = 0;
			try {
				// Double.valueOf also accepts forms such as "1e3" (giving 1000.0), "NaN" and
				// "Infinity".
				Double anDouble = Double.valueOf(value); // may throw NumberFormatException
				aDouble = anDouble.doubleValue();
			} catch (NumberFormatException ex) {
				throw new Exception(value + " specified for Keyword " + key + " must be an floating point value.");
			}

			return aDouble;
		}

		String str = buildLine(list);
		throw new Exception(str + " specified for Keyword " + key + " is not a single value.");
	}

	public String fetchString(String key) throws Exception
	{
		for (int i = 0; i < prefixes_.size(); ++i) {
			try {
				String prefix = (String) prefixes_.get(i);
				return fetchStringWork(prefix + key);
			} catch (Exception ignore) {
				// try another prefix
			}
		}

		// Try it without the prefix
		return fetchStringWork(key);
	}

	private String fetchStringWork(String key) throws Exception
	{
		ArrayList list = (ArrayList) directives_.get(key);

		if (list == null)
			throw new Exception("No value specified for keyword " + key + ".");

		// The value is returned untouched. A line holding only the keyword has size 1 and throws.
		if (list.size() == 2)  // 0: keyword; 1: value
			return (String) list.get(1);

		String str = buildLine(list);
		throw new Exception(str + " specified for Keyword " + key + " is not a single value.");
	}

	public String fetchAsLine(String key) throws Exception
	{
		for (int i = 0; i < prefixes_.size(); ++i) {
			try {
				String prefix = (String) prefixes_.get(i);
				return fetchAsLineWork(prefix + key);
			} catch (Exception ignore) {
				// try another prefix
			}
		}

		// Try it without the prefix
		return fetchAsLineWork(key);
	}

	private String fetchAsLineWork(String key) throws Exception
	{
		ArrayList list = (ArrayList) directives_.get(key);

		if (list == null)
			throw new Exception("No value specified for keyword " + key + ".");

		// The whole line is joined, keyword included, so ["DEST","a","b"] yields "DEST a b".
		return buildLine(list);
	}

	public ArrayList fetchStringArray(String key) throws Exception
	{
		for (int i = 0; i < prefixes_.size(); ++i) {
			try {
				String prefix = (String) prefixes_.get(i);
				return fetchStringArrayWork(prefix + key);
			} catch (Exception ignore) {
				// try another prefix
			}
		}

		// Try it without the prefix
		return fetchStringArrayWork(key);
	}

	private ArrayList fetchStringArrayWork(String key) throws Exception
	{
		ArrayList str_array = (ArrayList) directives_.get(key);

		if (str_array == null)
			throw new Exception("No value specified for keyword " + key + ".");

		// The stored list itself is returned with the keyword still at index 0, so edits by the
		// caller change this store.
		return str_array;
	}

	//***********************************************************************
	//
	// Helpers
	//
	//***********************************************************************

	private String buildLine(ArrayList val_list)
	{
		// Tokens are joined with single spaces and no quoting, and an empty list gives "".
		String line = new String();

		for (int i = 0; i < val_list.size(); ++i) {
			if (i > 0)
				line += " ";

			line += val_list.get(i);
		}
		return (line);
	}

	//***********************************************************************
	//
	// Properties
	//
	//***********************************************************************

	private HashMap   directives_ = new HashMap(64);
	private ArrayList defLines_ = new ArrayList();
	private ArrayList prefixes_ = new ArrayList();
}
