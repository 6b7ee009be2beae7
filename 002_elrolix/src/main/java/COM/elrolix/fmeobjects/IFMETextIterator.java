package COM.elrolix.fmeobjects;

/** Walks the texts of a multi-text. */
public interface IFMETextIterator
{
	public boolean next();

	public void reset();

	public IFMEText getPart();

	public void dispose();
}
