package COM.elrolix.utility;

import java.util.Vector;

/**
 * The component parts of an NTS map grid cell ID, from the first (0-119) to the last level.
 */
public final class NTSCellIDComponents
{
	private Vector<String> components_;

	public NTSCellIDComponents(Vector<String> components)
	{
		components_ = components;
	}

	public Vector<String> getComponents()
	{
		return components_;
	}
}
