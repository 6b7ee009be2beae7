package COM.elrolix.utility;

/**
 * HTML table rows of SELECT elements, with the number of SELECT elements they hold.
 */
public class HTMLSelectTableCode
	{
	private String code_;
	private int numSelectElements_;

	public HTMLSelectTableCode(String code, int numSelectElements)
		{
		code_ = code;
		numSelectElements_ = numSelectElements;
		}

	public String getCode()
		{
		return code_;
		}

	public int getNumSelectElements()
		{
		return numSelectElements_;
		}
	}
