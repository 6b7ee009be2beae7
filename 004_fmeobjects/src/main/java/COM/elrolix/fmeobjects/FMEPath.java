package COM.elrolix.fmeobjects;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * <P>
 * An <b>FMEPath</b> instance represents a curve geometry made up of
 * connected segments (<b>IFMESegment</b> instances).
 * A path may have custom measures associated with it.
 * </P>
 */
final class FMEPath implements IFMEPath 
{
    /**
     * The FMESession that created this geometry.
     */
    private FMESession session_ = null;

    /**
     * Handle to native FME_Geometry object.
     */
    private long nativeHandle_ = 0;

    /**
     * Does this object own the native geometry? i.e. whether should we delete it
     * or not.
     */
    private boolean ownsNativeObject_ = true; 

    /**
     * Return instance handle.
     */
    long getNativeHandle()
    {
        // Becomes 0 once dispose or deleteNative has run. Non-zero means this wrapper still refers
        // to a live native geometry.
        return nativeHandle_;
    }

    /**
     * When set to false, dispose and deleteNative skip the native delete but still drop the
     * handle. The native geometry is then left to whichever object took ownership.
     */
    void setOwnsNative(boolean ownsNative)
    {
    	ownsNativeObject_ = ownsNative;
    }

    boolean getOwnsNative()
    {
    	return ownsNativeObject_;
    }


    /**
     * Segment iterators of this path, destroyed when the path is disposed.
     */
    private Map segmentIteratorMap_ = new Hashtable(20);

    /**
     * Removing a key that is not in the map does nothing, so a second removal for the same
     * iterator is harmless. Locks the map itself because this can be called while the path's own
     * monitor is not held.
     */
    void removeSegmentIteratorReference(Object key)
    {
        synchronized(segmentIteratorMap_) {
            segmentIteratorMap_.remove(key);
        }
    }

    /**
     * Destroy all segment iterator objects if they are not already deleted.
     */
    synchronized void disposeIterators() 
    {
        // Lock order here is this path, then the map, then the session (inside destroyIterator).
        // Other paths that take these locks should take them in the same order.
        synchronized(segmentIteratorMap_) {
            // Walk a copy, since destroyIterator removes entries from the map.
            Iterator iterator = new java.util.ArrayList(segmentIteratorMap_.values()).iterator();
            while (iterator.hasNext()) {
                IFMESegmentIterator i = (IFMESegmentIterator)iterator.next();
                destroyIterator(i); 
            }
            iterator = null;
            // The map is emptied only after every iterator has been destroyed, so a later dispose
            // finds nothing left to destroy.
            segmentIteratorMap_.clear();
        }
    }

    /**
     * Wrap an existing native path handle.
     */
    FMEPath(FMESession session, long handle)
    {
        session_ = session;
        nativeHandle_ = handle;
    }

    /**
     * Private default constructor.
     */
    private FMEPath()
    {
    }

    /**
     * Delete native object.
     */
    private native void _jni_delete();

    /**
     * Repeat calls do nothing, because the handle is zeroed on the first call. Unlike dispose,
     * this neither destroys iterators nor unregisters the path from the session's geometry tools.
     */
    synchronized void deleteNative()
    {
    	if (session_ != null && nativeHandle_ != 0) {
            if (ownsNativeObject_) {
                synchronized(session_) {
                    _jni_delete();
                }
            }
            // The handle and session are cleared even when the native object is not owned, so this
            // wrapper never touches it again.
            nativeHandle_ = 0;
            session_ = null;
    	}
    }

    /**
     * Append a curve to this path. Ownership of the curve passes to the path.
     * 
     * @param curve The curve (segment) to append.
     */
    public void appendCurve(IFMECurve curve)
    {
        // Every native call holds the session's monitor, so calls into one session run one at a
        // time. After dispose, session_ is null and this synchronized block throws
        // NullPointerException.
        synchronized (session_) {
            _jni_appendCurve(curve);
        }
        // Ownership is given up only after the native call returns. If the native call throws, the
        // caller still owns the curve.
        FMEUtil.setOwnsNative(curve, false);
    }

    private native void _jni_appendCurve(IFMECurve curve);

    /**
     * Extend the path to a point. Ownership of the point passes to the path.
     * 
     * @param endPoint FMEPoint to end at.
     */
    public void extendToPoint(IFMEPoint endPoint)
    {
        synchronized (session_) {
            _jni_extendToPoint(endPoint);
        }
        // After this, disposing the point object no longer deletes the native point, which now
        // belongs to the path.
        FMEUtil.setOwnsNative(endPoint, false);
    }

