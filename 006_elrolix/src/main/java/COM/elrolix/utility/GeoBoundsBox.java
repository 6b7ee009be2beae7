package COM.elrolix.utility;

/**
 * A box in degrees latitude and longitude given by its four corners.
 */
public final class GeoBoundsBox
{
	private GeoPosition sw_;
	private GeoPosition se_;
	private GeoPosition ne_;
	private GeoPosition nw_;

	public GeoBoundsBox(GeoPosition sw, GeoPosition se, GeoPosition ne, GeoPosition nw)
	{
		sw_ = sw;
		se_ = se;
		ne_ = ne;
		nw_ = nw;
	}

	/**
	 * Makes the longitudes of all four corners negative.
	 */
	public void setLongNegative()
	{
		sw_.setLongNegative();
		se_.setLongNegative();
		ne_.setLongNegative();
		nw_.setLongNegative();
	}
}
