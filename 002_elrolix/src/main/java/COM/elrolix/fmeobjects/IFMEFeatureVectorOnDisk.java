package COM.elrolix.fmeobjects;

/**
 *	This class declares methods used to create an FMEFeatureVectorOnDisk object that contains a vector of an FMEFeature
 *	objects.
 *	<P>
 *	Important note: The native object is initially created using the factory method in the FMESession class.
 *	<P>
 *	Ex: <code>FeatureVectorOnDisk vectorOnDisk = session.createFeatureVectorOnDisk (m_nodesInMemory);</code>
 *	
 */

public interface IFMEFeatureVectorOnDisk 
{ 
	/**
	 * Unlike IFMEFeatureVector, this offers no insertAt, removeLast or contains; only appending,
	 * indexed reading, counting and clearing.
	 */
	public void dispose();

	public void append(IFMEFeature feat);

	public IFMEFeature getAt(int index);

	public int entries();

	public void clear();

} // end of class
