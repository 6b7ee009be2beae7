package COM.elrolix.utility;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * The <code>MultipartResponse</code> class marshalling the creation of a 
 * multipart response.
 *
 */
/*****************************************************************************/
public class MultipartResponse
{

    /** Response object, needed to get an output stream for response        */
    private HttpServletResponse response_;

    /** Servlet stream for sending data to client browser.                  */
    private ServletOutputStream streamOut_;

    /** Helper flag to determine whether a part has been closed
        correctly                                                           */
    private boolean lastResponsePartEnded_;
    public  boolean isStarted_      = false;
    public  boolean connectionBroken_   = false;

    /**
    * Constructor for processing request objects 
    * @param response - A servlet response object
    * @see   <code>HttpServletResponse</code> 
    */
    /*************************************************************************/
    public MultipartResponse( HttpServletResponse response ) 
                                            throws IOException
    {
	    response_  = response;
	    // Taking the output stream here means getWriter cannot be used on this response
	    // afterwards.
	    streamOut_ = response_.getOutputStream(); 
    }

    /*************************************************************************/
    /* Start the multipart response and write the first boundary. */
    public void startResponse() 
                            throws IOException
    {

        /* Set it up as a multipart response                                   */
        response_.setContentType( "multipart/x-mixed-replace;boundary=EndPart" );
        // The content type must be set before this first write, since writing may commit the
        // headers. The blank line precedes the first boundary.
        streamOut_.println();
        streamOut_.println("--EndPart");
        isStarted_ = true;
        lastResponsePartEnded_ = true;
    }
    
    /*************************************************************************/
    /* Start a new part with the given content type. */
    public void startResponsePart( String encoding ) 
                              throws IOException
    {

        /* If the last part hasn't been closed by a call to endResponsePart
           do it for them.                                                 */
        if( lastResponsePartEnded_ == false )
        {
            // The flag starts false, so without startResponse the first call also writes a
            // boundary and flushes before the first part's headers.
            endResponsePart();
        }    
        streamOut_.println("Content-Type: " + encoding );
        // This blank line ends the part headers; anything written next is the part body.
        streamOut_.println();
        lastResponsePartEnded_ = false;

    }
    
    /*************************************************************************/
    /* End the current part by writing a boundary and flushing the stream. */
    public void endResponsePart()  
                              throws IOException
    {
        streamOut_.println();
        streamOut_.println("--EndPart");
        // Flushing sends each finished part at once, so the browser can replace the previous part
        // without waiting for the response to end.
        streamOut_.flush();
        lastResponsePartEnded_ = true;
    }
    
    /**
    * Write the closing boundary, then flush and close the response stream
    * if the response was started
    * @throws <code>IOException</code>
    */
    /*************************************************************************/
    public void endResponse() 
                          throws IOException
    {
        // Without startResponse nothing is written and the stream is left open.
        if( isStarted_ )
        {
            // The trailing "--" marks the final boundary and ends the multipart body.
            streamOut_.println("--EndPart--");
	        streamOut_.flush();
            streamOut_.close();
        }
    }

}