    private native void _jni_extendToPoint(IFMEPoint endPoint);

    /**
     * Extend the path to a 2D point specified by x, y.
     * 
     * @param x x coordinate of point to end at.
     * @param y y coordinate of point to end at.
     */
    public void extendToPointXY(double x, double y)
    {
        // No point object is passed here, so no ownership changes hands.
        synchronized (session_) {
            _jni_extendToPointXY(x, y);
        }
    }

    private native void _jni_extendToPointXY(double x, double y);

    /**
     * Extend this path to a 3D point specified by x, y, z.
     * 
     * @param x x coordinate of point to end at.
     * @param y y coordinate of point to end at.
     * @param z z coordinate of point to end at.
     */
    public void extendToPointXYZ(double x, double y, double z)
    {
        synchronized (session_) {
            _jni_extendToPointXYZ(x, y, z);
        }
    }

    private native void _jni_extendToPointXYZ(double x, double y, double z);

    /**
     * This method generates a <b>IFMESegmentIterator</b> object
     * over the segments of this path.
     * 
     * @return reference to an iterator on this path's segments
     */
    public IFMESegmentIterator getIterator()
    {
        // The iterator is built with this path's session before the native call so that the native
        // side has an object to bind. The caller receives it already bound.
        FMESegmentIterator si = new FMESegmentIterator(session_);
        synchronized(session_) {
            _jni_getIterator(si);
        }
        synchronized(segmentIteratorMap_) {
            segmentIteratorMap_.put(si, si);
        }
        return si;
    }

    /**
     * This gets rid of an iterator on this path instance.
     */
    void destroyIterator(IFMESegmentIterator it)
    {
        // The native iterator is destroyed first, then the Java wrapper is cleaned up, then the
        // reference is dropped. This way the map never loses an iterator whose native side is
        // still alive.
        synchronized(session_) {
            _jni_destroyIterator(it);
        }
        ((FMESegmentIterator)it).cleanUp();
        this.removeSegmentIteratorReference(it);
    }

    private native void _jni_getIterator(FMESegmentIterator it);
    private native void _jni_destroyIterator(IFMESegmentIterator it);

    /**
     * Return a reference to a segment object.
     */
    public IFMESegment getSegmentAt(int index)
    {
        synchronized (session_) {
            // The index is passed to the native side unchecked. Range handling is whatever the
            // native call does.
            return _jni_getSegmentAt(index);
        }
    }

    private native IFMESegment _jni_getSegmentAt(int index);

    /**
     * Return the number of segments making up the path.
     * 
     * @return number of segments
     */
    public int numSegments() 
    {
        synchronized (session_) {
            return _jni_numSegments();
        }
    }

    private native int _jni_numSegments();

    /**
     * Extract a segment from the end of this path.
     * 
     * @return the extracted segment
     */
    public IFMESegment removeEndSegment()
    {
        synchronized (session_) {
            // The returned segment comes out of this path, so the segment count drops by one when
            // a segment is removed.
            return _jni_removeEndSegment();
        }
    }

    private native IFMESegment _jni_removeEndSegment();

    /**
     * This method retreives the starting point of the path.
     * @param ptObject an IFMEPoint to be fill with the path's start point
     */
    public void getStartPoint(IFMEPoint ptObject)
    	throws FMEException 
    {
        // The caller's point is filled in place and keeps its ownership, unlike extendToPoint,
        // which hands the point over.
        synchronized (session_) {
            _jni_getStartPoint(ptObject);
        }
    }

    private native void _jni_getStartPoint(IFMEPoint ptObject);

    public void getEndPoint(IFMEPoint ptObject)
    	throws FMEException 
    {
        synchronized (session_) {
            _jni_getEndPoint(ptObject);
        }
    }

    private native void _jni_getEndPoint(IFMEPoint ptObject);

    /**
     * Reverse the direction of this path.
     */
    public void reverse()
    {
        synchronized (session_) {
            _jni_reverse();
        }
    }

    private native void _jni_reverse();

    /**
     * Scale this path by the given value
     */
    public void scale(double dx, double dy, double dz)
    	throws FMEException 
    {
        synchronized (session_) {
            _jni_scale(dx, dy, dz);
        }
    }

    private native void _jni_scale(double dx, double dy, double dz);

    // rotates this path by angle about the given point in 2D.
    public void rotate2D(IFMEPoint ptCntr, double angle)
    	throws FMEException 
    {
        synchronized (session_) {
            _jni_rotate2D(ptCntr, angle);
        }
    }

