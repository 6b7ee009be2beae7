package COM.elrolix.fmeobjects;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * FMEPartIterator implements IFMEPartIterator. It is a class for accessing subpart information about an IFMEGeometry.
*/
final class FMEPartIterator implements IFMEPartIterator
{
	// session object - used to synchronize native-called methods.
	private FMESession session_ = null;
	
	// the owning FMEFeature, if the part iterator was retrieved from it
	private FMEFeature parentFeature_ = null;

	// the owning FMEPartIterator, if this is a sub-part iterator
	private FMEPartIterator parentPartIter_ = null;

	// the native address of the underlying object.
	private long nativeHandle_ = 0;
	
	// map of child part iterators, so they can be cascaded deleted
	private Map partIterMap_ = new Hashtable(5);
	
	/**
	 * Used internally to get a reference to the underlying FME Internal object.
	 * @exclude
	 */
	long getNativeHandle()
	{
		// The handle is zero once this iterator has been deleted or disposed.
		return nativeHandle_;
	}

	/**
	 * Constructor that is called internally by the factory methods.
	 * @exclude
	 */
	FMEPartIterator(FMESession session, FMEFeature parentFeature, long nativeHandle)
	{
		// This is a top-level iterator. Its native handle is released through the owning feature.
		super();
		session_ = session;
		parentFeature_ = parentFeature;
		parentPartIter_ = null;
		nativeHandle_ = nativeHandle;
	}
	
	/**
	 * Constructor that is called internally by the factory methods.
	 * @exclude
	 */
	FMEPartIterator(FMESession session, FMEPartIterator parentPartIter, long nativeHandle)
	{
		// This is a sub-part iterator. Its native handle is released through the parent iterator's
		// deletePartIterator().
		super();
		session_ = session;
		parentFeature_ = null;
		parentPartIter_ = parentPartIter;
		nativeHandle_ = nativeHandle;
	}
	
	/**
	 * Private default constructor.
	 */
	private FMEPartIterator()
	{
		super();
	}

	/**
	 * Deletes this part iterator.
	 * @exclude
	 */
	synchronized void deleteNative()
	{
		// Children go first, so every sub-part handle is released before this iterator's own
		// handle.
		deletePartIterators();
		if (parentFeature_ != null)
		{
			// When the parent is an iterator, the map entry stays. The parent is iterating its map
			// and clears it once its loop ends. Removing the entry from here would break the
			// parent's fail-fast Hashtable iterator.
			parentFeature_.deletePartIterator(nativeHandle_);
			parentFeature_ = null;
		}
		if (parentPartIter_ != null)
		{
			parentPartIter_.deletePartIterator(nativeHandle_);
			parentPartIter_ = null;
		}
		// Only the handle is zeroed. session_ stays set, so later native calls still take the lock
		// but run on a zero handle.
		nativeHandle_ = 0;
	}

	// deletes the native part iterator handle
	void deletePartIterator(long partIterator)
	{
		// This frees a child's native handle. Children call it on their parent, and it takes the
		// parent's session lock.
		synchronized (session_) 
		{
			_jni_deletePartIterator(partIterator);
		}
    }
    
    private native void _jni_deletePartIterator(long partIterator);

    /**
     * Removes a child part iterator from the map of tracked sub-part iterators.
     */
    synchronized void removePartIteratorReference(Object key)
    {
    	// Keys are the child objects themselves, matched by identity because FMEPartIterator does
    	// not override equals or hashCode.
    	partIterMap_.remove(key);
    }
    
    /**
     * deletePartIterators() deletes all cached sub-part iterators
     */
    private synchronized void deletePartIterators()
    {
    	Object keyObject = null;
    	FMEPartIterator partIterObject = null;
    	// incrementally get all cached nodes
        Iterator nodes = partIterMap_.values().iterator();
        // Each child first deletes its own children, so the whole subtree is released depth-first.
        while(nodes.hasNext())
        {
        	partIterObject = (FMEPartIterator) nodes.next();
        	// have sub-nodes clean themselves up
        	partIterObject.deleteNative();
        }

        // shouldn't need to do this
        keyObject = null;
        // This is cleared after the loop instead of removing entries during iteration, which would
        // throw ConcurrentModificationException.
        partIterMap_.clear();
    }

	/**
	 * dispose() explicity destroys this object. Invalidating one PartIterator object will invalidate all PartIterator children objects
	 */
	public synchronized void dispose()
	{
		// delete all PartIterator references
		deletePartIterators();
		// Unlike deleteNative(), this is called by the user rather than from the parent's loop, so
		// it must remove itself from the parent's map before the handle is freed.
		if (parentFeature_ != null)
		{
			parentFeature_.removePartIteratorReference(this);
			parentFeature_.deletePartIterator(nativeHandle_);
			parentFeature_ = null;
		}
		if (parentPartIter_ != null)
		{
			parentPartIter_.removePartIteratorReference(this);
			parentPartIter_.deletePartIterator(nativeHandle_);
			parentPartIter_ = null;
		}
		// All children and this handle are now released. Any other reference to a child is
		// invalid.
		nativeHandle_ = 0;
	}
	
	
    /**
     * Move to the next subpart of the FMEGeometry.
     * @return boolean if the next part is valid
     */
	public boolean next()
	{
		synchronized (session_) 
		{
			return _jni_next();
		}
	}
	
	native private boolean _jni_next();
	

