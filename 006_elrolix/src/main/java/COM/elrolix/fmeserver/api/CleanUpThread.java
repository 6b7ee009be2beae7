package COM.elrolix.fmeserver.api;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.logging.Logger;

/**
 *  Periodically cleans up an FMEServerObjectPool. The pool is only held
 *  through a weak reference, so this thread does not prevent the garbage
 *  collection of the pool; once the pool is gone the thread finishes.
 *
 * @param <T> the type of objects held by the pool
 */
class CleanUpThread<T> extends Thread
{
    /**
     * Used only to number thread names, so a clash between threads only affects a name.
     */
    private static volatile int CLEANUP_THREAD_NUM = 0;

    private WeakReference<FMEServerObjectPool<T>> weakpool_;
    private long sleepTime; /* milliseconds */
    private boolean stop = false;
    
    CleanUpThread(final FMEServerObjectPool<T> pool, long sleepTime)
    {
        super(MessageFormat.format("FMEServerObjectPool - Cleanup Thread #{0}, FMEServerObjectPool object #{1}",
                nextCleanupThreadNum(),
                Integer.toHexString(pool.hashCode())));
        
        this.weakpool_ = new WeakReference<FMEServerObjectPool<T>>(pool);
        this.sleepTime = sleepTime;
        
        // Daemon, so this thread alone never keeps the JVM running.
        setDaemon(true);
    }

    private static int nextCleanupThreadNum()
    {
        // Resets before the increment can pass Integer.MAX_VALUE, so numbering restarts at #1.
        if (CLEANUP_THREAD_NUM >= Integer.MAX_VALUE)
        {
            CLEANUP_THREAD_NUM = 0;
        }
        
        return ++CLEANUP_THREAD_NUM;
    }
    
    public void run()
    {
        try
        {
            // Sleeps before the first clean-up. An interrupt only cuts a sleep short, and the loop
            // condition still decides whether to go on.
            do
            {
                try
                {
                    sleep(sleepTime);
                }
                catch (InterruptedException ignored)
                {   }
            }
            while (!isStopped() && tryWeakCleanup());
            
            // Reached after shutdown() or once the pool has been collected, and marks the thread
            // stopped in both cases.
            stop = true;
        }
        finally
        {
            Logger.getLogger(CleanUpThread.class.getName())
                    .info(MessageFormat.format("Clean-up Thread ''{0}'' finished", getName()));
        }
    }

    private boolean tryWeakCleanup()
    {
        // The strong reference lasts only for this call, so the pool can still be collected
        // between cycles.
        final FMEServerObjectPool<T> pool = weakpool_.get();
        if (pool != null)
        {
            pool.cleanUp();
        }
        
        return pool != null;
    }

    public synchronized boolean isStopped()
    {
        return stop;
    }

    public synchronized void shutdown()
    {
        stop = true;
    }
}
