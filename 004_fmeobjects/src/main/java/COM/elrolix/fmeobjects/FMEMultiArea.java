package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * A multi area is a collection of areas.  Areas are not interconnected.
 */

final class FMEMultiArea implements IFMEMultiArea {
    
    /**
     * session_ and a non-zero nativeHandle_ together mark a live wrapper. dispose and deleteNative
     * clear both. After that, every method that locks on session_ throws NullPointerException.
     */
    private FMESession session_ = null;
    private long nativeHandle_ = 0;
    /**
     * dispose and deleteNative free the native multi area only while this is true. Whoever takes
     * over the native object sets it to false through setOwnsNative.
     */
    private boolean ownsNativeObject_ = true;
    
    /**
     * Holds the iterators handed out by getIterator, each keyed by itself, so dispose can destroy
     * any that were never released. The code also locks the map so the copy in disposeIterators
     * sees a stable set.
     */
    private java.util.Map areaIteratorMap_ = new java.util.Hashtable(20);
    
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
     * Also reached from destroyIterator. Removing an absent key does nothing, so a repeated call
     * for the same iterator is harmless.
     */
    void removeAreaIteratorReference(Object key) {
        
        synchronized (areaIteratorMap_) {
            
            areaIteratorMap_.remove(key);

        }
    }
    
    /**
     * Locks are taken in this order: this, then the map, then session_ inside destroyIterator.
     * session_ must still be set, so dispose calls this before clearing it.
     */
    synchronized void disposeIterators() {
        
        synchronized (areaIteratorMap_) {
            
            // Iterate over a copy, since destroyIterator removes entries from the map
            java.util.Iterator iterator = new java.util.ArrayList(areaIteratorMap_.values()).iterator();
            
            for (; iterator.hasNext();) {
                
                destroyIterator((IFMEAreaIterator)iterator.next());
            }
            
            // Each destroyIterator call has already removed its own entry. clear leaves the map
            // empty either way.
            areaIteratorMap_.clear();

        }
    }

    /**
     * Wraps an existing native handle. Ownership starts as true, so this wrapper frees the native
     * object unless told otherwise.
     */
    FMEMultiArea(FMESession session, long nativeHandle) {
        session_ = session;
        nativeHandle_ = nativeHandle;
    }

    /**
     * Private, so no instance exists without a session and a handle.
     */
    private FMEMultiArea() {}
    
	private native void _jni_delete();
    
