package COM.elrolix.fmeobjects;

/**
 * Walks the parts of a geometry and their coordinates. Obtained from a geometry's
 * getPartIterator().
 */
public interface IFMEPartIterator
{
	/** releases the native C++ memory associated with this Java object */
	public void dispose();

	public boolean next();

	public IFMEPartIterator getPartIterator(boolean includeHoles, boolean includeShells);

	public void destroyPartIterator(IFMEPartIterator pIPartIterator);

	public void reset();

	public int numVertices();

	public int dimension();

	public int geometryType();

	public double[] get2DCoordinate(int index);

	public double[] get3DCoordinate(int index);

	public double getXCoordinate(int index);

	public double getYCoordinate(int index);

	public double getZCoordinate(int index);

	public void setXCoordinate(int index, double dVal);

	public void setYCoordinate(int index, double dVal);

	public void setZCoordinate(int index, double dVal);

	public double[] getXCoordinates();

	public double[] getYCoordinates();

	public double[] getZCoordinates();
}
