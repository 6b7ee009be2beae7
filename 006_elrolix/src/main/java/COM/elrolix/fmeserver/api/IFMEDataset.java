package COM.elrolix.fmeserver.api;

import java.util.ArrayList;

/**
 * A source or destination dataset of a workspace, with its feature types.
 */
public interface IFMEDataset {
	public String getFormat();

	public String getLocation();

	public String getName();

	public boolean isSource();

	public ArrayList<IFMEFeatureType> getFeatureTypes();

	public IFMEPropertyAccessor getPropertyAccessor();
}
