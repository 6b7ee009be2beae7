package COM.elrolix.utility.ds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------

/**
 * This class wraps a java.util.Date with a java.text.DateFormat instance,
 * permitting the former to be presented in arbitrary ways.
 */

public class FormattedDate
    extends Date
{
    //-- Constants ----------------------------------------------------------

    /**
     * Serial Version UID.
     */

    private static final long serialVersionUID = 3863895622288649971L;

    /**
     * Regular expression pattern used to process a PHP-style date-formatting
     * string.  See createPHPFormat.
     */

    private static final Pattern
        PHP_FORMATTER_PATTERN = Pattern.compile("\\%[mdYyhiSsHpPAbMZ]");

    //-- Constructors -------------------------------------------------------

    /**
     * Private constructor: see <code>wrap(DateFormat,Date)</code>.
     */

    private FormattedDate(DateFormat format, Date dt) {
        // Only the millisecond value is copied, so later changes to dt do not reach this object.
        super(dt.getTime());
        this.formatter = format;
    }

    //-- Interface Methods --------------------------------------------------

    /**
     * Uses the delegate <code>java.text.DateFormat</code> to generate the
     * date's string representation.  If no delegate is present the base
     * <code>java.util.Date.toString</code> is called.
     *
     * @return Formatted/formattable date representation.
     */

    @Override public String toString() {
        if (this.formatter == null) return super.toString();
        // Instances wrapped with one DateFormat share it, and SimpleDateFormat keeps mutable state
        // and is not synchronized.
        return formatter.format(this);
    }

    //-- Other Methods ------------------------------------------------------

    /**
     * Creates a <code>java.text.SimpleDateFormat</code> from a PHP
     * "strftime"-like string by mapping each of its tokens.
     *
     * @param sPHPFormat A string in the PHP date-time format.
     * @returns An equivalent <code>java.text.SimpleDateFormat</code>.
     */

    public static java.text.DateFormat createPHPFormat(String sPHPFormat) {
        // Only the listed %-tokens are replaced. Other text is quoted so that SimpleDateFormat
        // reads it literally, so "%d at %H" becomes "dd' at 'HH".
        Matcher m = FormattedDate.PHP_FORMATTER_PATTERN.matcher(sPHPFormat);
        StringBuffer sb = new StringBuffer();
        int last = 0;

        while (m.find()) {
            final String s;
            switch (m.group().charAt(1)) {
            case 'm':
                s = "MM";
                break;
            case 'd':
                s = "dd";
                break;
            case 'Y':
                s = "yyyy";
                break;
            case 'y':
                s = "yy";
                break;
            // %H maps to the 24-hour "HH" and %h to the 12-hour "hh".
            case 'H':
                s = "HH";
                break;
            case 'h':
                s = "hh";
                break;
            case 'M':
            case 'i':
                s = "mm";
                break;
            case 'S':
            case 's':
                s = "ss";
                break;
            case 'P':
            case 'p':
            case 'A':
                s = "a";
                break;
            case 'b':
                s = "MMM";
                break;
            case 'Z':
                s = "Z";
                break;
            // The pattern admits only the tokens listed above, so this is not reached.
            default:
                throw new IllegalArgumentException("Uknown date formatter token: '"
                                                   + m.group() + "'");
            }
            // The text before the token is quoted; the replacement is a pattern field.
            sb.append(quoteLiteral(sPHPFormat.substring(last, m.start())));
            sb.append(s);
            last = m.end();
        }

        sb.append(quoteLiteral(sPHPFormat.substring(last)));
        // A fixed locale keeps month names and the am/pm text the same whatever the default locale
        // is.
        return new java.text.SimpleDateFormat(sb.toString(), java.util.Locale.CANADA);
    }

    /**
     * Quotes text so that SimpleDateFormat reads it literally.
     */
    private static String quoteLiteral(String text) {
        if (text.isEmpty()) return text;
        return "'" + text.replace("'", "''") + "'";
    }

    /**
     * Wraps an existing date with a formatter.
     *
     * @param format Date formatter: null permitted.
     * @param dt     Date to wrap
     * @returns A FormattedDate, or null if the date is null.
     */
    public static FormattedDate wrap(DateFormat format, Date dt) {
        if (dt == null) return null;
        return new FormattedDate(format, dt);
    }

    //-- Fields -------------------------------------------------------------

    private final DateFormat formatter;
}

//-----------------------------------------------------------------------------
// End of FormattedDate.java
//-----------------------------------------------------------------------------