    private native void _jni_rotate2D(IFMEPoint ptCntr, double angle);

    // offsets this path by the deltas specified in FMEPoint.
    public void offset(IFMEPoint deltaPt)
    	throws FMEException 
    {
        synchronized (session_) {
            _jni_offset(deltaPt);
        }
    }
    private native void _jni_offset(IFMEPoint deltaPt);

    public IFMELine getAsLine()
    {
        synchronized (session_) {
            return _jni_getAsLine();
        }
    }

    private native IFMELine _jni_getAsLine();

    /**
     * Return whether this path is closed in 2D.
     * 
     * @return true if it's closed, otherwise false
     */
    public boolean isClosed2D() 
    {
        synchronized (session_) {
            return _jni_isClosed2D();
        }
    }

    private native boolean _jni_isClosed2D();

    /**
     * Accept an FMECurveVisitor. That is delegate processing the geometry part to
     * the visitor.
     * 
     * @param curveVisitor FMECurveVisitor object
     */
    public void acceptCurveVisitor(IFMECurveVisitor curveVisitor)
        throws FMEException
    {
         // Only visitor version 1 is accepted. Any other version fails with error code 1 before
         // the visitor sees this path.
         if (curveVisitor.getVersion() != 1) {
            throw new FMEException("Incorrect visitor version for " +
                    curveVisitor.getClass().getName() + ". Version " +
                    1 
                    + " expected. Version " + curveVisitor.getVersion() 
                    + " received", 1, ""); 
        }
        curveVisitor.visitPath(this);
    }

    /**
     * Fill the given array with the names of the custom measures.
     */
    public void getMeasureNames(IFMEStringArray measureNames) 
    {
        synchronized (session_) {
            _jni_getMeasureNames(measureNames);
        }
    }

    private native void _jni_getMeasureNames(IFMEStringArray measureNames);

    /**
     * Clear the custom measures of this path.
     */
    public void clearMeasures()
    {
        synchronized (session_) {
            _jni_clearMeasures();
        }
    }

    private native void _jni_clearMeasures();

    /**
     * Snip this path between the given start and end positions.
     */
    public void snip(int parameterType, boolean isCumulative,
                       double startParam, double endParam)
    	throws FMEException 
    {
        synchronized (session_) {
            _jni_snip(parameterType, isCumulative, startParam, endParam);
        }
    }
    
    private native void _jni_snip(int parameterType, boolean isCumulative,
            double startParam, double endParam);

    /**
     * Snip this path between two points. Ownership of both points passes
     * to the path.
     * 
     * @param ptFrom FMEPoint for the start position
     * @param ptTo FMEPoint for the end position
     */
    public void snipByPoints(IFMEPoint ptFrom, IFMEPoint ptTo)
    	throws FMEException 
    {
        // Both points are handed to the path. Ownership is cleared on each only after the native
        // snip returns without throwing.
        synchronized (session_) {
            _jni_snipByPoints(ptFrom, ptTo);
        }
        FMEUtil.setOwnsNative(ptFrom, false);
        FMEUtil.setOwnsNative(ptTo, false);
    }

    private native void _jni_snipByPoints(IFMEPoint ptFrom, IFMEPoint ptTo);

    /**
     * Set the start point of this path.
     */
    public void setStartPoint(IFMEPoint ptValue)
    	throws FMEException 
    {
        synchronized (session_) {
            _jni_setStartPoint(ptValue);
        }
    }

    private native void _jni_setStartPoint(IFMEPoint ptValue);

    /**
     * Set the end point of this path.
     */
    public void setEndPoint(IFMEPoint endPoint)
    	throws FMEException 
    {
        synchronized (session_) {
            _jni_setEndPoint(endPoint);
        }
    }

    private native void _jni_setEndPoint(IFMEPoint endPoint);

    /**
     * Returns the constant 2 without calling the native side.
     */
    public int classicType()
    {
        return 2;
    }

    private native int _jni_classicType();

    /**
     * Calculate the bounds of this path.
     */
    public void bounds(IFMEPoint lowerLeft, IFMEPoint upperRight)
    {
        synchronized (session_) {
            _jni_bounds(lowerLeft, upperRight);
        }
    }

    private native void _jni_bounds(IFMEPoint lowerLeft, IFMEPoint upperRight);

    /**
     * Determine if this FMEPath is 3D.
     */
    public boolean is3D()
    {
        synchronized (session_) {
            return _jni_is3D();
        }
    }

