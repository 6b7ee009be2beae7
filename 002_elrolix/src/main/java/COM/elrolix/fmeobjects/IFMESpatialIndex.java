package COM.elrolix.fmeobjects;

/**
	This class declares methods used to create a SpatialIndex object that is used in implementing a Spatial Indexing
	Scheme, to open, close and store features. The query functions search the Spatial Index.
*/

public interface IFMESpatialIndex 
{
	
	/** releases the memory associated with this object */
	public void dispose();

	/** Opens the spatial index. */
	public void open() throws FMEException;

	/** Stores a feature in the spatial index. */
	public void store(IFMEFeature feat) throws FMEException;

	/** Closes the spatial Index object with the boolean readonly value */
	public void close( boolean readOnly) throws FMEException;

	/** Fetches the next feature from the Spatial Index, returning whether one was fetched. */
	public boolean fetch( IFMEFeature feature) throws FMEException;
	
	/** This sets the maximum size of the swap file.*/
	public void setMaxFileSize( int maxSize);

	/** This returns the number of entries in the spatial index. */
	public int entries();

	/** This method will query a point on the spatial index using XYZ coordinates. */
	public void queryClosest( double x_point, double y_point, double z_point) throws FMEException ;

	/** This method queries features in the envelope of the given feature. */
	public void queryEnvelope( IFMEFeature queryFeat) throws FMEException;

	/** This method will query a point on the spatial index using XYZ coordinates. */
	public void queryFarthest( double x_pt, double y_pt, double z_pt) throws FMEException;
	
	/** This method will query a point on the spatial index using XYZ coordinates. */
	public void queryTotal( double x_pt, double y_pt, double z_pt)	throws FMEException;

	/** This method does a query based on the common vertex from the IFMEFeature object. This is a topological 
	query.*/
	public void queryCommonVertex(IFMEFeature queryFeat) throws FMEException;
	
	/** This method does a query based on if the line crosses a line in the IFMEFeature object. This is a 
	topological query.*/
	public void queryLinesCross( IFMEFeature queryFeat) throws FMEException;

	/** This method does a query based on if the IFMEFeature object has a common segment with another line. This 
	is a topological query.*/
	public void queryCommonSegment( IFMEFeature queryFeat) throws FMEException;

	/** This method does a query based on if the IFMEFeature object has a common vertex or a segment with another 
	line. This is a topological query.*/
	public void queryCommonVertexOrSegment( IFMEFeature queryFeat) throws FMEException;

	/** This method does a query based on if the IFMEFeature object has an area intersect. This is a topological query.*/
	public void queryAreaIntersect(IFMEFeature queryFeat) throws FMEException;

	/** This method does a query based on if the IFMEFeature object was contained by the IFMEFeature object. 
	This is a topological query.*/
	public void queryContainedBy(IFMEFeature queryFeat) throws FMEException;

	/** This method does a query based on if the IFMEFeature object contains another IFMEFeature object. 
	This is a topological query.*/
	public void queryContains(IFMEFeature queryFeat) throws FMEException;

	/** This method does a query based on if the IFMEFeature object is identical to another IFMEFeature object. 
	This is a topological query.*/
	public void queryIdentical( IFMEFeature queryFeat) throws FMEException;

	/** This method queries all IFMEFeature objects contained in the spatial index. */
	public void queryAll() throws FMEException;
	
	/** This method simply returns the bounding box of the spatial index. */
	public double[] boundingBox() throws FMEException;
}
