package COM.elrolix.fmeserver.plugin.util;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * An abstract generic class that maintains a pool of objects.
 * Extend it to create an object pool for a particular object type.
 * Once initialized with an expiration time, it periodically releases
 * objects in the pool that haven't been used for that time.
 * @param <T>
 */
public abstract class ObjectPool<T> {

    // The total time an object can remain in the pool without being used.
    private long expirationTime_;

    // An array of instances of the object that are currently leased.
    private Hashtable<T, Long> locked_;
    // An array of instances of the object that are currently available for use.
    private Hashtable<T, Long> unlocked_;

    // Thread that cleans up the pool
    private CleanUpThread<T> cleaner_;

    /**
     * Abstract method that creates an instance
     * of the object in child classes
     */
    protected abstract T create();

    /**
     * Abstract method that validates the given instance of the object
     */
    protected abstract boolean validate(T instance);

    /**
     * Abstract method that destroys the given instance of the object
     */
    protected abstract void expire(T instance);
    
    /**
     * Create an empty object pool
     */
    public ObjectPool() {
        // Expiration stays 0 and no cleaner runs until init() is called.
        expirationTime_ = 0;
        locked_ = new Hashtable<T,Long>();
        unlocked_ = new Hashtable<T,Long>();
        cleaner_ = null;
    }
    
    /**
     * Initialize the configuration of the pool
     * @param expirationInSeconds Time, in seconds, which an object may remain in the pool if not used
     */
    public void init(long expirationInSeconds) {
        // Convert seconds to milliseconds
        expirationTime_ = expirationInSeconds * 1000;

        // Zero or negative seconds starts no cleaner, so idle objects are dropped only when
        // checkOut fails to validate them. For init(30), passes run 30 s apart, so an object
        // checked in just after a pass is removed at the second pass, almost 60 s later.
        if (expirationTime_ > 0) {
            // Create cleanup thread, sleeping for the expiration time between runs
            cleaner_ = new CleanUpThread<T>(this, expirationTime_);
            cleaner_.start();
        }
    }

    /**
     * Retrieve an instance of the object from the pool.
     * Create a new instance of the object if none is available in the pool.
     * @return Instance of the object.
     */
    public synchronized T checkOut() {
        long now = System.currentTimeMillis();
        T t;
        if (!unlocked_.isEmpty()) {
            // Hashtable's keys() enumeration is not fail-fast, so removing the current key inside
            // this loop does not throw. An Iterator over a HashMap would throw here.
            Enumeration<T> e = unlocked_.keys();
            while (e.hasMoreElements()) {
                t = e.nextElement();
                // Invalid objects are expired and dropped while searching. The first valid one in
                // hash order is returned, not the least recently used.
                if (validate(t)) {
                    unlocked_.remove(t);
                    locked_.put(t, now);
                    return (t);
                } else {
                    // object failed validation
                    unlocked_.remove(t);
                    expire(t);
                }
            }
        }
        // no objects available, create a new one
        t = create();
        // Hashtable rejects null keys, so create() must not return null.
        locked_.put(t, now);
        return (t);
    }

    /**
     * Check in the object back into the pool and mark it as being available for reuse.
     * @param t Object to check in.
     */
    public synchronized void checkIn(T t) {
        long now = System.currentTimeMillis();
        if (t != null) {
            // Null is ignored. An object that was never checked out is still added, and checking
            // in twice only refreshes its idle time.
            locked_.remove(t);
            unlocked_.put(t, now);
        }
    }

    /**
     * Method removes all objects from the pool that have
     * been unused for more than expiration time.
     */
    public synchronized void cleanUp() {
        long now = System.currentTimeMillis();
        T t;

        Enumeration<T> e = unlocked_.keys();
        while (e.hasMoreElements()) {
            t = e.nextElement();
            // The idle time is measured from checkIn and must strictly exceed the expiration time.
            if ((now - unlocked_.get(t)) > expirationTime_) {
                unlocked_.remove(t);
                expire(t);
            }
        }

        // Force garbage collection
        System.gc();
    }

    /**
     * Stops the cleanup thread.
     */
    public void stopCleanUpThread() {
        if (cleaner_ != null) {
            // The flag alone would take effect only after the current sleep ends; interrupting
            // wakes the thread so it exits now.
            cleaner_.shutdown();
            cleaner_.interrupt();
        }
    }

    /**
     * Thread that cleans up the pool
     * @param <T>
     */
    private static class CleanUpThread<T> extends Thread {

        private static volatile int CLEANUP_THREAD_NUM = 0;

        /**
         * A weak reference lets the pool be garbage-collected while this thread runs. After that,
         * tryWeakCleanup returns false and the thread ends.
         */
        private WeakReference<ObjectPool<T>> weakpool_;
        private long sleepTime_;
        private boolean stop = false;

        /**
         * Constructor of CleanUpThread
         * @param pool ObjectPool object
         * @param sleepTime Sleep time
         */
        CleanUpThread(ObjectPool<T> pool, long sleepTime) {
            super(MessageFormat.format("ObjectPool - Cleanup Thread #{0}, ObjectPool object #{1}",
                    nextCleanupThreadNum(), Integer.toHexString(pool.hashCode())));
            weakpool_ = new WeakReference<ObjectPool<T>>(pool);
            sleepTime_ = sleepTime;
            // As a daemon thread, it does not keep the JVM alive.
            setDaemon(true);
        }

        /**
         * Return the next cleanup thread number
         * @return int
         */
        private static int nextCleanupThreadNum() {
            // Resetting before the increment wraps the numbering to 1 instead of overflowing to a
            // negative value.
            if (CLEANUP_THREAD_NUM >= Integer.MAX_VALUE) {
                CLEANUP_THREAD_NUM = 0;
            }
            return ++CLEANUP_THREAD_NUM;
        }

        /**
         * Thread code to clean up the pool
         */
        @Override
        public void run() {
            try {
                for (;;) {
                    try {
                        // An interrupt only shortens the wait; the stop flag decides whether the
                        // thread exits.
                        sleep(sleepTime_);
                    } catch (InterruptedException e) {
                        // ignored, just keep on going
                    }
                    if (isStopped())
                        break;
                    if (!tryWeakCleanup())
                        break;
                }
                stop = true;
            } finally {
                Logger
                        .getLogger(CleanUpThread.class.getName())
                        .info(
                                MessageFormat.format("Clean-up Thread ''{0}'' finished",
                                        getName()));
            }
        }

        /**
         * Try to clean up the pool
         * @return Returns true if the pool still exists
         */
        private boolean tryWeakCleanup() {
            ObjectPool<T> pool = weakpool_.get();
            if (pool != null) {
                pool.cleanUp();
            }
            return pool != null;
        }

        /**
         * @return Returns true if the thread is stopped.
         */
        public synchronized boolean isStopped() {
            return stop;
        }

        /**
         * Mark this thread as stopped
         */
        public synchronized void shutdown() {
            stop = true;
        }
    }
}