    private native boolean _jni_is3D();

    /**
     * Force this path to 2D.
     */
    public void force2D()
    {
        synchronized (session_) {
            _jni_force2D();
        }
    }

    private native void _jni_force2D();

    /**
     * Force this path to 3D using the given z value.
     */
    public void force3D(double z)
    {
        synchronized (session_) {
            _jni_force3D(z);
        }
    }

    private native void _jni_force3D(double z);

    /**
     * Accept an FMEGeometryVisitor. That is delegate processing the geometry part to
     * the visitor.
     * 
     * @param visitor FMEGeometryVisitor object
     */
    public void acceptGeometryVisitor(IFMEGeometryVisitor visitor)
        throws FMEException
    {
         // Same version rule as acceptCurveVisitor: only version 1 reaches visitPath.
         if (visitor.getVersion() != 1) {
            throw new FMEException("Incorrect visitor version for " +
                    visitor.getClass().getName() + ". Version " +
                    1 
                    + " expected. Version " + visitor.getVersion() 
                    + " received", 1, ""); 
        }
        visitor.visitPath(this);
    }


    /**
     * Return the area of this path.
     * @return area
     */
    public double getArea()
    {
        synchronized (session_) {
            return _jni_getArea();
        }
    }

    private native double _jni_getArea();


    /**
     * <b>dispose</b> is called to dispose of the path. Once dispose is called
     * do not use the path instance as it will be invalid. 
     */
    public synchronized void dispose() 
    {
    	// This check makes dispose a no-op on a second call or after deleteNative, since both
    	// leave the handle at 0.
    	if (session_ != null && nativeHandle_ != 0) {
            // Iterators are destroyed even when the native path is not owned. Their wrappers
            // belong to this path regardless of who owns the geometry. They go first, while the
            // native path they are destroyed through still exists.
            disposeIterators();
            if (ownsNativeObject_) {
                synchronized(session_) {
                    _jni_delete();
                }
            }
            // This step and disposeIterators both still need session_, so session_ is nulled last.
            session_.geometryTools().removePathReference(this);
            // Zeroing the handle marks this path as disposed. Any later method that locks the null
            // session_ throws NullPointerException.
            nativeHandle_ = 0;
            session_ = null;
    	}
    }


    /**
     * Return whether this path is a collection.
     * @return true yes, otherwise no.
     */  
    public boolean isCollection() 
    {
        synchronized(session_) {
            return _jni_isCollection();
        }
    }

    private native boolean _jni_isCollection();


    /**
     * Return true if this path has measures.
     */
    public boolean hasMeasures()
    {
        synchronized (session_) {
            return _jni_hasMeasures();
        }
    }

    private native boolean _jni_hasMeasures();

    /**
     * Check whether measure with given name exists on the path.
     */   
    public boolean measureExists(String measureName)
    {
        synchronized (session_) {
            return _jni_measureExists(measureName);
        }
    }

    private native boolean _jni_measureExists(String measureName);

    /**
     * Check whether default measure exists on the path.
     */   
    public boolean defaultMeasureExists()
    {
        synchronized (session_) {
            return _jni_defaultMeasureExists();
        }
    }

    private native boolean _jni_defaultMeasureExists();

    /**
     * Fill the given array with the names of this path's attributes.
     */ 
    public void getAttributeNames(IFMEStringArray names) 
    {
        synchronized (session_) {
            _jni_getAttributeNames(names);
        }
    }

    private native void _jni_getAttributeNames(IFMEStringArray names);

    /**
     * Remove attributes from this path.
     */   
    public void removeAttributes(String name) 
    {
        synchronized (session_) {
            _jni_removeAttributes(name);
        }
    }

    private native void _jni_removeAttributes(String name);

    /**
     * Copy attributes from another geometry to this path.
     */   
    public void copyAttributesFromGeometry(IFMEGeometry geometry, boolean overwrite, 
                                           String oldPrefix, String newPrefix)
    {
        synchronized (session_) {
            _jni_copyAttributesFromGeometry(geometry, overwrite, oldPrefix, newPrefix);
        }
    }

    private native void _jni_copyAttributesFromGeometry(IFMEGeometry geometry, 
        boolean overwrite, String oldPrefix, String newPrefix);

    /**
     * Copy attributes from a feature to this path.
     */   
    public void copyAttributesFromFeature(IFMEFeature feature, boolean overwrite, 
                                          String oldPrefix, String newPrefix)
    {
        synchronized (session_) {
            _jni_copyAttributesFromFeature(feature, overwrite, oldPrefix, newPrefix);
        }
    }

