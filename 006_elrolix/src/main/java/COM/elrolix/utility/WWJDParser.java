package COM.elrolix.utility;

/**
 * Reversible codec for free text carried inside the attributes of the server messages.
 * Letters, digits and "-._" pass as they are; every other character (blank, ",", "%", markup,
 * line breaks, non-ASCII, and the escape "~" itself) becomes "~" and four hex digits, so
 * encoded values can be joined on "," "%" or blanks and split again before decoding.
 */
public class WWJDParser
{
	private static final char kEscape = '~';

	/**
	 * @param text the plain text, or null
	 * @return the encoded text, or null for null
	 */
	public static String wwjdEncode(String text)
	{
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '.' || c == '_')
				sb.append(c);
			else
				sb.append(kEscape).append(String.format("%04x", (int) c));
		}
		return sb.toString();
	}

	/**
	 * @param text the encoded text, or null
	 * @return the plain text, or null for null; a "~" not followed by four hex digits stays
	 */
	public static String wwjdDecode(String text)
	{
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == kEscape && i + 4 < text.length() && text.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}"))
			{
				sb.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
				i += 4;
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
