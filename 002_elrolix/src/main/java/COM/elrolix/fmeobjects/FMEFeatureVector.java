package COM.elrolix.fmeobjects;

import java.util.Vector;

/**
 * <code><b>IFMEFeatureVector</b></code> is the FME Objects representation of a
 * collection of FME Features.  In FME Objects a feature vector is represented
 * by an <code><b>IFMEFeatureVector</b></code> object which is a Java Vector
 * containing {@link IFMEFeature} objects.
 * <P>
 * <B>Note:</B> An IFMEFeatureVector object can not be created until an IFMESession
 * object has been created.  To create an IFMESession call the static method
 * <code>IFMESession.createSession()</code>.
 */
//==============================================================
//
// FMEFeatureVector  (Java class FMEFeatureVector).
//
//==============================================================

final class FMEFeatureVector implements IFMEFeatureVector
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
        // Zero until _jni_initialize sets it, and zero again after deleteNative.
        return nativeHandle_;
    }

    // This is a table of contents on all the feature objects in this vector.
    // It allows the corresponding Java (not native) objects to be disposed
    // when the features are cleaned up.
    private Vector           featureList_    = new Vector( 500, 250 );


    // An internal method to completely destroy all FMEFeature objects that are in this vector
    // without calling the underlying DLL.  This method should only be used by
    // the FMESession's cleanup method. This method does not synchronize on the
    // session because there is no underlying DLL method called.
    synchronized void clearAndDisposeFeaturesNoNative()
    {
        // Removing from the end avoids shifting the rest of the Vector on each removal. Only the
        // Java wrappers are dropped; the native features are left as they are.
        while( !featureList_.isEmpty() )
        {
            FMEFeature featureJ = (FMEFeature)featureList_.remove( featureList_.size() - 1 );
            // Each feature's own session_ null check makes a feature that appears twice, or was
            // already disposed, do nothing here.
            featureJ.disposeNoNative();
            featureJ = null;
        }
    }


    /**
     * The lock order is this vector, then the session, as in every other method here and in
     * FMEFeature.dispose. Keep that order to avoid deadlock.
     */
    synchronized void syncWithFMENativeObject()
    {
        // Do this operation in a synchronous context.
        synchronized( session_ )
        {
            // Make the native object synch up with the Java side.
            _jni_syncWithFMENativeObject();
        }
    }
    private native void _jni_syncWithFMENativeObject();


    /**
     * The session must be non-null, because it is locked at once. A null session throws
     * NullPointerException before any native object exists.
     */
    FMEFeatureVector(FMESession session)
    {
        // Set the session.  The native handle is set by native method.
        session_      = session;

        // Do the initialization in a synchronized context.
        synchronized( session_ )
        {
            _jni_initialize();
        }
    }
    private native void _jni_initialize();


    // Deletes the native object.
    private native void _jni_delete();


    // A private constructor to be used by the other constructors.
    private FMEFeatureVector()
    {
        // This is the default constructor.  It does nothing,
        // but prevents the compiler from creating one of its own.
    }


    /**
     * featureList_ is left as it is. The Java wrappers of its features are neither disposed nor
     * removed.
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
            // Deregister while session_ is set, since it is needed for the lock below. Only the
            // vector is deleted; the features in featureList_ are not disposed.
            session_.removeFeatureVectorReference( this );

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
    * Adds the IFMEFeature to the end of this IFMEFeatureVector.
    *
    * @param feat The IFMEFeature to be added to the IFMEFeatureVector.
    *
    * <P><b>Note:</b>The IFMEFeatureVector creates a shallow
    * copy of the passed IFMEFeature, i.e. it stores a reference to the IFMEFeature that is
    * passed in.
    */
    public synchronized void append(IFMEFeature feat)
    {
        // First put it into the Vector stored here in Java.
        featureList_.add( feat );

        // Do this operation in a synchronous context.
        synchronized( session_ )
        {
            // Then add it to the FME native vector.
            _jni_append( feat );
        }
    }
    private native void _jni_append( IFMEFeature feat );

    // An internal append method that does not modify the native object, used by the native side only.
    private void appendNoNative( IFMEFeature feat )
    {
        // First put it into the Vector stored here in Java.
        featureList_.add( feat );
    }


    /**
    * Inserts the passed IFMEFeature into the IFMEFeatureVector at the specified index, which
    * is 0 based.
    *
    * @param index which is 0 based.  It specifies the position in the IFMEFeatureVector
    * that the IFMEFeature is to be inserted at.  So if you have a IFMEFeatureVector with 3 IFMEFeatures,
    * and you wished to insert it before the third IFMEFeature, you would specify
    * index 2, and the IFMEFeature would be inserted between the second and third IFMEFeatures.
    * @param feat The IFMEFeature to be inserted.
    *
    * <P><b>Note:</b>The IFMEFeatureVector creates a shallow
    * copy of the passed IFMEFeature, i.e. it stores a reference to the IFMEFeature that is
    * passed in.
    */
    public synchronized void insertAt(int index, IFMEFeature feat)
    {
        // First put it into the Vector stored here in Java.
        featureList_.insertElementAt( feat, index );

        // Do this operation in a synchronized context.
        synchronized( session_ )
        {
            // Then add it to the FME native vector.
            _jni_insertAt( index, feat );
        }
    }
    /**
     * insertAt updates the Java list first. insertElementAt throws ArrayIndexOutOfBoundsException
     * for index < 0 or > entries(), so such an index never reaches native code.
     */
    private native void _jni_insertAt( int index, IFMEFeature feat );


    // Returns the feature located at index in the Java vector.
    // Since no Java objects were created here, no new objects need to be destroyed.
    /**
    * Returns the IFMEFeature at the specified index, which is 0 based.
    *
    * @param index which is 0 based.  It specifies the position in the IFMEFeatureVector
    * that the IFMEFeature is to be retrieved from.  So if you have a IFMEFeatureVector with 3 IFMEFeatures,
    * and you wished to retrieve the third IFMEFeature, you would specify
    * index 2.
    *
    * @return The IFMEFeature that was retrieved from the IFMEFeatureVector.
    *
    * <P><b>Note:</b>The IFMEFeatureVector creates a shallow
    * copy of the IFMEFeature, i.e. it stores a reference to the IFMEFeature that is
    * put into the IFMEFeatureVector.
    */
    public synchronized IFMEFeature getAt(int index)
    {
        // This reads the Java list only, with no native call and no session lock. It returns the
        // same object that was added. An index out of range throws ArrayIndexOutOfBoundsException.
        IFMEFeature feature = (IFMEFeature)featureList_.elementAt( index );
        return feature;
    }


    /**
    * Removes and returns the last element in the IFMEFeatureVector.
    *
    * @return The IFMEFeature that was removed from the IFMEFeatureVector.
    *
    * <b>Note:</b> The IFMEFeatureVector only creates a shallow
    * copy when an IFMEFeature is put into it, i.e. it stores a 'pointer' to the IFMEFeature that is
    * passed in.
    */
    public synchronized IFMEFeature removeLast()
    {
        // Do this operation in a synchronized context.
        synchronized( session_ )
        {
            // Remove the last entry on the native side first.
            _jni_removeLast();
        }
        // The native side is updated first, then the Java list. On an empty vector this is
        // remove(-1), which throws ArrayIndexOutOfBoundsException.
        IFMEFeature feature = (IFMEFeature)featureList_.remove( featureList_.size() - 1 );

        return feature;
    }
    private native void _jni_removeLast();


    /**
    * Returns the number of entries in this IFMEFeatureVector.
    *
    * @return int The number of entries in this IFMEFeatureVector.
    */
    public synchronized int entries()
    {
        // The count comes from the Java list, without a native call or session lock.
        return (featureList_.size());
    }


    /**
    * Removes all elements in the IFMEFeatureVector.
    */
    public synchronized void clear()
    {
        // First remove all features from the Java list.
        featureList_.clear();

        // Do this operation in a synchronized context.
        synchronized( session_ )
        {
            // Now clear the native side.
            _jni_clear();
        }
    }
    /**
     * Features are only dropped from the lists, not disposed, so the caller still holds them.
     */
    private native void _jni_clear();


    /**
    * Returns true if passed in IFMEFeature is contained in the IFMEFeatureVector.
    *
    * @param feature The IFMEFeature to search for.
    *
    * @return true if the IFMEFeature is in this IFMEFeatureVector.
    */
    public synchronized boolean contains(IFMEFeature feature)
    {
        // FMEFeature defines no equals, so this matches by identity. A clone with the same content
        // is not found.
        return (featureList_.contains( feature ));
    }
}
