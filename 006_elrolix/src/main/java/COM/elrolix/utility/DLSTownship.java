package COM.elrolix.utility;

import java.io.Serializable;

/**
 * A Dominion Land Survey township: the four coordinate values read for it by
 * TownshipSerializer, kept in the serialized township table.
 */
public class DLSTownship implements Serializable
{
	private static final long serialVersionUID = 1L;

	private double lat1_;
	private double long1_;
	private double lat2_;
	private double long2_;

	public DLSTownship(double lat1, double long1, double lat2, double long2)
	{
		lat1_ = lat1;
		long1_ = long1;
		lat2_ = lat2;
		long2_ = long2;
	}
}
