package COM.elrolix.fmeobjects;

/**
 * This has the same operations as IFMEFeatureVector, but holds IFMERectangle elements instead of
 * features.
 */
public interface IFMERectangleVector
{

	/**
     * This method disposes the native objects and marks the Java
     * object disposed. 
     */
	void dispose();

	void append(IFMERectangle rect);

	void insertAt(int index, IFMERectangle rect);

	IFMERectangle getAt(int index);

	IFMERectangle removeLast();
    
	int entries();

	void clear();
	
	boolean contains(IFMERectangle rect);


}
