package COM.elrolix.fmeserver.api;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * The FMETransformationManager is used to access the FME Transformation Server.
 */
public class FMETransformationManager extends FMEBaseTransformationManager implements IFMETransformationManager, IFMEServerMessageConstants
{
    /**
     * The base class keeps both helpers, and every request below goes through channelHelper_ and
     * resourceHelper_.
     */
    public FMETransformationManager(FMEServerResourceHelper resourceHelper, IFMEServerChannel channelHelper) throws FMEServerException
    {
        super(resourceHelper, channelHelper);
    }          
    
    /**
     * Submits a job to the transformation server for execution.
     * The <i>subsectionName</i> and <i>request</i> are validated
     * before the job is submitted.  The <i>getJobResult</i>
     * method may be used to determine if the job is finished.
     *
     * @param subsectionName the subsection of the request.               
     * @param request the request.
     * @param directives contains any directives (optional).
     * @return job ID.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public long submitJob(String subsectionName, String request, 
                          Map<String, Object> directives) throws FMEServerException
    {
        // check for valid input
        request = validateJobRequest(subsectionName, request);

        // The directives map is passed on as received, even when it is null. The NM directives are
        // always an empty table on this path.
        IFMEServerRequestMessage requestMsg = channelHelper_.createRequestMessage("JOB_REQUEST", directives, new Hashtable());

        // Appended only after validateJobRequest has returned, so an invalid subsection or request
        // sends nothing.
        requestMsg.appendString("keyword", subsectionName);
        requestMsg.appendString("request", request);

        // SUBMITJOB makes the reply carry a job ID, which the caller later uses with getJobResult.
        return channelHelper_.genericRequest(requestMsg, IFMEServerRequestMessage.RequestType.SUBMITJOB).getJobID();
    }

    /**
     * Submits a job to the transformation server for execution.
     * The subsection and request string are validated before the
     * job is submitted.  The <i>getJobResult</i> method may be
     * polled to determine when the job is finished.
     * 
     * @param request is the job request.
     * @return job ID.
     * @exception FMEServerException is raised for any errors.
     */
    @Override
    public long submitJob(IFMETransformationRequest request) throws FMEServerException
    {
        // The text form of the request is what gets validated and sent.
        String subsectionName = request.getSubsection();
        String requestString = request.toString();
        
        // check for valid input
        requestString = validateJobRequest(subsectionName, requestString);

        // Unlike the string overload, this path forwards both the TM and the NM directives of the
        // request.
        IFMEServerRequestMessage requestMsg = channelHelper_.createRequestMessage("JOB_REQUEST", request.getTMDirectives(), request.getNMDirectives());
                
        requestMsg.appendString("keyword", subsectionName);
        requestMsg.appendString("request", requestString);

        return channelHelper_.genericRequest(requestMsg, IFMEServerRequestMessage.RequestType.SUBMITJOB).getJobID();
    }
    
    /**
     * Schedules a job to be executed in the future on the transformation server.
     * The <i>getJobResult</i> method may be used to determine if 
     * the job is finished.
     * 
     * @param subsectionName the subsection of the request.               
     * @param request the request. 
     * @param secondsFromNow the number of seconds from now when the job should be executed.
     * @param directives contains any directives (optional).
     * @return job ID.
     * @exception FMEServerException is raised for any errors.
     */
    @Override
    public long scheduleJob(String subsectionName, String request, long secondsFromNow, 
                            Map<String, Object> directives) throws FMEServerException
    {
        // The null map is replaced so the put below cannot fail on null.
        if (directives == null)
        {
        	directives = new Hashtable<String, Object>();
        }
        
        // The caller's own map gains the secondsFromNow entry, stored as a boxed Long. For
        // example, passing 60 leaves secondsFromNow mapped to 60L in that map after the call.
        directives.put("secondsFromNow", secondsFromNow);
        return submitJob(subsectionName, request, directives);        
    }

    /**
     * Schedules a job to be executed in the future on the transformation server.
     * The <i>getJobResult</i> method may be used to determine if 
     * the job is finished.                                     
     * 
     * @param request is the job request.
     * @param secondsFromNow the number of seconds from now when the job should be executed.
     * @return job ID.
     * @exception FMEServerException is raised for any errors.
     */
    @Override
    public long scheduleJob(IFMETransformationRequest request, long secondsFromNow) throws FMEServerException
    {
        // This goes through the string overload, so only the TM directives are forwarded and the
        // NM table sent is empty. A non-null TM map on the request also gains secondsFromNow.
        return scheduleJob(request.getSubsection(), request.toString(), secondsFromNow, request.getTMDirectives());        
    }
    
