package COM.elrolix.fmeobjects;

/** A 3D coordinate; the engine fills its fields. */
public class FMECoord3D
{
	public double x;
	public double y;
	public double z;

	public FMECoord3D() {}

	public FMECoord3D(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
