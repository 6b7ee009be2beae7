package COM.elrolix.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Thread-safe date/time formatter: every call works on its own copy of the pattern's
 * SimpleDateFormat. The default pattern is "yyyy-MM-dd HH:mm:ss".
 */
public class SafeDateTimeFormatter
{
	private static final String kDefaultPattern = "yyyy-MM-dd HH:mm:ss";

	private final SimpleDateFormat format_;

	public SafeDateTimeFormatter()
	{
		this(kDefaultPattern, Locale.getDefault(), TimeZone.getDefault());
	}

	public SafeDateTimeFormatter(Locale locale, TimeZone timeZone)
	{
		this(kDefaultPattern, locale, timeZone);
	}

	public SafeDateTimeFormatter(String pattern, Locale locale, TimeZone timeZone)
	{
		format_ = new SimpleDateFormat(pattern, locale);
		format_.setTimeZone(timeZone);
		format_.setLenient(false);
	}

	/**
	 * @return the current date and time in this formatter's pattern
	 */
	public String getCurrentDateTime()
	{
		return getDateTime(new Date());
	}

	/**
	 * @return the parsed date, or null when the text cannot be parsed
	 */
	public Date getDate(String text)
	{
		if (text == null)
			return null;
		try
		{
			return ((SimpleDateFormat) format_.clone()).parse(text);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/**
	 * @return the date in this formatter's pattern
	 */
	public String getDateTime(Date date)
	{
		return ((SimpleDateFormat) format_.clone()).format(date);
	}
}
