package COM.elrolix.utility;

/**
 * A position given in degrees latitude and longitude.
 */
public final class GeoPosition
{
	private double lat_;
	private double long_;

	public GeoPosition(double lat, double lon)
	{
		lat_ = lat;
		long_ = lon;
	}

	public double getLat()
	{
		return lat_;
	}

	public double getLong()
	{
		return long_;
	}

	/**
	 * Makes the longitude negative (degrees west of Greenwich).
	 */
	public void setLongNegative()
	{
		long_ = -Math.abs(long_);
	}
}
