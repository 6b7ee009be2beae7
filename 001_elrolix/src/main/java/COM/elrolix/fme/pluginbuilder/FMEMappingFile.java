/*
 * Stores the parsed lines of a mapping file and answers typed lookups on them. Each line is a list
 * whose first element is its keyword. add() files the line under the upper-cased keyword, while
 * addDefLine keeps lines in arrival order in a separate list. Every public fetch method
 * upper-cases the requested name, tries it after each registered prefix in the order addKeyword
 * added them, and then falls back to the bare name. The matching private Work method reads the
 * stored line and converts or rejects its value, so prefixes must be registered before lookups to
 * have any effect.
 */
package COM.elrolix.fme.pluginbuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fme Mapping File.
 */
public final class FMEMappingFile implements IFMEMappingFile
{
  /**
   * The vector of lines with out keywords.
   */
  // ArrayList<Object>
  private ArrayList defLines_ = new ArrayList();
    
  /**
   * The lines with keywords.
   */
  // HashMap<String, ArrayList<Object>>
  private HashMap directives_ = new HashMap(64);

  /**
   * The prefixes to keywords.
   */
  //ArrayList<String>
  private ArrayList prefixes_ = new ArrayList();

  /**
   * Builds a string from a vector of strings, separated by single spaces.
   * @param line the vector to build from.
   * @return the string.
   */
  private String buildLine(ArrayList line)
  {
    // Joins the elements through string concatenation, so each element's toString is used and a
    // null element becomes "null"; an empty list yields an empty string, and ["A","1","2"] yields
    // "A 1 2".
    String Line = new String();

    for (int i = 0; i < line.size(); i++)
    {
      // The space goes before every element except the first, so the result has no leading or
      // trailing space.
      if (i > 0)
        Line = Line + " ";
 
      Line = Line + line.get(i);
    }
    return Line;
  }

  public void init()
  {
  }

  public void addKeyword(String keyword)
  {
    prefixes_.add(keyword);
  }

  public void add(ArrayList line)
  {
    // A line with no tokens has no keyword to file it under, so it is dropped.
    if (line.size() == 0)
      return;

    // The key is upper-cased here and every fetch upper-cases its argument too, so lookups ignore
    // case; the keyword also stays at index 0 of the stored list, which is why a single-valued
    // line has size 2.
    String key = line.get(0).toString().toUpperCase();
    // A later line with the same keyword replaces the earlier one, so the last occurrence wins.
    directives_.put(key, line);
  }

  public void addDefLine(ArrayList Line)
  {
    defLines_.add(Line);
  }

  public Iterator fetchDefLines()
  {
    return defLines_.iterator();
  }

  public Iterator elements()
  {
    return directives_.values().iterator();
  }

  /**
   * Any failure on a prefixed name is swallowed, including a prefixed key that exists but holds a
   * non-integer, and the next candidate is tried; with prefixes ["MY_"] and "size", "MY_SIZE" is
   * tried before "SIZE", and only the failure for "SIZE" reaches the caller.
   */
  public int fetchInt(String Keyword) throws Exception
  {
    Keyword = Keyword.toUpperCase();
    
    // try prefixes first.
    for (int i = 0; i < prefixes_.size(); i++)
    {
      String keyword = prefixes_.get(i).toString().toUpperCase();
      keyword += Keyword;
      try
      {
        return fetchIntWork(keyword);
      }
      catch (Exception e)
      {
        // failed so we continue.
      }
    }

    return fetchIntWork(Keyword);
  }

  private int fetchIntWork(String Keyword) throws Exception
  {
    ArrayList line = (ArrayList)directives_.get(Keyword);
    if (line == null)
    {
      throw new Exception("No value specified for keyword " +
                           Keyword + ".");
    }
    
    // Exactly the keyword plus one token; a keyword alone or three or more tokens falls through to
    // the error below.
    if (line.size() == 2)
    {
      String value = (String)line.get(1);
      
      try
      {
        // "12" gives 12, while "1.5" or "abc" raise NumberFormatException, which is rewrapped with
        // the keyword in the message.
        return(new Integer(value)).intValue();
      }
      catch (NumberFormatException e)
      {
        throw new Exception(value + " specified for Keyword " +
                              Keyword + " must be an integer.");
      }
    }
    
    // else
    String value = buildLine(line);
    throw new Exception(value + " specified for Keyword " + 
                          Keyword + " is not a single value.");
  }

  public boolean fetchBoolean(String Keyword) throws Exception
  {
    Keyword = Keyword.toUpperCase();

    // try prefixes first.
    for (int i = 0; i < prefixes_.size(); i++)
    {
      String keyword = prefixes_.get(i).toString().toUpperCase();
      keyword += Keyword;
      try
      {
        // The containsKey check is needed because fetchBooleanWork returns false rather than
        // throwing for an absent key; without it the first prefix would always answer false and
        // the bare keyword would never be reached.
        if (directives_.containsKey(keyword))
          return fetchBooleanWork(keyword);
      }
      catch (Exception e)
      {
        // failed so we continue.
      }
    }
    return fetchBooleanWork(Keyword);
  }

