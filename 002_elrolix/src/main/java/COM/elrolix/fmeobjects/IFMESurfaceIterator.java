package COM.elrolix.fmeobjects;

/** Walks the surfaces of a multi-surface or composite surface. */
public interface IFMESurfaceIterator
{
	public boolean next();

	public void reset();

	public IFMESurface getPart();

	public void dispose();
}
