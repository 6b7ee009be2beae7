package COM.elrolix.fmeserver.api;

import java.util.ArrayList;

/**
 * A feature type of a dataset, with its attributes.
 */
public interface IFMEFeatureType {
	public String getName();

	public String getDescription();

	public ArrayList<IFMEAttribute> getAttributes();

	public IFMEPropertyAccessor getPropertyAccessor();
}
