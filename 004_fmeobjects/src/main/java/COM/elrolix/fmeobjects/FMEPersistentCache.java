package COM.elrolix.fmeobjects;

/**
 * Provides read and write access to the persistent cache.
 */
class FMEPersistentCache implements IFMEPersistentCache 
{
    /**
     * The FMESession that created this persistent cache.
     */
    private FMESession session_ = null;

    /**
     * Handle to native FME_FMEPersistentCache object.
     */
    private long nativeHandle_ = 0;

    /**
     * Return instance handle.
     */
    long getNativeHandle()
    {
        // This field is not assigned on the Java side, so it stays 0 unless the native
        // initialization sets it.
        return nativeHandle_;
    }

    /**
     *  Initialize the persistent cache
     */
    private native void _jni_initialize(IFMEStringArray keyAttributes);

    /**
     * The session must be non-null, because initialization locks it. The native cache is set up
     * with the given key attributes while the session is held.
     */
    FMEPersistentCache(FMESession session, IFMEStringArray keyAttributes)
    {
        session_ = session;
        synchronized(session_) {
            _jni_initialize(keyAttributes);
        }
    }

    /**
     * Private default constructor.
     */
    private FMEPersistentCache()
    {
    }

   /**
    * <b>dispose</b> the persistent cache. This does nothing.
    */
    public void dispose() 
    {
    }

   /**
    * Set the value of a key in the persistent cache.
    *
    * @param key The name of the key whose value you want to set.
    * @param value The value of the key you want to set.
    */
    public void setProperty(String key, String value)
        throws FMEException 
    {
        // Calls are serialized on the session like every other native wrapper. Errors from the
        // native side come back as FMEException.
        synchronized(session_) {
            _jni_setProperty(key, value);
        } 
    }
    private native void _jni_setProperty(String key, String value)
        throws FMEException;

   /**
    * Get value of key in the persistent cache.
    * 
    * @param key The name of the key whose value you want to get.
    */
    public String getProperty(String key)
    { 
        synchronized(session_) {
            return _jni_getProperty(key);
        } 
    }
    private native String _jni_getProperty(String key);

   /**
    * Clear the keys matching the given patterns from the persistent cache.
    */
    public void clear(IFMEStringArray patterns)
        throws FMEException 
    { 
        synchronized(session_) {
            _jni_clear(patterns);
        } 
    }
    private native void _jni_clear(IFMEStringArray patterns)
        throws FMEException;

   /**
    * Entries in persistent cache.
    * 
    * @param keys The IFMEStringArray in which keys are placed.
    *
    * @return the number of entries in the persistent cache.
    */
    public int entries(IFMEStringArray keys) 
    { 
        // Fills keys with the cache's keys and returns the entry count.
        synchronized(session_) {
            return _jni_entries(keys);
        } 
    }
    private native int _jni_entries(IFMEStringArray keys);
}
