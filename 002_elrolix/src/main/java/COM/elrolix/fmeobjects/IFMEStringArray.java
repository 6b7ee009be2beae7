package COM.elrolix.fmeobjects;

/**
 * A vector of Strings held by the engine. Created by the session's createStringArray().
 */
public interface IFMEStringArray
{
	/** releases the native C++ memory associated with this Java object */
	public void dispose();

	/** Sets the last element of the String array. */
	public void append(String value);

	/** Retrieves the value of an element of the String array at a specific index. */
	public String getElement(int index) throws FMEException;

	/** Sets the element at a specific index. */
	public void setElement(int index, String value) throws FMEException;

	/** Returns the number of elements in the String array. */
	public int entries();

	/** Removes all elements from the String array. */
	public void clear();

	/** Determines if at least one element that matches the specified String is located in the String array. */
	public boolean contains(String element);

	/** Adds elements parsed from the specified String that uses the supplied delimiter. */
	public void appendCSVString(String line, String delimiters);

	/** Adds elements parsed from the specified String using the supplied list of tokens as delimiters. */
	public void appendTokenizeString(String data, String delimiters);

	/** Removes all elements that match the specified String. */
	public int removeAll(String value);
}