    private native void _jni_copyAttributesFromFeature(IFMEFeature feature, 
        boolean overwrite, String oldPrefix, String newPrefix);

    /**
     * Copy attributes from this path to a feature.
     */   
    public void copyAttributesToFeature(IFMEFeature feature, boolean overwrite, 
                                        String oldPrefix, String newPrefix)
    {
        synchronized (session_) {
            _jni_copyAttributesToFeature(feature, overwrite, oldPrefix, newPrefix);
        }
    }

    private native void _jni_copyAttributesToFeature(IFMEFeature feature, 
        boolean overwrite, String oldPrefix, String newPrefix);

    /**
     * Query the named attribute.
     *
     * @param name the name of the attribute 
     * @return the result of the query
     */
    public boolean getAttribute(String name)
    	throws FMEException 
    {
        // Returns a boolean result for the named attribute rather than its value. The typed
        // getters below return the value.
        synchronized(session_) {
            return _jni_getAttribute(name);
        }
    }

    private native boolean _jni_getAttribute(String name);

    /**
     * Get the value of an attribute as a boolean.
     */ 
    public boolean getAttributeBoolean(String name)
    	throws FMEException 
    {
        synchronized(session_) {
            return _jni_getAttributeBoolean(name);
        }
    }

    private native boolean _jni_getAttributeBoolean(String name);

    /**
     * Get the value of an attribute as a character sequence.
     */    
    public String getAttributeString(String name)
    	throws FMEException 
    {
        synchronized(session_) {
            return _jni_getAttributeString(name);
        }
    }

    private native String _jni_getAttributeString(String name);

    /**
     * Get the value of an attribute as an integer.
     */   
    public int getAttributeInt(String name)
    	throws FMEException 
    {
        synchronized(session_) {
            return _jni_getAttributeInt(name);
        }
    }

    private native int _jni_getAttributeInt(String name);

    /**
     * Get the value of an attribute as a short integer.
     */   
    public short getAttributeShort(String name)
    	throws FMEException 
    {
        synchronized(session_) {
            return _jni_getAttributeShort(name);
        }
    }

    private native short _jni_getAttributeShort(String name);

    /**
     * Get the value of an attribute as a double floating point value.
     */   
    public double getAttributeDouble(String name)
    	throws FMEException 
    {
        synchronized(session_) {
            return _jni_getAttributeDouble(name);
        }
    }

    private native double _jni_getAttributeDouble(String name);

    /**
     * Get the value of an attribute as a single floating point value.
     */   
    public float getAttributeFloat(String name)
    	throws FMEException 
    {
        synchronized(session_) {
            return _jni_getAttributeFloat(name);
        }
    }

    private native float _jni_getAttributeFloat(String name);

    private native byte[] _jni_getAttributeBinary(String name);

    /**
     * Set the value of an attribute to a boolean value.
     */    
    public void setAttributeBoolean(String name, boolean value)
    {
        synchronized(session_) {
            _jni_setAttributeBoolean(name, value);
        }
    }

    private native void _jni_setAttributeBoolean(String name, boolean value);

    /**
     * Set the value of an attribute to a character sequence value.
     */     
    public void setAttributeString(String name, String value)
    {
        synchronized(session_) {
            _jni_setAttributeString(name, value);
        }
    }

    private native void _jni_setAttributeString(String name, String value);

    /**
     * Set the value of an attribute to a integer value.
     */    
    public void setAttributeInt(String name, int value)
    {
        synchronized(session_) {
            _jni_setAttributeInt(name, value);
        }
    }

    private native void _jni_setAttributeInt(String name, int value);

    /**
     * Set the value of an attribute to a short integer value.
     */    
    public void setAttributeShort(String name, short value)
    {
        synchronized(session_) {
            _jni_setAttributeShort(name, value);
        }
    }

    private native void _jni_setAttributeShort(String name, short value);

    /**
     * Set the value of an attribute to a double floating point value.
     */    
    public void setAttributeDouble(String name, double value)
    {
        synchronized(session_) {
            _jni_setAttributeDouble(name, value);
        }
    }

    private native void _jni_setAttributeDouble(String name, double value);

    /**
     * Set the value of an attribute to a single floating point value.
     */    
    public void setAttributeFloat(String name, float value)
    {
        synchronized(session_) {
            _jni_setAttributeFloat(name, value);
        }
    }

    private native void _jni_setAttributeFloat(String name, float value);
}
