package COM.elrolix.fmeobjects;

public interface IFMEArc extends IFMESegment {

    /**
     * The FME_ARC_BY_* codes 0 to 3 are the values optimalArcTypeRetrieval returns. Each one names
     * the form of one getPropertiesAs... call.
     */
    public static final int FME_ARC_BY_CENTER_POINT = 0;

    public static final int FME_ARC_BY_CENTER_POINT_START_END = 1;

    public static final int FME_ARC_BY_BULGE = 2;

    public static final int FME_ARC_BY_3_POINTS = 3;

    /**
     * Results are written into the passed points and attribute object, not returned.
     */
    public  void getPropertiesAsCenteredWithEnds(
            IFMEPoint centerPT,
            FMEArcAttributes arc_attr,
            IFMEPoint startPT,
            IFMEPoint endPT);

    public  void getPropertiesAsCentered(
            IFMEPoint centerPT,
            FMEArcAttributes arc_attr);

    public  void getPropertiesAs3Points(
            IFMEPoint startPT,
            IFMEPoint middlePT,
            IFMEPoint endPT) throws FMEException;

    /**
     * Returns the bulge and writes the end points into startPT and endPT.
     */
    public  double getPropertiesAsBulge(IFMEPoint startPT, IFMEPoint endPT) throws FMEException;

    public  double getRotation();

    public  double getPrimaryRadius();

    public  double getSecondaryRadius();

    public  double getStartAngle();

    public  double getSweepAngle();

    /**
     * Unlike the other scalar getters, this one may throw FMEException.
     */
    public  double getBulge() throws FMEException;

    public  void getCenterPoint(IFMEPoint centerPT) throws FMEException;

    public  void setNamedMeasure(String name, double start, double end);

    public  void setNamedMeasureAs3Points(
            String name,
            double start,
            double end,
            double mid);

    public  void setDefaultMeasure(double start, double end);

    public  void setDefaultMeasureAs3Points(
            double start,
            double end,
            double mid);

    /**
     * All the measure getters may throw FMEException. The measure setters declare none.
     */
    public  double[] getNamedMeasureValues(String name) throws FMEException;

    public  double[] getNamedMeasureValuesAs3Points(String name) throws FMEException;

    public  double[] getDefaultMeasureValues() throws FMEException;

    public  double[] getDefaultMeasureValuesAs3Points() throws FMEException;

    public  boolean isCW();

    public  boolean isCircular();

    public  boolean hasExplicitEndpoints();

    public  void setCenterPoint(IFMEPoint aCenter);

    public  void setMidPoint(IFMEPoint aMidPoint);

    /**
     * The midpoint is written into the passed point.
     */
    public  void getMidPoint(IFMEPoint aMidPoint) throws FMEException ;

    public  IFMEPath bisectArc();

    /** <B>optimalArcTypeRetrieval() </B>
     *  This method is used to obtain the most suitable retrieval
     *  type for the current arc as determined by the optimal number of degrees
     *  of freedom needed for it. <I>e.g.</I> If we have an arc that is neither
     *  circular nor does it have explicit endpoints, then its optimal retrieval
     *  type will be FME_ARC_BY_3_POINTS.  If the optimal arc type is one with
     *  endpoints (FME_ARC_BY_CENTER_POINT_START_END for instance), then the arc
     *  is not only guaranteed to be accurate but also canonical in the sense that
     *  subsequent calls to <B>setPropertiesAsCenteredWithEnds()</B> will result
     *  in an arc that is identical to the source as opposed to just an accurate
     *  one.
     * 
     *     @return the arc type to use in order to obtain an optimal
     *             and canonical set of properties
     */
    public  int optimalArcTypeRetrieval();
}
