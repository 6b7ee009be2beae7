package COM.elrolix.fmeobjects;

/** A 2D coordinate; the engine fills its fields. */
public class FMECoord2D
{
	public double x;
	public double y;

	public FMECoord2D() {}

	public FMECoord2D(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
