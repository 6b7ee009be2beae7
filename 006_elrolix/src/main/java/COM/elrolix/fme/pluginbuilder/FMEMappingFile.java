/*
 * Stores mapping-file directives keyed by their upper-cased first token, plus separate definition
 * lines, and answers typed lookups by keyword. add merges repeated directives by appending the
 * later values, without their key token, to the first list. Each fetch method upper-cases the
 * keyword, tries every registered prefix in order with the prefix prepended, and falls back to the
 * bare keyword. Failures on prefixed keys are swallowed, so only the bare lookup's error reaches
 * the caller. Prefixes must be registered through addKeyword before fetching for them to take
 * effect.
 */
package COM.elrolix.fme.pluginbuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// Used internally to provide access to the
// mapping file information specified by the user.
public final class FMEMappingFile implements IFMEMappingFile
{

    /**
     * Definition lines are kept whole and in insertion order, separate from directives_, and are
     * never merged.
     */
    private ArrayList<ArrayList<String>> defLines_ = new ArrayList<ArrayList<String>>();

	/**
	 * Each value list holds the key token at index 0 followed by its values; index 0 keeps its
	 * original case while the map key is upper-cased.
	 */
	private HashMap<String,ArrayList<String>> directives_ = new HashMap<String,ArrayList<String>>(64);

	private ArrayList<String> prefixes_ = new ArrayList<String>();

	public FMEMappingFile()
	{
	}

	/**
	 * Joins tokens with single spaces, e.g. [A, b, c] gives "A b c"; an empty list gives an empty
	 * string.
	 */
	private String buildLine(ArrayList<String> values)
	{
		String line = new String();

		for (int i = 0; i < values.size(); i++)
		{
			if (i>0) line += " ";
			line += values.get(i);
		}

		return line;
	}

	public void init()
	{
	}

	public void addKeyword(String keyword)
	{
		prefixes_.add(keyword);
	}

	public void add(ArrayList<String> values)
	{
		// An empty list has no key token, so it is ignored.
		if (values.size() == 0) return;

		String key = values.get(0).toUpperCase();

		if (directives_.containsKey(key))
		{
			ArrayList<String> existing = directives_.get(key);

			// Starts at 1 to skip the repeated key token; e.g. adding [foo, 1] then [FOO, 2]
			// leaves the stored list [foo, 1, 2] under key FOO.
			for (int i = 1; i < values.size(); i++) existing.add(values.get(i).toString());

			// The merged list is put back under the same key, so the first list object stays the
			// stored one.
			values = existing;
		}

		directives_.put(key,values);
	}

    public void addDefLine(ArrayList<String> defLine)
    {
        defLines_.add(defLine);
    }

    public Iterator<ArrayList<String>> fetchDefLines()
    {
        return defLines_.iterator();
    }

	/**
	 * Yields each directive's value list once, in HashMap order rather than insertion order.
	 */
	public Iterator<ArrayList<String>> elements()
	{
		return directives_.values().iterator();
	}

	public int fetchInt(String keyword) throws Exception
	{
		keyword = keyword.toUpperCase();

		for (int i = 0; i < prefixes_.size(); i++)
		{
			try
			{
				// Any exception here, whether a missing key or a bad number, moves on to the next
				// prefix.
				return fetchIntWork(prefixes_.get(i).toUpperCase() + keyword);
			}
			catch (Exception e)
			{
				;
			}
		}

		return fetchIntWork(keyword);
	}

	private int fetchIntWork(String keyword) throws Exception
	{
		ArrayList<String> values = directives_.get(keyword);

		if (values == null) throw new Exception("No value specified for keyword " + keyword + ".");

		// Exactly one value after the key is required; two or more values throw even when each is
		// numeric.
		if (values.size() == 2)
		{
			String result = values.get(1);

			Integer value = null;

			try
			{
				value = new Integer(result);
			}
			catch (NumberFormatException e)
			{
				throw new Exception(result + " specified for Keyword " + keyword + " must be an integer.");
			}

			return value.intValue();
		}

		String current = buildLine(values);

		throw new Exception(current + " specified for Keyword " + keyword + " is not a single value.");
	}

	public boolean fetchBoolean(String keyword) throws Exception
	{
		keyword = keyword.toUpperCase();

		for (int i = 0; i < prefixes_.size(); i++)
		{
			String prefixed = prefixes_.get(i).toUpperCase() + keyword;

			// This check keeps a missing prefixed key from ending the search with false before
			// later prefixes and the bare keyword are tried.
			if (!directives_.containsKey(prefixed)) continue;

			try
			{
				return fetchBooleanWork(prefixed);
			}
			catch (Exception e)
			{
				;
			}
		}

		// With no matching key at all, this returns false rather than throwing.
		return fetchBooleanWork(keyword);
	}

