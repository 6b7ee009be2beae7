package COM.elrolix.fmeobjects;

/**
 * The arc settings of a centered arc (radii and angles in degrees), handed to the geometry tools
 * or filled by the engine from an arc.
 */
public class FMEArcAttributes
{
	public double primaryRadius;
	public double secondaryRadius;
	public double startAngle;
	public double sweepAngle;
	public double rotation;

	public FMEArcAttributes() {}

	public FMEArcAttributes(double primaryRadius, double secondaryRadius, double startAngle,
			double sweepAngle, double rotation)
	{
		this.primaryRadius = primaryRadius;
		this.secondaryRadius = secondaryRadius;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
		this.rotation = rotation;
	}
}
