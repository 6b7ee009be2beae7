package COM.elrolix.utility;

/**
* Utility class that tracks the parsing state of a MultipartRequest object.
*
*/
/****************************************************************************/
public class MultipartRequestTracker
{

    /* Private fields for allowing periodic parsing of MultiparrtRequest     */

    /** Store the client request  object ID                                */
    private int mprID_;

    /** Has MultiparrtRequest object finished parsing                      */
    private boolean processingComplete_ = false;

    /** Is this request being tracked in the request tracking hashtable?
        i.e. does it need periodic parsing.                                 */
    private boolean processingTracked_ = false;

    /***************************************************************************
    Initialise current tracker object.
    ***************************************************************************/
    public void init(  MultipartRequest mpr
                     ) throws Exception
    {
        // A null request throws before any field is assigned, so an earlier tracker state is kept.
        if(mpr == null)
        {
            Exception e = new Exception("Cannot initialise " +
                                        "MultipartRequestTracker, " +
                                        "MultipartRequest object is null");
            e.fillInStackTrace();
            throw e;
        }

        // The ID and completion flag are read once here; later parsing progress is only seen
        // through setComplete. The tracked flag is not reset, so re-initialising keeps its
        // previous value.
        this.mprID_                = mpr.getID();
        this.processingComplete_   = mpr.getParseComplete();
    }

    /***************************************************************************
    Initialise current tracker object.
    ***************************************************************************/
    public void init( MultipartRequest mpr,
                      boolean          processingTracked
                    ) throws Exception
    {
        // If the request is null this throws first and the tracked flag keeps its old value.
        this.init( mpr );
        this.processingTracked_ = processingTracked;
    }

    /*  Get details of the MultipartRequest object from this tracker
    ***************************************************************************/

    /***************************************************************************
    Get the ID of the client request object.
    ***************************************************************************/
    public int getID()
    {
        // Holds 0 until init has succeeded.
        return mprID_;
    }

    /***************************************************************************
    Have we finished processing the client request object.
    ***************************************************************************/
    public boolean getComplete()
    {
        return this.processingComplete_;
    }

    /***************************************************************************
    Are we still allowing preiodic parsing.
    ***************************************************************************/
    public boolean getTracked()
    {
        return this.processingTracked_;
    }

    /***************************************************************************
    Set whether parsing is complete.
    ***************************************************************************/
    public void setComplete( boolean   bComplete )
    {
        // Nothing here checks the request itself, so callers must keep this in step with the
        // request's own parse state.
        this.processingComplete_ = bComplete;
    }

    /***************************************************************************
    Enable/Disable periodic parsing for this request.
    ***************************************************************************/
    public void setTracked( boolean bTracked )
    {
        this.processingTracked_ = bTracked;
    }

}