    /**
     * Frees the native object but leaves open iterators and the geometry-tools registration
     * untouched, unlike dispose. The handle and session are cleared whether or not the object was
     * owned, so a second call does nothing.
     */
    synchronized void deleteNative() {
        
        if (session_ != null && nativeHandle_ != 0) {
            
            // A wrapper that does not own the native object only drops its handle.
            if (ownsNativeObject_ == true) {
                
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
     * Appends an area to a multi area.  Multi areas act as a 'bin' for
     * areas.  The multi area takes ownership of the appended area.
     * @param ipArea The area to add to the multi area.
     */
    public void appendPart(IFMEArea ipArea) {
        
        // Throws NullPointerException after dispose, before anything is appended.
        synchronized (session_) {
            
             this._jni_appendArea(ipArea);
        }

        // The multi area now holds the native area, so the passed wrapper must not free it on its
        // own dispose. The flag changes only after the native append has returned.
        FMEUtil.setOwnsNative(ipArea, false);
    }
    
    /**
     * Returns an area iterator for iterating over the areas
     * within a multi area.
     * @return An area iterator.
     */
    public IFMEAreaIterator getIterator() {
        
        // The iterator is built with the current session, filled in by the native call, and only
        // then given its parent and registered.
        IFMEAreaIterator iterator = new FMEAreaIterator(session_);
        
        synchronized (session_) {
            
             this._jni_getIterator(iterator);
        }
        
        ((FMEAreaIterator)iterator).setParent(this);
        
        // Key and value are the same object, so removeAreaIteratorReference can find the entry
        // from the iterator alone.
        synchronized (areaIteratorMap_) {
            
            areaIteratorMap_.put(iterator, iterator);

        }
        
        return iterator;
    }
    
    /**
     * Destroys an area iterator and forgets the reference to it.
     */
    void destroyIterator(IFMEAreaIterator iterator) {
        
        // The native iterator is destroyed first. The Java wrapper is cleaned up and dropped from
        // the map only afterwards.
        synchronized (session_) {
            
             this._jni_destroyIterator(iterator);
        }
        
        ((FMEAreaIterator)iterator).cleanUp();
        
        removeAreaIteratorReference(iterator);
    }

    /**
     * Retrieves the area at the given 0 based index.
     * @param iAreaIndex The area index.
     * @return An area.
     */
    public IFMEArea getAreaAt(int iAreaIndex) {
        
        IFMEArea pArea;
        
        synchronized (session_) {
            
            // The 0 based index is passed to native code without any check on the Java side.
            pArea = this._jni_getAreaAt(iAreaIndex);
        }
        
        return pArea;
    }
       
    /**
     * Returns the number of areas in the multi area object.
     * @return The number of areas.
     */
    public int numAreas() {
    
        int iResult;
        
        synchronized (session_) {
            
            iResult = this._jni_numAreas();
        }
        
        return iResult;
    }
    
    /**
     * Removes the last area from the multi area.
     * @return An area.
     */
    public IFMEArea removeLastArea() {
        
        IFMEArea pArea;
        
        synchronized (session_) {
            
            pArea = this._jni_removeLastArea();
        }
        
        // The removed area no longer belongs to the multi area, so its wrapper becomes the owner
        // and frees it on dispose.
        FMEUtil.setOwnsNative(pArea, true);
        
        return pArea;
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
            
            _jni_rotate2D(pRotatePoint, dAngle);
        }
    }

    /**
     * Offsets a multi area by another point (vector).
     * @param pOffSet The point to add to the current coordinate.
     * @exception FMEException If offsetting fails.
     */
    public void offset(IFMEPoint pOffSet) throws FMEException {
        
        synchronized (session_) {
            
            _jni_offset(pOffSet);
        }
    }

    /**
     * Returns the classic type.
     * @return The classic type identifier.
     */
    public int classicType() {
        
        // A constant with no native call, so it still answers after dispose. FMEMultiCurve returns
        // the same value.
        return 512;
    }
    
    /**
     * Returns the bounds of the multi area.
     * @param pMin The bottom left point.
     * @param pMax The top right point.
     */
    public void bounds(IFMEPoint pMin, IFMEPoint pMax) {
        
        synchronized (session_) {
            
            _jni_bounds(pMin, pMax);
        }
    }
    
    /**
     * Checks to see if the multi area is 3D.
     * @return Whether the multi area is 3D.
     */
    public boolean is3D() {
        
        boolean bResult;
        
        synchronized (session_) {
            
             bResult = this._jni_is3D();
        }
        
        return bResult;
    }
    
    /**
     * Forces the multi area to 2D.
     */
    public void force2D() {
        
        synchronized (session_) {
            
             this._jni_force2D();
        }
    }
    
    /**
     * Forces the multi area to 3D using the given Z value.
     */
    public void force3D(double dZValue) {
        
        synchronized (session_) {
            
             this._jni_force3D(dZValue);
        }
    }
    
    /**
     * Takes a geometry visitor and applies it to this multi area. 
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
            // Only visitor version 1 is accepted. A version 2 visitor gets "Incorrect visitor
            // version for <class>. Version 1 expected. Version 2 received". The visitor itself
            // runs without the session lock.
            throw new FMEException("Incorrect visitor version for " + 
                    pVisitor.getClass().getName() + ". Version " + 
                    1 + " expected. Version " + 
                    pVisitor.getVersion() + " received", 
                    1, "");
        }
        
        /*
         * Apply the visitor to the geometry.
         */
        pVisitor.visitMultiArea(this);
    }
    
    /**
     * Return the area of the multi area.
     * @return area value
     */
    public double getArea() {
        
        double dArea;
        
        synchronized (session_) {
            
            // Computed natively, unlike FMEMultiCurve, which returns 0 without a native call.
            dArea = this._jni_getArea();
        }
        
        return dArea;
    }
    
    /**
     * Disposes object and frees memory.
     */
    public synchronized void dispose() {
        
        // Same guard as deleteNative, so the body runs at most once and later calls do nothing.
        if (session_ != null && nativeHandle_ != 0) {
            
            // Runs before the native multi area is deleted, since destroyIterator reaches the
            // iterators through it, and while session_ is still set, because destroyIterator
            // locks on it.
            this.disposeIterators();
            
            if (ownsNativeObject_ == true) {
                
                synchronized (session_) {
                    
                    this._jni_delete();
                }
            }

            // Needs session_ to reach the geometry tools, so it must come before session_ is
            // cleared.
            session_.geometryTools().removeMultiAreaReference(this);
            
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
    public boolean defaultMeasureExists() {
        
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
     * @param sMask A wildcard or pattern mask.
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
            
            // A separate native call from getAttributeBoolean, though both return a boolean.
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
     * Each native method below is called only while the session monitor is held.
     */
    private native void _jni_appendArea(IFMEArea pArea);
    
    private native void _jni_getIterator(IFMEAreaIterator iterator);
    
    private native void _jni_destroyIterator(IFMEAreaIterator iterator);
    
    private native IFMEArea _jni_getAreaAt(int iAreaIndex);
    
    private native int _jni_numAreas();
    
    private native IFMEArea _jni_removeLastArea();
    
    private native void _jni_scale(double dXScaleFactor, double dYScaleFactor, double dZScaleFactor);
    
    private native void _jni_rotate2D(IFMEPoint pRotatePoint, double dAngle);
    
    private native void _jni_offset(IFMEPoint pOffSet);
    
    private native void _jni_bounds(IFMEPoint pMin, IFMEPoint pMax);
    
    private native boolean _jni_is3D();
    
    private native void _jni_force2D();
    
    private native void _jni_force3D(double dZValue);
    
    private native double _jni_getArea();
    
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