    /**
     * Get an FMEPartIterator to iterate over the current part.
     * @param includeHoles Holes are retrieved if true.
     * @param includeShells Shells are retrieved if true.
     * @return an instance of FMEPartIterator for the current part.
     */
	public IFMEPartIterator getPartIterator(boolean includeHoles, boolean includeShells)
	{
		// The result is null when the native call returns a zero handle, so callers must check for
		// null.
		long partIterHandle = 0;
		FMEPartIterator subPartIter = null;
		synchronized (session_) 
		{
			partIterHandle = _jni_getPartIterator(includeHoles, includeShells);
		}
		if (partIterHandle != 0)
		{
			// make a new native class and record it in our map
			subPartIter = new FMEPartIterator(session_, this, partIterHandle);
			// The child is registered so that disposing this iterator also deletes it. It is
			// removed again by its own dispose().
			partIterMap_.put(subPartIter, subPartIter);
		}
		return subPartIter;
	}
	
	native private long _jni_getPartIterator(boolean includeHoles, boolean includeShells);

	/**
     * Destroy an FMEPartIterator.
	 * @param pIPartIterator Part Iterator to destroy.
	 */
	public void destroyPartIterator(IFMEPartIterator pIPartIterator)
	{
		// This is the same as calling dispose() on the argument, and it does not check that the
		// argument is a child of this iterator. A null argument throws NullPointerException.
		pIPartIterator.dispose();
	}
	
    /**
     * Resets the iteration index to the beginning of an FMEPartIterator.
     */
	public void reset()
	{
		synchronized (session_) 
		{
			_jni_reset();
		}
	}

	native private void _jni_reset();

    /**
     * Get the number of vertices.
     * @return int - the number of vertices
     */
	public int numVertices()
	{
		synchronized (session_) 
		{
			return _jni_numVertices();
		}
	}
	
	native private int _jni_numVertices();

    /**
     * Get the number of dimensions of this FMEPartIterator.
     * @return int - the number of dimensions
     */
	public int dimension()
	{
		synchronized (session_) 
		{
			return _jni_dimension();
		}
	}
	
	native private int _jni_dimension();

    /**
     * Get the type of the geometry.
     * @return int - the geometry type
     */
 	public int geometryType()
	{
		synchronized (session_) 
		{
			return _jni_geometryType();
		}
	}

	native private int _jni_geometryType();

    /**
     * Get an x,y coord array.
     * @param index - an integer specifying the index of the coord
     * @return double[2] - a 2D coord
     */
	public double[] get2DCoordinate(int index)
	{
		synchronized (session_) 
		{
			// The array has two elements, x and y, for the vertex at index. Valid indices follow
			// numVertices().
			return _jni_get2DCoordinate(index);
		}
	}
	
	native private double[] _jni_get2DCoordinate(int index);

    /**
     * Get an x,y,z coord array.
     * @param index - an integer specifying the index of the coord
     * @return double[3] - a 3D coord
     */
	public double[] get3DCoordinate(int index)
	{
		synchronized (session_) 
		{
			// The array has three elements, x, y and z.
			return _jni_get3DCoordinate(index);
		}
	}
	
	native private double[] _jni_get3DCoordinate(int index);

    /**
     * Get an x coord.
     * @param index - an integer specifying the index of the coord
     * @return double - the x value
     */
	public double getXCoordinate(int index)
	{
		synchronized (session_) 
		{
			return _jni_getXCoordinate(index);
		}
	}
	
	native private double _jni_getXCoordinate(int index);

    /**
     * Get an y coord.
     * @param index - an integer specifying the index of the coord
     * @return double - the y value
     */
	public double getYCoordinate(int index)
	{
		synchronized (session_) 
		{
			return _jni_getYCoordinate(index);
		}
	}
	
	native private double _jni_getYCoordinate(int index);

    /**
     * Get an z coord.
     * @param index - an integer specifying the index of the coord
     * @return double - the z value
     */
	public double getZCoordinate(int index)
	{
		synchronized (session_) 
		{
			return _jni_getZCoordinate(index);
		}
	}
	
	native private double _jni_getZCoordinate(int index);

    /**
     * Sets an x coord.
     * @param index - an integer specifying the index of the coord
     * @param dVal - the x value 
     */
	public void setXCoordinate(int index, double dVal)
	{
		synchronized (session_) 
		{
			_jni_setXCoordinate(index, dVal);
		}
	}
	
	native private void _jni_setXCoordinate(int index, double dVal);

    /**
     * Sets an y coord.
     * @param index - an integer specifying the index of the coord
     * @param dVal - the y value 
     */
	public void setYCoordinate(int index, double dVal)
	{
		synchronized (session_) 
		{
			_jni_setYCoordinate(index, dVal);
		}
	}

	native private void _jni_setYCoordinate(int index, double dVal);

    /**
     * Sets an z coord.
     * @param index - an integer specifying the index of the coord
     * @param dVal - the z value 
     */
	public void setZCoordinate(int index, double dVal)
	{
		synchronized (session_) 
		{
			_jni_setZCoordinate(index, dVal);
		}
	}

	native private void _jni_setZCoordinate(int index, double dVal);

    /**
     * Gets all x coords.
     * @return double[] - x values
     */
	public double[] getXCoordinates()
	{
		synchronized (session_) 
		{
			return _jni_getXCoordinates();
		}
	}
	
	native private double[] _jni_getXCoordinates();

    /**
     * Gets all y coords.
     * @return double[] - y values
     */
	public double[] getYCoordinates()
	{
		synchronized (session_) 
		{
			return _jni_getYCoordinates();
		}
	}
	
	native private double[] _jni_getYCoordinates();

    /**
     * Gets all z coords.
     * @return double[] - z values
     */
	public double[] getZCoordinates()
	{
		synchronized (session_) 
		{
			return _jni_getZCoordinates();
		}
	}

	native private double[] _jni_getZCoordinates();
}
