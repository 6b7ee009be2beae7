package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * A multi curve is a collection of curves. Curves are not interconnected.
 */

final class FMEMultiCurve implements IFMEMultiCurve {
    
    /**
     * session_ and a non-zero nativeHandle_ mark a live wrapper. Once dispose or deleteNative
     * clears them, any method that locks on session_ throws NullPointerException.
     */
    private FMESession session_ = null;
    private long nativeHandle_ = 0;
    /**
     * Native deletion happens only while this is true. setOwnsNative turns it off when another
     * object takes over the native multi curve.
     */
    private boolean ownsNativeObject_ = true;
    
    /**
     * Every iterator from getIterator is kept here, keyed by itself, until destroyIterator or
     * dispose removes it. The explicit map lock keeps the copy in disposeIterators consistent.
     */
    private java.util.Map curveIteratorMap_ = new java.util.Hashtable(20);
    
    long getNativeHandle() {
        return nativeHandle_;
    }
    
    void setOwnsNative(boolean ownsNativeObject) {
        ownsNativeObject_ = ownsNativeObject;
    }
    
    boolean getOwnsNative() {
        return ownsNativeObject_;
    }
    
    /**
     * Removing a key that is already gone does nothing, so destroying the same iterator twice
     * leaves the map unchanged.
     */
    void removeCurveIteratorReference(Object key) {
        
        synchronized (curveIteratorMap_) {
            
            curveIteratorMap_.remove(key);

        }
    }
    
    /**
     * Nested locks follow this order: this, then the map, then session_ inside destroyIterator. It
     * depends on session_ being set, which dispose guarantees by calling it first.
     */
    synchronized void disposeIterators() {
        
        synchronized (curveIteratorMap_) {
            
            // Iterate over a copy, since destroyIterator removes entries from the map
            java.util.Iterator iterator = new java.util.ArrayList(curveIteratorMap_.values()).iterator();
            
            for (; iterator.hasNext();) {
                destroyIterator((IFMECurveIterator)iterator.next());
            }
            
            // The loop has already removed each entry through destroyIterator. clear only makes
            // the map certainly empty.
            curveIteratorMap_.clear();

        }
    }

    /**
     * Adopts an existing native handle. Ownership defaults to true, so this wrapper deletes the
     * native curve collection unless setOwnsNative says otherwise.
     */
    FMEMultiCurve(FMESession session, long nativeHandle) {
        session_ = session;
        nativeHandle_ = nativeHandle;
    }
    
    /**
     * Private, so every instance carries a session and a handle.
     */
    private FMEMultiCurve() {}
    
	private native void _jni_delete();    

    /**
     * Frees the native object but does not destroy iterators or unregister from the geometry tools
     * the way dispose does. Clearing the handle makes a repeated call a no-op.
     */
    synchronized void deleteNative() {
        
        if (session_ != null && nativeHandle_ != 0) {
            
            // Without ownership, the native object is left alone and only the handle is dropped.
            if (ownsNativeObject_) {
                
                synchronized (session_) {
                    
                    this._jni_delete();
                }
            }
            
            nativeHandle_ = 0;
            
            session_ = null;
            
            return;
        }
    }

    /**
     * Appends a curve to a multi curve. Multi curves act as a 'bin' for curves. The multi curve takes ownership of the appended curve.
     * @param ipCurve The curve to add to the multi curve.
     */
    public void appendPart(IFMECurve ipCurve) {
        
        // After dispose, session_ is null and this lock throws NullPointerException.
        synchronized (session_) {
            
            _jni_appendPoint(ipCurve);
        }
        
        // The multi curve now holds the native curve, so the caller's wrapper must not free it.
        // The flag is changed only once the native append has returned.
        FMEUtil.setOwnsNative(ipCurve, false);
    }

