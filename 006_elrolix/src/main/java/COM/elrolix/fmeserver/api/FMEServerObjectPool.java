/*
 * Generic pool that hands out objects per connection request and reclaims idle ones after a time
 * limit. Subclasses supply create, validate and expire. checkOut reuses a validated idle object or
 * creates one, checkIn returns it, and cleanUp expires objects idle too long, run by an optional
 * background thread. All table access happens under the pool's lock.
 */
package COM.elrolix.fmeserver.api;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**
 * FMEServerObjectPool
 * 
 * 
 */
public abstract class FMEServerObjectPool<T>
{
    /**
     * Idle limit in milliseconds; for example, 30 seconds becomes 30000.
     */
    private long expirationTime;

    /**
     * Objects currently checked out, mapped to their check-out time and keyed by the object
     * itself, so T's equals and hashCode decide identity.
     */
    private Hashtable<T, Long> locked = new Hashtable<T, Long>();

    /**
     * Idle objects mapped to their check-in time. cleanUp measures idle age from this time.
     */
    private Hashtable<T, Long> unlocked = new Hashtable<T, Long>();

    private CleanUpThread<T> cleaner;

    public FMEServerObjectPool(long expirationInSeconds)
    {
        expirationTime = 1000 * expirationInSeconds;
        if (expirationInSeconds > 0)
        {
            // only kick off the cleaner thread if the user specified
            // cleaner times
            cleaner = new CleanUpThread<T>(this, expirationTime);
            cleaner.start();
        }
    }

    protected abstract T create(IFMEServerConnectionInfo connectionInfo, Map<String, String> directives) throws FMEServerException;

    protected abstract boolean validate(T o, IFMEServerConnectionInfo connectionInfo, Map<String, String> directives);

    protected abstract void expire(T o);

    public synchronized T checkOut(IFMEServerConnectionInfo connectionInfo, Map<String, String> directives) throws FMEServerException
    {
        long now = System.currentTimeMillis();
        T t;
        if (unlocked.size() > 0)
        {
            Enumeration<T> e = unlocked.keys();
            while (e.hasMoreElements())
            {
                t = e.nextElement();
                // Each idle object is validated against the new request. A failing one is removed
                // and expired, and the scan moves on to the next.
                if (validate(t, connectionInfo, directives))
                {
                    unlocked.remove(t);
                    locked.put(t, new Long(now));
                    return (t);
                }
                else
                {
                    // object failed validation
                    unlocked.remove(t);
                    expire(t);
                    t = null;
                }
            }
        }
        // no objects available, create a new one
        t = create(connectionInfo, directives);
        locked.put(t, new Long(now));
        return (t);
    }

    public synchronized void checkIn(T t)
    {
        if (t != null)
        {
            locked.remove(t);
            // The time stored here starts the idle clock. Checking in the same object twice only
            // refreshes it.
            unlocked.put(t, new Long(System.currentTimeMillis()));
        }
    }

    public synchronized void cleanUp()
    {
        long now = System.currentTimeMillis();
        T t = null;
        Enumeration<T> e = unlocked.keys();
        while (e.hasMoreElements())
        {
            t = e.nextElement();
            // The comparison is strict. With a 60000 ms limit, an object checked in at time 0 is
            // kept at 60000 and expired at 60001.
            if ((now - unlocked.get(t).longValue()) > expirationTime)
            {
                unlocked.remove(t);
                expire(t);
                t = null;
            }
        }
        
        System.gc();
    }

    /**
     * This method should be called when finished otherwise the clean up thread
     * will continue to run and the connections will never be released.
     */
    public void stopCleanUpThread()
    {
        // Only idle objects are expired here. Checked-out objects stay in locked untouched.
        synchronized (this)
        {
            Enumeration<T> e = unlocked.keys();
            while (e.hasMoreElements())
            {
                T t = e.nextElement();
                unlocked.remove(t);
                expire(t);
            }
        }
        // no cleaner thread is started when expiration is not positive
        if (cleaner == null)
        {
            return;
        }
        cleaner.shutdown();
        cleaner.interrupt();
    }
}
