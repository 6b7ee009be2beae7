package COM.elrolix.fmeobjects;

/**
 * <code><b>FMEObjects</b></code> is used to create and destroy an
 * {@link IFMESession}.
 */
//=================================================
//
// FMEObjects  (C++ class FMEObjectsImpl).
//
//=================================================

public class FMEObjects
{
    /**
     * new Integer always makes a fresh object, so no other code can share this monitor, as it
     * could with a cached boxed 0.
     */
    private static Integer          lock_          = new Integer(0);
    /**
     * The number of createSession calls not yet matched by destroySession.
     */
    private static long             refCount_      = 0;
    private static FMESession       sessionHandle_ = null;
    
    static {
        // This runs once at class initialization. A missing library throws UnsatisfiedLinkError on
        // first use of FMEObjects.
        System.loadLibrary("fmeobj_java");
    }

    /**
    * Used to create an {@link IFMESession}.
    * 
    * @return the newly created IFMESession.
    * 
    * @exception FMEException if the IFMESession can't be created.
    */
    public static IFMESession createSession()
        throws FMEException
    {
        IFMESession iface;
        synchronized(lock_) {
            // Only the first caller creates the session. For example, after three createSession
            // calls, three destroySession calls run disposeGuts only on the third.
            if (refCount_==0)
                sessionHandle_=new FMESession();
            refCount_++;
            iface=sessionHandle_;
        }
        return iface;
    }

    // An internal method used by C++ side only to give
    // Java side the C++ side FMESession handle.
    static IFMESession createSession( long nativeHandle )
    {
        IFMESession iface;
        synchronized(lock_) {
            // When a session already exists, nativeHandle is ignored and the existing session is
            // returned.
            if (refCount_==0)
                sessionHandle_=new FMESession(nativeHandle);
            refCount_++;
            iface=sessionHandle_;
        }
        return iface;
    }

    // An internal method used by C++ side only to destroy
    // the Java and native objects.
    static void destroySession()
    {
        synchronized(lock_) {
            // A destroy with no session outstanding is ignored, so the count never goes below
            // zero.
            if (refCount_==0)
                return;
            refCount_--;
            if (refCount_==0) {
                sessionHandle_.disposeGuts();
                sessionHandle_=null;
            }
        }
    }

    private FMEObjects()
    {
        // This prevents the compiler from creating a default constructor.
    }
}