    /**
     * Returns a curve iterator for iterating over the curves within a multi curve.
     * @return A curve iterator.
     */
    public IFMECurveIterator getIterator() {
        
        // Created with the current session and completed by the native call before it gets its
        // parent and is registered.
        IFMECurveIterator iterator = new FMECurveIterator(session_);
        
        synchronized (session_) {
            
             this._jni_getIterator(iterator);
        }
        
        ((FMECurveIterator)iterator).setParent(this);
        
        synchronized (curveIteratorMap_) {
            
            // The iterator is its own key, so removeCurveIteratorReference finds it without any
            // other lookup.
            curveIteratorMap_.put(iterator, iterator);

        }
        
        return iterator;
    }

    /**
     * Destroys a curve iterator and forgets the reference to it.
     */
    void destroyIterator(IFMECurveIterator iterator) {
        
        synchronized (session_) {
            
             // Native destruction comes first. cleanUp and removal from the map follow.
             this._jni_destroyIterator(iterator);
        }
        
        ((FMECurveIterator)iterator).cleanUp();
        
        removeCurveIteratorReference(iterator);
    }

    /**
     * Retrieves the curve at the given 0 based index.
     * @param iCurveIndex The curve index.
     * @return A curve.
     */
    public IFMECurve getCurveAt(int iCurveIndex) {
        
        IFMECurve pCurve;
        
        synchronized (session_) {
            
            // The 0 based index is handed to native code as is, with no Java-side range check.
            pCurve = _jni_getCurveAt(iCurveIndex);
        }
        
        return pCurve;
    }
       
    /**
     * Returns the number of curves in the multi curve object.
     * @return The number of curves.
     */
    public int numCurves() {
    
        int iResult;
        
        synchronized (session_) {
            
            iResult = this._jni_numCurves();
        }
        
        return iResult;
    }

    /**
     * Removes the last curve from the multi curve.
     * @return Last curve.
     */
    public IFMECurve removeLastCurve() {
        
        IFMECurve pCurve;
        
        synchronized (session_) {
            
            pCurve = this._jni_removeLastCurve();
        }
        
        // The removed curve leaves the collection, so its wrapper takes ownership and frees it on
        // dispose.
        FMEUtil.setOwnsNative(pCurve, true);
        
        return pCurve;
    }

    /**
     * Scales a geometry element in 3D.
     * @param dXScaleFactor Scale factor in the 'x' axis.
     * @param dYScaleFactor Scale factor in the 'y' axis.
     * @param dZScaleFactor Scale factor in the 'z' axis.
     * @exception FMEException If scaling fails.
     */
    public void scale(double dXScaleFactor, double dYScaleFactor, double dZScaleFactor) throws FMEException {
        
        synchronized (session_) {
        
            _jni_scale(dXScaleFactor, dYScaleFactor, dZScaleFactor);
        }
    }

    /**
     * Rotates a geometry element in 2D.
     * @param pRotatePoint The point around which we rotate.
     * @param dAngle The angle.
     * @exception FMEException If rotating fails.
     */
    public void rotate2D(IFMEPoint pRotatePoint, double dAngle) throws FMEException {
        
        synchronized (session_) {
        
            _jni_rotate2D(pRotatePoint,dAngle);
        }
    }

    /**
     * Offsets a multi curve by another point (vector).
     * @param pOffset The point to add to the current coordinate.
     * @exception FMEException If offsetting fails.
     */
    public void offset(IFMEPoint pOffset) throws FMEException {
        
        synchronized (session_) {
        
            _jni_offset(pOffset);
        }
    }

    /** Returns the classic type.
     * @return The classic type identifier.
     */
    public int classicType() {
        
        // Constant, with no native call or lock, so it still works after dispose. It is the same
        // value FMEMultiArea returns.
        return 512;
    }
    
    /**
     * Returns the bounds of the multi curve.
     * @param pMin The bottom left point.
     * @param pMax The top right point.
     */
    public void bounds(IFMEPoint pMin, IFMEPoint pMax) {
        
        synchronized (session_) {
        
            _jni_bounds(pMin, pMax);
        }
    }

