package COM.elrolix.fmeserver.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities class
 */
public class FMEServerUtils {

    public static final String kDefIllegalNameCharacters = "\\/:*?\"<>|&=\'+%#";
    /**
     * Must list the same characters as kDefIllegalNameCharacters. Backslash, '*', '?' and '+' are
     * escaped for the regex.
     */
    private static final String kDefIllegalNamePattern = "[\\\\/:\\*\\?\"<>|&=\'\\+%#]";
    
    /**
     * Default Constructor
     */
    protected FMEServerUtils()
    {

    }
    
    /**
     * Prettifies a string by translating "null" to blank ("")
     * 
     * @param origVal the original value for the string
     * @return string value for the var.
     */
    public static String prettyUpString(String origVal)
    {
        if(origVal == null)
        {
            return "";
        }
        else
        {
            return origVal;
        }
    }

    /**
     * Checks if a name (file, stream, service) is valid (does not contain
     * invalid characters).
     * 
     * @param fileName name to check
     * @return true if string is name is legal; false otherwise
     */
    public static boolean isLegalName(String fileName)
    {
           // find() rejects a name containing any listed character anywhere in it. An empty name
           // is legal. A null name throws NullPointerException from matcher().
           Pattern p = Pattern.compile(kDefIllegalNamePattern);
           Matcher m = p.matcher(fileName); 
           if(m.find())
           {
               return false;
           }
           return true;
    }
    
    /**
     * Encodes the given string into its hexadecimal representation
     * using the symbols 0..9 and A..F, appending the hex value of each
     * character in the string, at least two digits each
     * (E.g. "A" -> "41", "\n" -> "0A").
     * 
     * @param input String
     * @return input String represented in hexadecimal
     */
    public static String encodeToHex(String input)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < input.length();i++)
        {
            int ch = input.charAt(i);
            buf.append(ch < 0x10 ? "0" : "").append(Integer.toHexString(ch));
        }
        // toHexString produces lowercase letters.
        return buf.toString().toUpperCase();
    }
}
