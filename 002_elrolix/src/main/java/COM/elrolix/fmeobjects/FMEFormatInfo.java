package COM.elrolix.fmeobjects;

/**
 * The access and mapping information of a dataset, filled in by the FMEDialog prompts: the
 * format and dataset chosen and the settings collected for them.
 */
public class FMEFormatInfo
{
	public String format;
	public String dataset;
	public String settings;

	public FMEFormatInfo() {}
}