    /**
     * Checks to see if the multi curve is 3D.
     * @return Whether the multi curve is 3D.
     */
    public boolean is3D() {
        
        boolean v;
        
        synchronized (session_) {
            
            v = _jni_is3D();
        }
        
        return v;
    }
    
    /**
     * Forces the multi curve to 2D.
     */
    public void force2D() {
        
        synchronized (session_) {
        
            _jni_force2D();
        }
    }
    
    /**
     * Forces the multi curve to 3D using the given Z value.
     */
    public void force3D(double dZValue) {
        
        synchronized (session_) {
        
            _jni_force3D(dZValue);
        }
    }
    
    /**
     * Takes a geometry visitor and applies it to this multi curve.
     * @param pVisitor Visitor object
     * @exception FMEException - visitor object is of bad version.
     */
    public void acceptGeometryVisitor(IFMEGeometryVisitor pVisitor)throws FMEException{
        
        /*
         * Perform version check.
         * If the version number does not match, then throw exception to warn the
         * user that the visitor does not match this API.
         */
        if (pVisitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion) {
            // Only visitor version 1 passes. A version 3 visitor produces "Incorrect visitor
            // version for <class>. Version 1 expected. Version 3 received". The visitor runs
            // outside the session lock.
            throw new FMEException("Incorrect visitor version for " + 
                    pVisitor.getClass().getName() + ". Version " + 
                    1 + " expected. Version " + 
                    pVisitor.getVersion() + " received", 
                    1, "");
        }
        
        /*
         * Apply the visitor to the geometry.
         */
        pVisitor.visitMultiCurve(this);
    }
    
    /**
     * Return the area of the multi curve. Curves have no area, so 0 is returned.
     * @return area value
     */
    public double getArea() {
        
        // Fixed at 0 with no native call, so it still answers after dispose.
        return 0;
    }
    
    /**
     * Disposes object and frees memory.
     */
    public synchronized void dispose() {
        
        // Shares deleteNative's guard, so only the first call does any work.
        if (session_ != null && nativeHandle_ != 0) {
            
            // Iterators are destroyed before the native collection is deleted, since
            // destroyIterator reaches them through it, and before session_ is cleared, since
            // destroyIterator locks on session_.
            this.disposeIterators();
            
            if (ownsNativeObject_) {
                
                synchronized (session_) {

                    _jni_delete();
                }
            }
            
            // Requires session_ to reach the geometry tools, so it runs before session_ is set to
            // null.
            session_.geometryTools().removeMultiCurveReference(this);
            
            nativeHandle_ = 0;
            
            session_ = null;
        }
    }
    
    /**
     * Determine if the geometry is represented as a collection of geometries.
     * @return Whether the geometry is a collection.
     */
    public boolean isCollection() {
        
        boolean bResult;
        
        synchronized (session_) {
            
            bResult = this._jni_isCollection();
        }
        
        return bResult;
    }

    /**
     * Dumps a list of measure names.
     * @param pNames A string array.
     */
    public void getMeasureNames(IFMEStringArray pNames) {
        
        synchronized (session_) {
            
             this._jni_getMeasureNames(pNames);
        }
    }
    
    /**
     * Clears all measures.
     */
    public void clearMeasures() {
        
        synchronized (session_) {
            
             this._jni_clearMeasures();
        }
    }

    /**
     * Are there any measures?
     * @return Whether there are any measures.
     */
    public boolean hasMeasures() {
        
        boolean bResult;
        
        synchronized (session_) {
            
            bResult = this._jni_hasMeasures();
        }
        
        return bResult;
    }

    /**
     * Checks if a particular measure exists.
     * @param sName Measure name.
     * @return True if it exists, false otherwise.
     */
    public boolean measureExists(String sName) {
        
        boolean bResult;
        
        synchronized (session_) {
            
            bResult = this._jni_measureExists(sName);
        }
        
        return bResult;
    }
    
