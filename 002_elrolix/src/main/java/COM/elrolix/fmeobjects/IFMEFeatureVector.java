package COM.elrolix.fmeobjects;

/**
 *	This class declares methods used to create an FMEFeatureVector object that contains a vector of an FMEFeature
 *	objects.
 *	<P>
 *	Important note: The native object is initially created using the factory method in the FMESession class.
 *	<P>
 *	Ex: <code>FeatureVector vector = (FeatureVector) session.createFeatureVector();</code>
 *	
 */

public interface IFMEFeatureVector 
{ 
	//----------------------------------------------------------------------------------------
	//  Member Functions
	//----------------------------------------------------------------------------------------

	/** releases the native C++ memory associated with this Java object */
	public void dispose();

	/** appends the specified feature to a vector. */
	public void append(IFMEFeature feature);

	/** adds a new feature to a supplied vector index. */
	public void insertAt(int index, IFMEFeature feature);

	/** returns the feature reference at the supplied index. */
	public IFMEFeature getAt(int index);

	/** removes the last appended feature and returns the reference. */
	public IFMEFeature removeLast();

	/** returns the number of entries in the feature vector. */
	public int entries();

	/** removes all features from the vector. */
	public void clear();

	/** returns true if the feature supplied matches one of the features in the vector.  */
	public boolean contains(IFMEFeature feature);

}
