package COM.elrolix.fmeobjects;

/** An out-holder for a boolean the engine sets (IFMETransformer.getBooleanProperty). */
public class FMEBoolean
{
	public boolean value;

	public FMEBoolean() {}

	public FMEBoolean(boolean value) { this.value = value; }
}
