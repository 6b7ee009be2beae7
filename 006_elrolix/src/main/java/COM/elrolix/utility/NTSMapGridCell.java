package COM.elrolix.utility;

/**
 * This class defines a single cell on the NTS mapping grid. The south-east corner
 * is the origin.
 *
 */
public final class NTSMapGridCell
{
	// The ID (in NTS format) of this map grid cell.
	private String id_;

	// The level number in reference to the NTS grid system (i.e. from zero-five) of this cell.
	private int levelNum_;

	// The south-east corner position of this map grid cell.
	private GeoPosition origin_;

	// The width (in degrees longitude) of this map grid cell.
	private double width_;

	// The height (in degrees latitude) of this map grid cell.
	private double height_;

	// The bounds of this map grid cell in degrees latitude and longitude.
	private GeoBoundsBox geoBoundsBox_;

	/**
	 * Creates a new NTS map grid cell with the given ID, origin, width and height.
	 * 
	 * @param id (String) ID (in NTS format) of this map grid cell.
	 * @param levelNum (int) Level number in reference to the NTS grid system (i.e. from zero-five) of this cell.
	 * @param origin (GeoPosition) South-east corner position of this map grid cell.
	 * @param width (double) Width (in degrees longitude) of this map grid cell.
	 * @param height (double) Height (in degrees latitude) of this map grid cell.
	 */
	public NTSMapGridCell(String id, int levelNum, GeoPosition origin, double width, double height)
	{
		id_ = id;
		levelNum_ = levelNum;
		// The origin is kept by reference, so setLongNegative also changes the GeoPosition the
		// caller passed in and the one getOrigin returns.
		origin_ = origin;
		width_ = width;
		height_ = height;

		// Create the geo bounds box.
		double originLat = origin_.getLat();
		double originLong = origin_.getLong();
		// Longitudes are positive west at this point, so adding the width moves west. The corners
		// are therefore given as south-west, south-east, north-east, north-west. The box holds its
		// own positions, so later changes made through getOrigin do not reach it.
		geoBoundsBox_ = 
			new GeoBoundsBox(new GeoPosition(originLat, originLong + width_), new GeoPosition(originLat, originLong),
					new GeoPosition(originLat + height_, originLong), 
					new GeoPosition(originLat + height_, originLong + width_));
	}

	/**
	 * Makes the longitudes of the origin and the bounds negative.
	 */
	public void setLongNegative()
	{
		// Origin and bounds are converted together so they stay consistent. Width and height stay
		// positive.
		origin_.setLongNegative();
		geoBoundsBox_.setLongNegative();
	}

	/**
	 * Returns the ID (in NTS format) of this map grid cell.
	 * 
	 * @return (String) ID (in NTS format) of this map grid cell.
	 */
	public String getID()
	{
		return id_;
	}

	/**
	 * Returns the level number in reference to the NTS grid system (i.e. from zero-five) of this cell.
	 * 
	 * @return (int) Level number in reference to the NTS grid system (i.e. from zero-five) of this cell.
	 */
	public int getLevelNum()
	{
		return levelNum_;
	}

	/**
	 * Returns the south-east corner position of this map grid cell.
	 * 
	 * @return (GeoPosition) South-east corner position of this map grid cell.
	 */
	public GeoPosition getOrigin()
	{
		return origin_;
	}

	/**
	 * Returns the bounds of this map grid cell in degrees latitude and longitude.
	 * 
	 * @return (GeoBoundsBox) Bounds of this map grid cell in degrees latitude and longitude.
	 */
	public GeoBoundsBox getGeoBoundsBox()
	{
		return geoBoundsBox_;
	}

	/**
	 * Returns the width (in degrees longitude) of this map grid cell.
	 * 
	 * @return (double) Width (in degrees longitude) of this map grid cell.
	 */
	public double getWidth()
	{
		return width_;
	}

	/**
	 * Returns the height (in degrees latitude) of this map grid cell.
	 * 
	 * @return (double) Height (in degrees latitude) of this map grid cell.
	 */
	public double getHeight()
	{
		return height_;
	}
}