	private boolean fetchBooleanWork(String keyword) throws Exception
	{
		ArrayList<String> values = directives_.get(keyword);

		// A missing key returns false instead of throwing; fetchBoolean skips prefixed keys
		// that are missing.
		if (values == null)
		{
			return false;
		}

		if (values.size() == 2)
		{
			String result = values.get(1);

			// Matching is case-insensitive, so "yes", "True" and "NO" are all accepted.
			if (result.toUpperCase().equals("TRUE") || result.toUpperCase().equals("YES"))
			{
				return true;
			}
			else if (result.toUpperCase().equals("FALSE") || result.toUpperCase().equals("NO"))
			{
				return false;
			}
			else
			{
				throw new Exception(result + " specified for Keyword " + keyword + " must be one of 'TRUE', 'FALSE', 'YES', or 'NO'.");
			}
		}

		String current = buildLine(values);

		throw new Exception(current + " specified for Keyword " + keyword + " is not a single value.");
	}

	public double fetchDouble(String keyword) throws Exception
	{
		keyword = keyword.toUpperCase();

		for (int i = 0; i < prefixes_.size(); i++)
		{
			try
			{
				return fetchDoubleWork(prefixes_.get(i).toUpperCase() + keyword);
			}
			catch (Exception e)
			{
				;
			}
		}

		return fetchDoubleWork(keyword);
	}

	private double fetchDoubleWork(String keyword) throws Exception
	{
		ArrayList<String> values = directives_.get(keyword);

		if (values == null) throw new Exception("No value specified for keyword " + keyword + ".");

		if (values.size() == 2)
		{
			String result = values.get(1);

			Double value = null;

			try
			{
				value = new Double(result);
			}
			catch (NumberFormatException e)
			{
				throw new Exception(result + " specified for Keyword " + keyword + " must be an floating point value.");
			}

			return value.doubleValue();
		}

		String current = buildLine(values);

		throw new Exception(current + " specified for Keyword " + keyword + " is not a single value.");
	}

	public String fetchString(String keyword) throws Exception
	{
		keyword = keyword.toUpperCase();

		for (int i = 0; i < prefixes_.size(); i++)
		{
			try
			{
				return fetchStringWork(prefixes_.get(i).toUpperCase() + keyword);
			}
			catch (Exception e)
			{
				;
			}
		}

		return fetchStringWork(keyword);
	}

	private String fetchStringWork(String keyword) throws Exception
	{
		ArrayList<String> values = directives_.get(keyword);

		if (values == null) throw new Exception("No value specified for keyword " + keyword + ".");

		// Several values are allowed here, and only the last one is returned; e.g. [KEY, a, b]
		// gives "b".
		if (values.size() >= 2)
		{
			return values.get(values.size()-1);
		}

		String current = buildLine(values);

		throw new Exception(current + " specified for Keyword " + keyword + " does not have a value.");
	}

	public String fetchAsLine(String keyword) throws Exception
	{
		keyword = keyword.toUpperCase();

		for (int i = 0; i < prefixes_.size(); i++)
		{
			try
			{
				return fetchAsLineWork(prefixes_.get(i).toUpperCase() + keyword);
			}
			catch (Exception e)
			{
				;
			}
		}

		return fetchAsLineWork(keyword);
	}

	private String fetchAsLineWork(String keyword) throws Exception
	{
		ArrayList<String> values = directives_.get(keyword);

		if (values == null) throw new Exception("No value specified for keyword " + keyword + ".");

		// The line includes the key token itself, so [Key, a, b] yields "Key a b".
		return buildLine(values);
	}

	public ArrayList<String> fetchStringArray(String keyword) throws Exception
	{
		keyword = keyword.toUpperCase();

		for (int i = 0; i < prefixes_.size(); i++)
		{
			try
			{
				return fetchStringArrayWork(prefixes_.get(i).toUpperCase() + keyword);
			}
			catch (Exception e)
			{
				;
			}
		}

		return fetchStringArrayWork(keyword);
	}

	private ArrayList<String> fetchStringArrayWork(String keyword) throws Exception
	{
		ArrayList<String> values = directives_.get(keyword);

		if (values == null) throw new Exception("No value specified for keyword " + keyword + ".");

		// The stored list itself is returned, including the key token at index 0, so changes made
		// by the caller alter the directive.
		return values;
	}
}
