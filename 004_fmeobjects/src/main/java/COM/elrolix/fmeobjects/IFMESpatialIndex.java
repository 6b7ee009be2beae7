/*
 * Declares an index that stores IFMEFeature objects and answers spatial queries. Every query
 * method returns void, so query results are not handed back by the query calls themselves; fetch
 * is the member that takes a feature and returns a boolean. Queries come in two shapes: a point
 * with a maximum distance, or a feature to compare against. The lifecycle calls open, close and
 * dispose are separate, and close takes a delete flag.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMESpatialIndex {
    public abstract void dispose();

    public abstract void open()
            throws FMEException;

    public abstract void store(IFMEFeature feature)
            throws FMEException;

    public abstract void close(boolean delete)
            throws FMEException;

    public abstract boolean fetch(IFMEFeature feature)
            throws FMEException;

    public abstract void setMaxFileSize(int size);

    public abstract int entries();

    public abstract void queryClosest(double x, double y,
            double maxDistance)
            throws FMEException;

    public abstract void queryEnvelope(IFMEFeature feature)
            throws FMEException;

    public abstract void queryFarthest(double x, double y,
            double maxDistance)
            throws FMEException;

    public abstract void queryTotal(double x, double y, double maxDistance)
            throws FMEException;

    public abstract void queryCommonVertex(IFMEFeature feature)
            throws FMEException;

    public abstract void queryLinesCross(IFMEFeature feature)
            throws FMEException;

    public abstract void queryCommonSegment(IFMEFeature feature)
            throws FMEException;

    public abstract void queryCommonVertexOrSegment(IFMEFeature feature)
            throws FMEException;

    public abstract void queryAreaIntersect(IFMEFeature feature)
            throws FMEException;

    public abstract void queryContainedBy(IFMEFeature feature)
            throws FMEException;

    public abstract void queryContains(IFMEFeature feature)
            throws FMEException;

    public abstract void queryIdentical(IFMEFeature feature)
            throws FMEException;

    public abstract void queryAll()
            throws FMEException;

    /**
     * Returns a raw double array rather than a rectangle type, so this signature does not fix the
     * order of its values.
     */
    public abstract double[] boundingBox()
            throws FMEException;

    public abstract void storeUsingIndexRects(IFMEFeature feature,
            IFMERectangleVector rectangles)
            throws FMEException;
}