    /**
     * Checks to see if a default measure exists.
     * @return True if it exists, false otherwise.
     */
    public boolean defaultMeasureExists()
    {
        boolean bResult;
        
        synchronized (session_) {
            
            bResult = this._jni_defaultMeasureExists();
        }
        
        return bResult;
    }
    
    /**
     * Dumps the list of all the attributes of the geometry.
     * @param pAttributes An array of attributes to fill in.
     */
    public void getAttributeNames(IFMEStringArray pAttributes) {
        
        synchronized (session_) {
            
             this._jni_getAttributeNames(pAttributes);
        }
    }
    
    /**
     * Removes all attributes that match the filter.
     * @param sMask A wild card or pattern mask.
     */
    public void removeAttributes(String sMask) {
        
        synchronized (session_) {
            
             this._jni_removeAttributes(sMask);
        }
    }
    
    /**
     * Copies attributes from another geometry.
     * @param pGeometry Geometry.
     * @param bOverwrite Overwrite or not.
     * @param sPrefix Prefix.
     * @param sSuffix Suffix.
     */
    public void copyAttributesFromGeometry(IFMEGeometry pGeometry, boolean bOverwrite, String sPrefix, String sSuffix) {
        
        synchronized (session_) {
            
             this._jni_copyAttributesFromGeometry(pGeometry, bOverwrite, sPrefix, sSuffix);
        }
    }
    
    /**
     * Copies attributes from a feature.
     * @param pFeature Feature.
     * @param bOverwrite Overwrite.
     * @param sPrefix Prefix.
     * @param sSuffix Suffix.
     */
    public void copyAttributesFromFeature(IFMEFeature pFeature, boolean bOverwrite, String sPrefix, String sSuffix) {
        
        synchronized (session_) {
            
             this._jni_copyAttributesFromFeature(pFeature, bOverwrite, sPrefix, sSuffix);
        }
    }
    
    /**
     * Copies attributes to a feature.
     * @param pFeature Feature.
     * @param bOverwrite Overwrite.
     * @param sPrefix Prefix.
     * @param sSuffix Suffix.
     */
    public void copyAttributesToFeature(IFMEFeature pFeature, boolean bOverwrite, String sPrefix, String sSuffix) {
        
        synchronized (session_) {
            
             this._jni_copyAttributesToFeature(pFeature, bOverwrite, sPrefix, sSuffix);
        }
    }
    
    /**
     * Returns a generic attribute from the geometry.
     * @param sAttrName Attribute name.
     * @return An attribute in the form of a boolean.
     * @exception FMEException If the attribute cannot be retrieved.
     */
    public boolean getAttribute(String sAttrName) throws FMEException {
        
        boolean bResult;
        
        synchronized (session_) {
            
            // A separate native call from getAttributeBoolean, although both return a boolean.
            bResult = this._jni_getAttribute(sAttrName);
        }
        
        return bResult;
    }
    
    /**
     * Returns a boolean attribute of the geometry.
     * @param sAttrName Attribute name.
     * @return An attribute in the form of a boolean.
     * @exception FMEException If the attribute cannot be retrieved.
     */
    public boolean getAttributeBoolean(String sAttrName) throws FMEException {
        
        boolean bResult;
        
        synchronized (session_) {
            
            bResult = this._jni_getAttributeBoolean(sAttrName);
        }
        
        return bResult;
    }
    
    /**
     * Returns a string attribute of the geometry.
     * @param sAttrName Attribute name.
     * @return An attribute in the form of a string.
     * @exception FMEException If the attribute cannot be retrieved.
     */
    public String getAttributeString(String sAttrName) throws FMEException {
        
        String strResult;
        
        synchronized (session_) {
            
            strResult = this._jni_getAttributeString(sAttrName);
        }
        
        return strResult;
    }
    
