package COM.elrolix.fmeserver.api;

/**
 * An attribute of a feature type: its name, type, width and decimals.
 */
public interface IFMEAttribute {
	public int getDecimals();

	public String getType();

	public int getWidth();

	public String getName();
}
