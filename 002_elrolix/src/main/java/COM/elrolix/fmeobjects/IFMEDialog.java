/*
 * Declares the dialog calls made on an engine-held object: source, destination and translation
 * prompts that fill caller-supplied FMEFormatInfo holders and IFMEStringArray lists, plus lookups
 * of available formats, format details, a guessed format for a dataset, coordinate systems and
 * parameters. Results other than the boolean or String return come back through the passed-in
 * objects.
 */
package COM.elrolix.fmeobjects;

/**
 * Prompts the user for format-specific information. Created by the session's createDialog().
 */
public interface IFMEDialog
{
	/** releases the native C++ memory associated with this Java object */
	public void dispose();

	public boolean sourcePrompt(String sourceFormat, String sourceDataset, FMEFormatInfo formatInfo, IFMEStringArray accessUnits);

	public boolean destPrompt(String destFormat, String destDataset, FMEFormatInfo formatInfo, IFMEStringArray accessUnits);

	public void about(String format);

	public boolean generate(FMEGenerateInfo generateInfo);

	public String guessFormat(String sourceDataset);

	public String coordSysPrompt(String title);

	public boolean parameterPrompt(String title);

	/**
	 * Combines the source and destination prompts in one call, with a separate FMEFormatInfo and
	 * string-array output for each side.
	 */
	public boolean xlatePrompt(String sourceFormat, String sourceDataset, String destFormat,
			String defaultName, FMEFormatInfo sourceDatasetInfo, IFMEStringArray sourceDatasetUnits,
			FMEFormatInfo destDatasetInfo, IFMEStringArray destDatasetUnits);

	public boolean getAvailableFormats(IFMEStringArray dest);

	public boolean getFormatInfo(String format, IFMEStringArray formatInfo);

	public boolean getFormatInfoEx(String format, IFMEStringArray formatInfo);
}