    /**
     * Retrieves the result of a transformation job.
     * 
     * @param jobID the Job ID returned with the original
     *              job request (see <b>submitJob</b>).
     * @param result value used to return the job result.
     * @return <i>true</i> if job is finished.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public boolean getJobResult(long jobID, IFMETransformationResult result) throws FMEServerException
    {
    	// The job ID travels as its decimal text. The reply fills result and returns whether the
    	// job has finished.
    	IFMEServerRequestMessage request = channelHelper_.createRequestMessage("GET_JOB_RESULT_STRING");
        request.appendString("jobID", String.valueOf(jobID));
 
        return channelHelper_.genericRequest(request).getJobResult(result);
    }
       
    /**
     * Aborts a job.
     * 
     * @param jobID is the job ID.               
     * @throws FMEServerException is raised for any TM errors.
     */
    @Override
    public void abortJob(long jobID) throws FMEServerException
    {    	
    	IFMEServerRequestMessage request = channelHelper_.createRequestMessage("ABORT_JOB_REQUEST");
    	request.appendString("jobID", String.valueOf(jobID));

    	channelHelper_.genericRequest(request);
    }
    
    /**
     * Aborts a given list of jobs or all jobs of a
     * given category.
     *
     * @param directives the directives that signals the  
     *                   jobs to be aborted.
     * @throws FMEServerException is raised for any TM 
     *                            errors.
     */
    @Override
    public void abortJobs(Map<String, String> directives) throws FMEServerException
    {
        // The message is built before the directives are checked. A rejected call discards it
        // without sending anything.
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_ABORT_JOBS");

        if (directives == null)
        {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", "null"}));
        }
        
        // JOB_IDS is checked first, so it wins when both JOB_IDS and JOB_CATEGORY are present.
        if (directives.containsKey("JOB_IDS"))
        {
            String directiveValue = directives.get("JOB_IDS");
            // A key mapped to null counts as invalid, the same as a missing key.
            if (directiveValue == null)
            {
                throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
            }
            request.appendString("jobIDs", directiveValue);
        }
        else if (directives.containsKey("JOB_CATEGORY"))
        {
            String directiveValue = directives.get("JOB_CATEGORY");
            if (directiveValue == null)
            {
                throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
            }
            request.appendString("jobCategory", directiveValue);       
        }
        else
        {
            // A map with neither key is rejected. This includes an empty map.
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
        }
        
        channelHelper_.genericRequest(request);
    }

	/**
	 * Deletes a given list of job results or 
	 * all job results older than a specified 
	 * age.
	 * 
	 * @param directives the directives to delete the jobs.
	 * @throws FMEServerException is raised for any errors.
	 */
	@Override
	public void deleteCompletedJobs(Map<String, String> directives) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_DELETE_JOBS");

        // Unlike abortJobs, a null map is accepted here and sends an empty jobIDs value.
        if (directives == null)
        {
            request.appendString("jobIDs", "");         
        }
        else 
        {
            // JOB_IDS wins over JOB_MAX_AGE_SECONDS when both are present. Any other map,
            // including an empty one, is rejected.
            if (directives.containsKey("JOB_IDS"))
            {
                String directiveValue = directives.get("JOB_IDS");
                if (directiveValue == null)
                {
                    throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
                }
                request.appendString("jobIDs", directiveValue);
            }
            else if (directives.containsKey("JOB_MAX_AGE_SECONDS"))
            {
                String directiveValue = directives.get("JOB_MAX_AGE_SECONDS");
                if (directiveValue == null)
                {
                    throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
                }
                request.appendString("jobMaxAgeSeconds", directiveValue);       
            }
            else
            {
                throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
            }
        }
        