  private boolean fetchBooleanWork(String Keyword) throws Exception
  {
    ArrayList line = (ArrayList)directives_.get(Keyword);
    if (line == null)
    {
      // A missing keyword reads as false instead of an error, unlike the other fetch methods.
      return false;
    }
    
    if (line.size() == 2)
    {
      String value = (String)line.get(1);
      
      // Compared after upper-casing, so "yes", "Yes" and "YES" all give true.
      if ("TRUE".equals(value.toUpperCase()) || "YES".equals(value.toUpperCase()))
      {
        return true;
      }
      else if ("FALSE".equals(value.toUpperCase()) || "NO".equals(value.toUpperCase()))
      {
        return false;
      }
      else
      {
        throw new Exception(value + " specified for Keyword " + 
          Keyword + " must be one of 'TRUE', 'FALSE', 'YES', or 'NO'.");
      }
    }
    // else
    String value = buildLine(line);
    throw new Exception(value + " specified for Keyword " + 
      Keyword + " is not a single value.");
  }

  public double fetchDouble(String Keyword) throws Exception
  {
    Keyword = Keyword.toUpperCase();

    // try prefixes first.
    for (int i = 0; i < prefixes_.size(); i++)
    {
      String keyword = prefixes_.get(i).toString().toUpperCase();
      keyword += Keyword;
      try
      {
        return fetchDoubleWork(keyword);
      }
      catch (Exception e)
      {
        // failed so we continue.
      }
    }

    return fetchDoubleWork(Keyword);
  }

  private double fetchDoubleWork(String Keyword) throws Exception
  {
    ArrayList line = (ArrayList)directives_.get(Keyword);
    if (line == null)
    {
      throw new Exception("No value specified for keyword " + Keyword +
                           ".");
    }
    
    if (line.size() == 2)
    {
      String value = (String)line.get(1);
      
      try
      {
        // Accepts any form Double's string constructor accepts, so "1e3" gives 1000.0.
        Double tmp = new Double(value);
        return tmp.doubleValue();
      }
      catch (NumberFormatException e)
      {
        throw new Exception(value + " specified for Keyword " + Keyword +
                              " must be an floating point value.");
      }
    }
    
    // else
    String value = buildLine(line);
    throw new Exception(value + " specified for Keyword " + Keyword +
                          " is not a single value.");
  }

  public String fetchString(String Keyword) throws Exception
  {
    Keyword = Keyword.toUpperCase();

    // try prefixes first.
    for (int i = 0; i < prefixes_.size(); i++)
    {
      String keyword = prefixes_.get(i).toString().toUpperCase();
      keyword += Keyword;
      try
      {
        return fetchStringWork(keyword);
      }
      catch (Exception e)
      {
        // failed so we continue.
      }
    }
    return fetchStringWork(Keyword);
  }


  private String fetchStringWork(String Keyword) throws Exception
  {
    ArrayList line = (ArrayList)directives_.get(Keyword);
    if (line == null)
    {
      throw new Exception("No value specified for keyword " + Keyword +
                           ".");
    }
    
    if (line.size() == 2)
    {
      String value = (String)line.get(1);
      // Returned exactly as stored, without the upper-casing applied to keys.
      return value;
    }
    // else
    String value = buildLine(line);
    throw new Exception(value + " specified for Keyword " + Keyword +
                          " is not a single value.");
  }

  public String fetchAsLine(String Keyword) throws Exception
  {
    Keyword = Keyword.toUpperCase();

    // try prefixes first.
    for (int i = 0; i < prefixes_.size(); i++)
    {
      String keyword = prefixes_.get(i).toString().toUpperCase();
      keyword += Keyword;
      try
      {
        return fetchAsLineWork(keyword);
      }
      catch (Exception e)
      {
        // failed so we continue.
      }
    }

    return fetchAsLineWork(Keyword);
  }

  private String fetchAsLineWork(String Keyword) throws Exception
  {
    ArrayList line = (ArrayList)directives_.get(Keyword);
    if (line == null)
    {
      throw new Exception("No value specified for keyword " + Keyword +
                           ".");
    }

    // Any line length is accepted, and the keyword is included as the first token: ["DEF","a","b"]
    // gives "DEF a b".
    return buildLine(line);
  }

  public ArrayList fetchStringArray(String Keyword) throws Exception
  {
    Keyword = Keyword.toUpperCase();

    // try prefixes first.
    for (int i = 0; i < prefixes_.size(); i++)
    {
      String keyword = prefixes_.get(i).toString().toUpperCase();
      keyword += Keyword;
      try
      {
        return fetchStringArrayWork(keyword);
      }
      catch (Exception e)
      {
        // failed so we continue.
      }
    }

    return fetchStringArrayWork(Keyword);
  }

  private ArrayList fetchStringArrayWork(String Keyword) throws Exception
  {
    ArrayList line = (ArrayList)directives_.get(Keyword);
    if (line == null)
    {
      throw new Exception("No value specified for keyword " + Keyword +
                           ".");
    }
    // Returns the stored list itself with the keyword at index 0, so changes made by the caller
    // alter the stored directive.
    return line;
  }
}
