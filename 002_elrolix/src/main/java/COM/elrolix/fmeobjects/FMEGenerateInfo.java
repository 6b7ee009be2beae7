package COM.elrolix.fmeobjects;

/**
 * What FMEDialog.generate() turns into a workspace: the source and destination formats and
 * datasets in, the workspace file written out.
 */
public class FMEGenerateInfo
{
	public String sourceFormat;
	public String sourceDataset;
	public String destFormat;
	public String destDataset;
	public String workspace;

	public FMEGenerateInfo() {}
}