        channelHelper_.genericRequest(request);        
    }

	/**
     * Gets an ArrayList of completed <i>IFMEJob</i> instances.
     *  
     * @param directives the directives that signals which set  
     *                   of completed jobs will be retrieved.
     * @return ArrayList of completed <i>IFMEJob</i> instances.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public ArrayList<IFMEJob> getCompletedJobs(Map<String, String> directives) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_COMPLETED_JOBS");

        // A null map sends an empty jobLimit. A non-null map must contain JOB_LIMIT with a
        // non-null value, so an empty map is rejected. getQueuedJobs and getRunningJobs follow the
        // same rule.
        if (directives == null)
        {
            request.appendString("jobLimit", "");         
        }
        else 
        {
            if (directives.containsKey("JOB_LIMIT"))
            {
                String directiveValue = directives.get("JOB_LIMIT");
                if (directiveValue == null)
                {
                    throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
                }
                request.appendString("jobLimit", directiveValue);
            }
            else
            {
                throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
            }
        }
        
        return channelHelper_.genericRequest(request).getJobs();
    }

    /**
     * Gets a list of currently queued <i>IFMEJob</i> objects.
     *
     * @param directives the directives that signals which set
     *                   of queued jobs will be retrieved.
     * @return a list of currently queued <i>IFMEJob</i> objects.
     * @throws FMEServerException is raised for any errors. 
     */
    @Override
    public ArrayList<IFMEJob> getQueuedJobs(Map<String, String> directives) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_QUEUED_JOBS");

        // Same null and JOB_LIMIT handling as getCompletedJobs.
        if (directives == null)
        {
            request.appendString("jobLimit", "");         
        }
        else 
        {
            if (directives.containsKey("JOB_LIMIT"))
            {
                String directiveValue = directives.get("JOB_LIMIT");
                if (directiveValue == null)
                {
                    throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
                }
                request.appendString("jobLimit", directiveValue);
            }
            else
            {
                throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
            }
        }
        
        return channelHelper_.genericRequest(request).getJobs();
    }

	/**
	 * Gets a list of currently running <i>IFMEJob</i> instances.
	 * 
	 * @param directives the directives that signals which set
	 *                   of running jobs will be retrieved.
	 * @return list of currently running <i>IFMEJob</i> instances.
	 * @throws FMEServerException is raised for any errors.
	 */
	@Override
	public ArrayList<IFMEJob> getRunningJobs(Map<String, String> directives) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_RUNNING_JOBS");

        // Same null and JOB_LIMIT handling as getCompletedJobs.
        if (directives == null)
        {
            request.appendString("jobLimit", "");         
        }
        else 
        {
            if (directives.containsKey("JOB_LIMIT"))
            {
                String directiveValue = directives.get("JOB_LIMIT");
                if (directiveValue == null)
                {
                    throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
                }
                request.appendString("jobLimit", directiveValue);
            }
            else
            {
                throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"directives", directives}));
            }
        }
        
        return channelHelper_.genericRequest(request).getJobs();
    }

    /**
     * Returns list of configured FME engines.
     * @param directives not used.
     * @return list of FME engines.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public ArrayList<IFMEEngine> getFMEEngines(Map<String, String> directives) throws FMEServerException
    {
        // The directives argument is ignored, and the request carries no parameters.
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_FMEENGINES");
        return channelHelper_.genericRequest(request).getFMEEngines();
    }

    /**
     * Gets an <i>IFMEJob</i> instance given the unique job ID.
     *
     * @param jobID the unique job ID to retrieve the job. 
     * @return <i>IFMEJob</i> instance.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public IFMEJob getJob(long jobID) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_JOB");
        request.appendString("jobID", String.valueOf(jobID));
        return channelHelper_.genericRequest(request).getJob();
    }
    
    /**
     * Gets the total number of queued jobs.
     * @param directives not used.
     * @return number of queued jobs.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public long getNumQueuedJobs(Map<String, String> directives) throws FMEServerException
	{
        // The directives argument is ignored here and in the three count methods that follow.
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_NUMQUEUEDJOBS");
        return channelHelper_.genericRequest(request).getNumber(); 
    }

    /**
     * Gets the total number of running jobs.
     * @param directives not used.
     * @return number of running jobs.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public long getNumRunningJobs(Map<String, String> directives) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_NUMRUNNINGJOBS");
        return channelHelper_.genericRequest(request).getNumber(); 
    }

    /**
     * Gets the total number of completed jobs.
     * @param directives not used.
     * @return number of completed jobs.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public long getNumCompletedJobs(Map<String, String> directives) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_NUMCOMPLETEDJOBS");
        return channelHelper_.genericRequest(request).getNumber(); 
    }

    /**
     * Gets total number of FME engines.
     * @param directives not used.
     * @return total number of FME engines.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public long getNumFMEEngines(Map<String, String> directives) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_NUMFMEENGINES");
        return channelHelper_.genericRequest(request).getNumber(); 
    }

    /**
     * Gets a boolean if a log file exists for the job ID.
     *
     * @param jobID the unique job ID.
     * @return true if log file exists.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public boolean logFileExists(long jobID) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("LOG_FILEEXISTS");
        request.appendString("jobID", String.valueOf(jobID));
        return channelHelper_.genericRequest(request).getBoolean(); 
    }

    /**
     * Gets the log file info for the job ID.
     *
     * @param jobID the unique job ID.
     * @return Returns the log file info for the job ID.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public IFMELogFileInfo getLogFileInfo(long jobID) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("LOG_GET_FILEINFO");
        request.appendString("jobID", String.valueOf(jobID));
        return channelHelper_.genericRequest(request).getLogFileInfo();
    }

    /**
     * Gets the log file according to the job ID.
     * @param jobID the unique job ID.
     * @param logFilePath the log file path.
     * @return the boolean result of the request.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public boolean getLogFile(long jobID, String logFilePath) throws FMEServerException
    {
        // A null or empty path is rejected before any message is built.
        if (logFilePath == null || logFilePath.length() == 0)
        {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"logFilePath", logFilePath}));
        }
        File logFile = new File(logFilePath);
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("LOG_GET_FILE");
        // CRC checking is switched off both as a message field and on the request object. The two
        // settings are kept together.
        request.appendString("logFileCRCCheckingEnabled", "false");
        request.setCRCChecking(false);
        request.appendString("jobID", String.valueOf(jobID));
        // The server's log file is received into the local file at logFilePath.
        request.appendFile(IFMEServerRequestMessage.FileDirection.RECEIVE, logFile);
        return channelHelper_.genericRequest(request).getBoolean(); 
    }
    
    /**
     * Submits a job to the transformation server for execution.
     * Each reader and writer is initialized and its local host and
     * port are set as published parameters on the request before
     * the job is submitted.
     * 
     * @param request the request.
     * @param readers is a list of upstream data publishers for which a 
     * connection will be established to pass data into the transformation
     * server.
     * @param writers is a list of downstream data publishers to which
     * a connection will be established to pass data resulting from the
     * transformation.
     * @return job ID.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public long submitJob(IFMETransformationRequest request, ArrayList<IFMEStreamReader> readers, ArrayList<IFMEStreamWriter> writers) throws FMEServerException
    {                
        // Each reader is initialised before the job is submitted so that its local host and port
        // exist when they are copied into published parameters. Every list element must be an
        // FMEStreamReader, or the cast throws ClassCastException.
        if (readers != null)
        {
            for (int i = 0; i < readers.size(); i++)
            {
                FMEStreamReader reader = (FMEStreamReader)readers.get(i);
                reader.init();
                
                // The published parameters are set on the request before its text form is taken at
                // submission, so they are part of the request that is sent.
                request.setPublishedParameter(reader.getHostPublishedParameterName(), reader.getLocalHost());
                request.setPublishedParameter(reader.getPortPublishedParameterName(), String.valueOf(reader.getLocalPort()));
            }            
        }
        
        if (writers != null)
        {
            for (int i = 0; i < writers.size(); i++)
            {
                // Writers follow the same rule as readers: each one is initialised and must be an
                // FMEStreamWriter.
                FMEStreamWriter writer = (FMEStreamWriter)writers.get(i);
                writer.init();
                
                request.setPublishedParameter(writer.getHostPublishedParameterName(), writer.getLocalHost());
                request.setPublishedParameter(writer.getPortPublishedParameterName(), String.valueOf(writer.getLocalPort()));
            }                        
        }            
        
        // Submission uses the string overload, so only the TM directives are forwarded and the
        // request's NM directives are not sent.
        return submitJob(request.getSubsection(), request.toString(), request.getTMDirectives());        
    }
    
    /**
     * Pauses or resumes the processing of the job queue on the server.
     * @param pause true to pause, false to resume.
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public void pause(boolean pause) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_PAUSE");
        // The flag is sent as the text "true" or "false".
        request.appendString("pause", Boolean.valueOf(pause).toString());
        channelHelper_.genericRequest(request);
    }
    
    /**
     * Answers whether or not the job queue processing is halted.
     * @return True if processing is halted, false if not. 
     * @throws FMEServerException is raised for any errors.
     */
    @Override
    public boolean isPaused() throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("TM_GET_ISPAUSED");
        return channelHelper_.genericRequest(request).getBoolean();
    }

}
