package COM.elrolix.fmeserver.api;

/**
 * A published parameter of a workspace: name, description, default value, type and options.
 */
public interface IFMEParameter {
	public String getName();

	public String getDescription();

	public String getDefaultValue();

	public String getType();

	public String getOptionsType();

	public String getOptions();
}