    /**
     * Returns an int attribute of the geometry.
     * @param sAttrName Attribute name.
     * @return An attribute in the form of a int.
     * @exception FMEException If the attribute cannot be retrieved.
     */
    public int getAttributeInt(String sAttrName) throws FMEException {
        
        int iResult;
        
        synchronized (session_) {
            
            iResult = this._jni_getAttributeInt(sAttrName);
        }
        
        return iResult;
    }
    
    /**
     * Returns a short attribute of the geometry.
     * @param sAttrName Attribute name.
     * @return An attribute in the form of a short.
     * @exception FMEException If the attribute cannot be retrieved.
     */
    public short getAttributeShort(String sAttrName) throws FMEException {
        
        short shResult;
        
        synchronized (session_) {
            
            shResult = this._jni_getAttributeShort(sAttrName);
        }
        
        return shResult;
    }
    
    /**
     * Returns a double attribute of the geometry.
     * @param sAttrName Attribute name.
     * @return An attribute in the form of a double.
     * @exception FMEException If the attribute cannot be retrieved.
     */
    public double getAttributeDouble(String sAttrName) throws FMEException {
        
        double dResult;
        
        synchronized (session_) {
            
            dResult = this._jni_getAttributeDouble(sAttrName);
        }
        
        return dResult;
    }
    
    /**
     * Returns a float attribute of the geometry.
     * @param sAttrName Attribute name.
     * @return An attribute in the form of a float.
     * @exception FMEException If the attribute cannot be retrieved.
     */
    public float getAttributeFloat(String sAttrName) throws FMEException {
        
        float fResult;
        
        synchronized (session_) {
            
            fResult = this._jni_getAttributeFloat(sAttrName);
        }
        
        return fResult;
    }
    
    /**
     * Adds a boolean attribute to the geometry.
     * @param sAttrName Attribute name.
     * @param bValue Attribute value.
     */
    public void setAttributeBoolean(String sAttrName, boolean bValue) {
        
        synchronized (session_) {
            
             this._jni_setAttributeBoolean(sAttrName, bValue);
        }
    }
    
    /**
     * Adds a string attribute to the geometry.
     * @param sAttrName Attribute name.
     * @param sValue Attribute value.
     */
    public void setAttributeString(String sAttrName, String sValue) {
        
        synchronized (session_) {
            
             this._jni_setAttributeString(sAttrName, sValue);
        }
    }
    
    /**
     * Adds an int attribute to the geometry.
     * @param sAttrName Attribute name.
     * @param iValue Attribute value.
     */
    public void setAttributeInt(String sAttrName, int iValue) {
        
        synchronized (session_) {
            
             this._jni_setAttributeInt(sAttrName, iValue);
        }
    }
    
    /**
     * Adds a short attribute to the geometry.
     * @param sAttrName Attribute name.
     * @param shValue Attribute value.
     */
    public void setAttributeShort(String sAttrName, short shValue) {
        
        synchronized (session_) {
            
             this._jni_setAttributeShort(sAttrName, shValue);
        }
    }
    
    /**
     * Adds a double attribute to the geometry.
     * @param sAttrName Attribute name.
     * @param dValue Attribute value.
     */
    public void setAttributeDouble(String sAttrName, double dValue) {
        
        synchronized (session_) {
            
             this._jni_setAttributeDouble(sAttrName, dValue);
        }
    }
    
    /**
     * Adds a float attribute to the geometry.
     * @param sAttrName Attribute name.
     * @param fValue Attribute value.
     */
    public void setAttributeFloat(String sAttrName, float fValue) {
        
        synchronized (session_) {
            
             this._jni_setAttributeFloat(sAttrName, fValue);
        }
    }
    
    /**
     * Every native method below is called only while the session monitor is held.
     */
    private native void _jni_appendPoint(IFMECurve pCurve);
    
    private native void _jni_getIterator(IFMECurveIterator iterator);
    
