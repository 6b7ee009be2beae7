/*
 * Declares a visitor over geometry types, with one void callback for each geometry interface. Each
 * callback takes that interface as its only parameter and may throw the checked FMEException, so a
 * visitor can end a traversal by throwing. This interface does not decide which callback runs for
 * a given geometry; the code that dispatches to the visitor does. A version number is exposed
 * through getVersion, next to the constant kGeometryVisitorVersion.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMEGeometryVisitor
{
  /**
   * Fields of an interface are implicitly static and final, so this value of 1 is fixed and is the
   * same for every implementer.
   */
  public static final int kGeometryVisitorVersion = 1;
  
  public abstract int getVersion();
  
  public abstract void visitAggregate(IFMEAggregate aggregate)
    throws FMEException;
  
  public abstract void visitPoint(IFMEPoint point)
    throws FMEException;
  
  public abstract void visitMultiPoint(IFMEMultiPoint multiPoint)
    throws FMEException;
  
  public abstract void visitArc(IFMEArc arc)
    throws FMEException;
  
  public abstract void visitLine(IFMELine line)
    throws FMEException;
  
  public abstract void visitPath(IFMEPath path)
    throws FMEException;
  
  public abstract void visitMultiCurve(IFMEMultiCurve multiCurve)
    throws FMEException;
  
  public abstract void visitMultiArea(IFMEMultiArea multiArea)
    throws FMEException;
  
  public abstract void visitPolygon(IFMEPolygon polygon)
    throws FMEException;
  
  public abstract void visitDonut(IFMEDonut donut)
    throws FMEException;
  
  public abstract void visitText(IFMEText text)
    throws FMEException;
  
  public abstract void visitMultiText(IFMEMultiText multiText)
    throws FMEException;
  
  public abstract void visitEllipse(IFMEEllipse ellipse)
    throws FMEException;
  
  /**
   * The parameter is named nullGeometry because null is a reserved literal in Java and cannot be
   * used as an identifier.
   */
  public abstract void visitNull(IFMENull nullGeometry)
    throws FMEException;
  
  public abstract void visitOrientedArc(IFMEOrientedArc orientedArc)
    throws FMEException;
  
  public abstract void visitGeometryInstance(IFMEGeometryInstance geometryInstance)
    throws FMEException;
  
  public abstract void visitMultiSolid(IFMEMultiSolid multiSolid)
    throws FMEException;
  
  public abstract void visitRectangleFace(IFMERectangleFace rectangleFace)
    throws FMEException;
  
  public abstract void visitMultiSurface(IFMEMultiSurface multiSurface)
    throws FMEException;
  
  public abstract void visitCompositeSurface(IFMECompositeSurface compositeSurface)
    throws FMEException;
}
