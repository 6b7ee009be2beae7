package COM.elrolix.fmeobjects;

/**
 * Unlike FMEFeatureVector, this keeps no Java list. The count and the elements come from native
 * code on every call.
 */
final class FMEFeatureVectorOnDisk implements IFMEFeatureVectorOnDisk
{
    // This is a pointer to the session_ object that encapsulates all FME objects.
    // It's defined here so it can be used by all methods in this class.
    // The session_ session handle is set by the constructor.
    private FMESession session_      = null;

    // The native handle to the feature vector.
    // The nativeHandle_ is set by native methods, it should not be set otherwise.
    private long       nativeHandle_ = 0;

    // A very simple method to get the native handle.
    long getNativeHandle()
    {
        return nativeHandle_;
    }


    /**
     * iCacheSize goes to native code unchanged. The session must be non-null, because it is locked
     * at once.
     */
    FMEFeatureVectorOnDisk( FMESession session, int iCacheSize )
    {
        // Set the session.  The native handle is set by native method.
        session_      = session;

        // Do the initialization in a synchronized context.
        synchronized( session_ )
        {
            _jni_initialize( iCacheSize );
        }
    }
    private native void _jni_initialize( int iCacheSize );


    // Deletes the native object.
    private native void _jni_delete();


    // A private constructor to be used by the other constructors.
    private FMEFeatureVectorOnDisk()
    {
        // This is the default constructor.  It does nothing,
        // but prevents the compiler from creating one of its own.
    }


    /**
     * Unlike dispose, this does not call removeFeatureVectorOnDiskReference.
     */
    synchronized void deleteNative()
    {
        // Only do this part if the feature vector has not already been deleted.
        if( session_ != null )
        {
            // Do the delete in a synchronized context.
            synchronized( session_ )
            {
                // Destroy the native object.
                _jni_delete();
            }

            // Set the session and native handle to zero.  A zero native handle
            // indicates that the underlying native object has been destroyed.
            session_      = null;
            nativeHandle_ = 0;
        }
    }

    /**
    * Public method that deletes the native feature vector object.
    */
    public synchronized void dispose()
    {
        // Only do this part if the feature vector has not already been deleted.
        if( session_ != null )
        {
            // Deregister while session_ is still set, since it is needed for the lock below.
            session_.removeFeatureVectorOnDiskReference( this );

            // Do the delete in a synchronized context.
            synchronized( session_ )
            {
                // Destroy the native object.
                _jni_delete();
            }

            // Clear the session.
            session_      = null;
        }
    }


    /**
    * Adds the IFMEFeature to the end of this IFMEFeatureVectorOnDisk.
    * The Java IFMEFeature object is then disposed, the native
    * counterpart is kept by the IFMEFeatureVectorOnDisk.
    * If you want to retain the IFMEFeature that is
    * passed in, then you should call IFMEFeature.clone() before
    * putting it into a IFMEFeatureVectorOnDisk.
    *
    * @param feat The IFMEFeature to be added to the IFMEFeatureVectorOnDisk.
    */
    public synchronized void append( IFMEFeature feat )
    {
        // Do this operation in a synchronous context.
        synchronized( session_ )
        {
            // Then add it to the FME native vector.
            _jni_append( feat );
        }

        // Dispose the IFMEFeature as the native object now owns it.
        // This only deletes the Java object, not the native equivalent.
        ( (FMEFeature)feat ).disposeNoNative();

        // This only clears the parameter. The caller's reference still points at the wrapper,
        // whose session_ is now null, so any further call on it throws NullPointerException.
        feat          = null;
    }
    private native void _jni_append( IFMEFeature feat );


    /**
    * Returns the IFMEFeature at the specified index, which is 0 based.
    *
    * @param iNthFeat which is 0 based.  It specifies the position in the IFMEFeatureVectorOnDisk
    * that the IFMEFeature is to be retrieved from.  So if you have a IFMEFeatureVectorOnDisk with 3 IFMEFeatures,
    * and you wished to retrieve the third IFMEFeature, you would specify
    * index 2.
    *
    * @return The IFMEFeature that was retrieved from the IFMEFeatureVectorOnDisk.
    */
    public synchronized IFMEFeature getAt( int iNthFeat )
    {
        IFMEFeature feature   = null;

        // Do this operation in a synchronous context.
        synchronized( session_ )
        {
            // The feature comes from native code on every call, not from a Java-side list.
            feature = _jni_getAt( iNthFeat );
        }

        return feature;
    }
    private native IFMEFeature _jni_getAt( int iNthFeat );

    /**
    * Returns the number of entries in the IFMEFeatureVectorOnDisk.
    *
    * @return int The number of IFMEFeatures in the IFMEFeatureVectorOnDisk.
    */
    public synchronized int entries()
    {
        int iRet = 0;

        // Do this operation in a synchronous context.
        synchronized( session_ )
        {
            // The count comes from native code, not from any Java-side state.
            iRet = _jni_entries();
        }

        return iRet;
    }
    private native int _jni_entries();

    /**
    * Removes all IFMEFeatures in the IFMEFeatureVectorOnDisk.
    */
    public synchronized void clear()
    {
        // Do this operation in a synchronous context.
        synchronized( session_ )
        {
            _jni_clear();
        }
    }
    private native void _jni_clear();
}