    private native void _jni_destroyIterator(IFMECurveIterator iterator);
    
    private native IFMECurve _jni_getCurveAt(int iCurveIndex);
    
    private native int _jni_numCurves();
    
    private native IFMECurve _jni_removeLastCurve();
    
    private native void _jni_scale(double dXScaleFactor, double dYScaleFactor, double dZScaleFactor);
    
    private native void _jni_rotate2D(IFMEPoint pRotatePoint, double dAngle);
    
    private native void _jni_offset(IFMEPoint pOffSet);
    
    private native void _jni_bounds(IFMEPoint pMin, IFMEPoint pMax);

    private native boolean _jni_is3D();
    
    private native void _jni_force2D();
    
    private native void _jni_force3D(double dZValue);
    
    private native boolean _jni_isCollection();
    
    private native boolean _jni_hasMeasures();
    
    private native boolean _jni_measureExists(String sName);
    
    private native boolean _jni_defaultMeasureExists();
    
    private native void _jni_clearMeasures();
    
    private native void _jni_getMeasureNames(IFMEStringArray pNames);
    
    private native void _jni_getAttributeNames(IFMEStringArray pAttributes);
    
    private native void _jni_removeAttributes(String sMask);
    
    private native void _jni_copyAttributesFromGeometry(IFMEGeometry pGeometry, boolean bOverwrite, String sPrefix, String sSuffix);
    
    private native void _jni_copyAttributesFromFeature(IFMEFeature pFeature, boolean bOverwrite, String sPrefix, String sSuffix);
    
    private native void _jni_copyAttributesToFeature(IFMEFeature pFeature, boolean bOverwrite, String sPrefix, String sSuffix);
    
    private native boolean _jni_getAttribute(String sAttrName);
    
    private native boolean _jni_getAttributeBoolean(String sAttrName);
    
    private native String _jni_getAttributeString(String sAttrName);
    
    private native int _jni_getAttributeInt(String sAttrName);
    
    private native short _jni_getAttributeShort(String sAttrName);
    
    private native double _jni_getAttributeDouble(String sAttrName);
    
    private native float _jni_getAttributeFloat(String sAttrName);
    
    private native void _jni_setAttributeBoolean(String sAttrName, boolean bValue);
    
    private native void _jni_setAttributeString(String sAttrName, String sValue);
    
    private native void _jni_setAttributeInt(String sAttrName, int iValue);
    
    private native void _jni_setAttributeShort(String sAttrName, short shValue);
    
    private native void _jni_setAttributeDouble(String sAttrName, double dValue);
    
    private native void _jni_setAttributeFloat(String sAttrName, float fValue);

    public void removeDefaultMeasure() {
        synchronized (session_) {
            _jni_removeDefaultMeasure();
        }
    }

    public void removeMeasure(final String measureName) {
        synchronized (session_) {
            _jni_removeMeasure(measureName);
        }
    }

    public void renameMeasure(final String sourceName, final String destName) {
        synchronized (session_) {
            _jni_renameMeasure(sourceName, destName);
        }
    }

    public boolean hasName() {
        synchronized (session_) {
            return (_jni_hasName());
        }
    }

    public void removeAttributes2(final String attributeNames, final boolean ignoreInternalAttrs,
                                  final boolean ignoreSystemAttrs) {
        synchronized (session_) {
            _jni_removeAttributes2(attributeNames, ignoreInternalAttrs, ignoreSystemAttrs);
        }
    }

    public void copyAttributeListFromFeature(final IFMEFeature sourceFeat, final boolean deepCopy,
                                             final IFMEStringArray attributeNameList, final String prefix) {
        synchronized (session_) {
            _jni_copyAttributeListFromFeature(sourceFeat, deepCopy, attributeNameList, prefix);
        }
    }

