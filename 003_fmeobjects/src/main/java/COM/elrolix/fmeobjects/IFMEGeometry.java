/*
 * Declares a geometry value that carries bounds, dimension, measures, its own typed attributes and
 * a label, with methods that copy attributes to and from an IFMEFeature or another geometry. Typed
 * attribute getters and the label getter declare FMEException, while most setters declare none.
 * Name methods are kept alongside the label methods but are deprecated.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

public interface IFMEGeometry {
  public abstract int classicType();

  /**
   * Returns void, so any bounds must be written into the lower and upper points passed in;
   * boundingBox below instead returns a double[] and declares FMEException.
   */
  public abstract void bounds(IFMEPoint lower, IFMEPoint upper);

  public abstract boolean is3D();

  public abstract void force2D();

  public abstract void force3D(double zValue);

  public abstract void acceptGeometryVisitor(IFMEGeometryVisitor visitor)
      throws FMEException;

  public abstract double getArea();

  public abstract void dispose();

  public abstract boolean isCollection();

  public abstract void getMeasureNames(IFMEStringArray names);

  public abstract void clearMeasures();

  public abstract void removeDefaultMeasure();

  public abstract void removeMeasure(String name);

  public abstract void renameMeasure(String oldName, String newName);

  public abstract boolean hasMeasures();

  public abstract boolean hasName();

  public abstract boolean measureExists(String name);

  public abstract boolean defaultMeasureExists();

  public abstract void getAttributeNames(IFMEStringArray names);

  public abstract void removeAttributes(String pattern);

  public abstract void removeAttributes2(String name, boolean shouldCaptureGroups, boolean shouldRemoveListPrefix);

  public abstract void copyAttributesFromGeometry(IFMEGeometry geometry, boolean shouldOverwrite, String pattern, String rename);

  public abstract void copyAttributesFromFeature(IFMEFeature feature, boolean overwrite, String pattern, String rename);

  public abstract void copyAttributesToFeature(IFMEFeature feature, boolean overwrite, String pattern, String rename);

  public abstract void copyAttributeListFromFeature(IFMEFeature feature, boolean shouldRemoveListPrefix, IFMEStringArray unused, String prefix);

  public abstract boolean getAttribute(String name) throws FMEException;

  public abstract boolean getAttributeBoolean(String name) throws FMEException;

  public abstract String getAttributeString(String name) throws FMEException;

  public abstract BigInteger getAttributeULongAsBigInt(String name) throws FMEException;

  public abstract long getAttributeLong(String name) throws FMEException;

  public abstract int getAttributeInt(String name) throws FMEException;

  public abstract short getAttributeShort(String name) throws FMEException;

  public abstract double getAttributeDouble(String name) throws FMEException;

  public abstract float getAttributeFloat(String name) throws FMEException;

  public abstract int getAttributeType(String name);

  public abstract FMEAttributeProperties getAttributeNullMissingAndType(String name);

  public abstract void setAttributeBoolean(String name, boolean value);

  /**
   * NullPointerException is unchecked in Java, so this throws clause places no handling duty on
   * callers.
   */
  public abstract void setAttributeString(String name, String value) throws NullPointerException;

  public abstract void setAttributeBigIntAsULong(String name, BigInteger value) throws FMEException;

  public abstract void setAttributeLong(String name, long value);

  public abstract void setAttributeInt(String name, int value);

  public abstract void setAttributeShort(String name, short value);

  public abstract void setAttributeDouble(String name, double value);

  public abstract void setAttributeFloat(String name, float value);

  public abstract void setLabel(String label);

  public abstract String getLabel() throws FMEException;

  public abstract void deleteLabel() throws FMEException;

  public abstract void copyLabelFromGeometry(IFMEGeometry geometry);

  public abstract double[] boundingBox() throws FMEException;

  public abstract double[] boundingCube() throws FMEException;

  /**
   * Interface members are implicitly public abstract in Java, so this declaration has the same
   * access as its neighbours.
   */
  void setAttributeNullWithType(String name, int type);

  /**
   * Each deprecated name method has the same parameter and result shape as its label counterpart
   * above, e.g. getName and getLabel both return String and declare FMEException.
   */
  @Deprecated
  public abstract void setName(String name);

  @Deprecated
  public abstract String getName() throws FMEException;

  @Deprecated
  public abstract void deleteName() throws FMEException;

  @Deprecated
  public abstract void copyNameFromGeometry(IFMEGeometry geometry);




}
