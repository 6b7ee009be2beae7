/*
 * Extends the geometry contract with an int geometry class, scale, rotation and offset that
 * declare no FMEException, appearance and definition references by int index, a local origin, an
 * optional 3D transformation matrix, and instantiate, which returns a plain IFMEGeometry.
 */
package COM.elrolix.fmeobjects;

public interface IFMEGeometryInstance extends IFMEGeometry {
  public abstract int getGeometryClass();

  public abstract void scale(double scaleX, double scaleY, double scaleZ);

  public abstract void rotate2D(IFMEPoint centerPoint, double rotationAngle);

  public abstract void offset(IFMEPoint offset);

  public abstract boolean setAppearanceReference(int index, boolean append);

  public abstract int getAppearanceReference(boolean appendIfInvalidIndex)
      throws FMEException;

  public abstract boolean setGeometryDefinitionReference(int index);

  public abstract int getGeometryDefinitionReference();

  public abstract void setLocalOrigin(double originX, double originY, double originZ);

  public abstract void getLocalOrigin(FMECoord3D origin);

  public abstract boolean hasTransformationMatrix();

  /**
   * Returns void, so any matrix must be written into the caller's double[][]; getLocalOrigin
   * likewise fills the FMECoord3D passed in.
   */
  public abstract void getTransformationMatrix(double[][] matrix);

  public abstract void setTransformationMatrix(double[][] matrix);

  public abstract IFMEGeometry instantiate();
}