    public BigInteger getAttributeULongAsBigInt(final String name) throws FMEException {
        synchronized (session_) {
            BigInteger retBigInt;
            retBigInt = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
            if (retBigInt.compareTo(BigInteger.ZERO) < 0) {
                retBigInt = retBigInt.add(BigInteger.ONE.shiftLeft(64));
            }
            return (retBigInt);
        }
    }

    public long getAttributeLong(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttributeLong(name));
        }
    }

    public int getAttributeType(final String name) {
        synchronized (session_) {
            return (_jni_getAttributeType(name));
        }
    }

    public FMEAttributeProperties getAttributeNullMissingAndType(final String name) {
        synchronized (session_) {
            return (_jni_getAttributeNullMissingAndType(name));
        }
    }

    public void setAttributeBigIntAsULong(final String name, final BigInteger value) throws FMEException {
        BigInteger overflowChecking = BigInteger.valueOf(Long.MAX_VALUE);
        if (value.compareTo(overflowChecking.add(overflowChecking).add(BigInteger.ONE)) == 1 ||
        value.compareTo(BigInteger.ZERO) == -1) {
            throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
        }
        synchronized (session_) {
            final long longValue = value.longValue();
            _jni_setAttributeBigIntAsULong(name, longValue);
        }
    }

    public void setAttributeLong(final String name, final long value) {
        synchronized (session_) {
            _jni_setAttributeLong(name, value);
        }
    }

    public void setLabel(final String label) {
        synchronized (session_) {
            _jni_setLabel(label);
        }
    }

    public String getLabel() throws FMEException {
        synchronized (session_) {
            return (_jni_getLabel());
        }
    }

    public void deleteLabel() throws FMEException {
        synchronized (session_) {
            _jni_deleteLabel();
        }
    }

    public void copyLabelFromGeometry(final IFMEGeometry sourceGeom) {
        synchronized (session_) {
            _jni_copyLabelFromGeometry(sourceGeom);
        }
    }

    public double[] boundingBox() throws FMEException {
        synchronized (session_) {
            return (_jni_boundingBox());
        }
    }

    public double[] boundingCube() throws FMEException {
        synchronized (session_) {
            return (_jni_boundingCube());
        }
    }

    public void setAttributeNullWithType(final String name, final int type) {
        synchronized (session_) {
            _jni_setAttributeNullWithType(name, type);
        }
    }

    @Deprecated
    public void setName( final String name )
    {   setLabel( name ); }

    @Deprecated
    public String getName() throws FMEException
    {   return getLabel(); }

    @Deprecated
    public void deleteName() throws FMEException
    {   deleteLabel(); }

    @Deprecated
    public void copyNameFromGeometry( final IFMEGeometry sourceGeom )
    {   copyLabelFromGeometry( sourceGeom ); }

    private native void _jni_removeDefaultMeasure();
    private native void _jni_removeMeasure(String measureName);
    private native void _jni_renameMeasure(String oldName, String newName);
    private native boolean _jni_hasName();
    private native void _jni_removeAttributes2(String attributeNames, boolean ignoreInternalAttrs, boolean ignoreSystemAttrs);
    private native void _jni_copyAttributeListFromFeature(IFMEFeature sourceFeat, boolean deepCopy, IFMEStringArray attributeNameList, String prefix);
    private native long _jni_getAttributeULongAsBigInt(String name);
    private native long _jni_getAttributeLong(String name);
    private native int _jni_getAttributeType(String name);
    private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String name);
    private native void _jni_setAttributeBigIntAsULong(String name, long bitPattern);
    private native void _jni_setAttributeLong(String name, long value);
    private native void _jni_setLabel(String label);
    private native String _jni_getLabel();
    private native void _jni_deleteLabel();
    private native void _jni_copyLabelFromGeometry(IFMEGeometry sourceGeom);
    private native double[] _jni_boundingBox() throws FMEException;
    private native double[] _jni_boundingCube() throws FMEException;
    private native void _jni_setAttributeNullWithType(String name, int type);
}
