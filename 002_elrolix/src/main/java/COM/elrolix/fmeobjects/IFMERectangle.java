package COM.elrolix.fmeobjects;

/**
 * A rectangle held by the engine. Created by the session's createRectangle().
 */
public interface IFMERectangle
{
	/** releases the native C++ memory associated with this Java object */
	public void dispose();

	public double getMinX();

	public double getMinY();

	public double getMaxX();

	public double getMaxY();

	public void setMinX(double d);

	public void setMinY(double d);

	public void setMaxX(double d);

	public void setMaxY(double d);

	public boolean intersects(IFMERectangle other);

	public boolean contains(IFMERectangle other);

	public boolean containsStrictly(IFMERectangle other);

	/** copies the other rectangle's bounds into this one */
	public void clone(IFMERectangle other);

	public boolean equals(IFMERectangle other);

	public void union(IFMERectangle other);

	public void expand(double dAmount);

	public void buffer(double dAbs);

	public void buffer(double dPos, double dNeg);

	public double area();
}
