package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.SafeDateTimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Represents a grouping of information about a job on the server.
 * 
 * @see IFMEJob
 */
public class FMEJob implements IFMEJob, IFMEServerMessageConstants
{
	
	/**
	 * IDentifier of the job, unique to the server machine on which it is running
	 */
	private long jobID_;

	/**
	 * Datetime the job was delivered to the client.
	 */
	private Date dateDelivered_ = null;

	/**
	 * Datetime the job was finished running.
	 */
	private Date dateFinished_ = null;

	/**
	 * Datetime the job was added to the queue for execution.
	 */
	private Date dateQueued_ = null;

	/**
	 * Datetime the job started running.
	 */
	private Date dateStarted_ = null;

	/**
	 * Datetime the job was submitted for execution.
	 */
	private Date dateSubmitted_ = null;
	
	/**
	 * Datetime the job was requested to run.
	 */
	private Date dateRequestedRun_ = null;

	/**
	 * Job description
	 */
	private String description_ = null;

	/**
	 * Name of engine this job is running on.
	 */
	private String fmeEngineName_ = null;

	/**
	 * The hostname the engine is associated with.
	 */
	private String fmeEngineHost_ = null;

	/**
	 * The name of the user who submitted this Job
	 */
	private String userName_ = null;

	/**
	 * Enumeration value status of the job
	 * 
	 * @see IFMEServerAPIConstants.FMEServerJobStatus
	 */
	private IFMEServerAPIConstants.FMEServerJobStatus jobStatus_ = null;

	/**
	 * Request submitted by the user used for processing this job
	 */
	private IFMETransformationRequest transformationRequest_ = null;

	/**
	 * String representation of the request submitted by the user for processing this job
	 */
	private String transformationRequestString_ = null;

	/**
	 * Result from the transformer on processing of the job, if output to response content
	 */
	private IFMETransformationResult transformationResult_ = null;

	/**
	 * Default Constructor
	 * 
	 * @param jobID Identifier of the job
	 * @param dateDelivered When the job was delivered to the client
	 * @param dateFinished When the job finished running
	 * @param dateQueued When the added to the queue for execution
	 * @param dateStarted When the job started running
	 * @param dateSubmitted When the job was submitted for execution
	 * @param dateRequested When the job was requested to run
	 * @param description Job description
	 * @param transformationRequestString String representation of the request submitted by the user for processing this job
	 * @param fmeEngineName Name of engine this job is running on
	 * @param fmeEngineHost The hostname the engine is associated with
	 * @param jobStatus The status of the job
	 * @param transformationRequest The request submitted by the user used for processing this job
	 * @param transformationResult Result from the transformer for processing of the job
	 * @param userName The name of the user who submitted this job
	 */
	public FMEJob( long jobID, Date dateDelivered, Date dateFinished, Date dateQueued, Date dateStarted,
			Date dateSubmitted, Date dateRequested, String description, String transformationRequestString, String fmeEngineName, String fmeEngineHost,
			IFMEServerAPIConstants.FMEServerJobStatus jobStatus, IFMETransformationRequest transformationRequest,
			IFMETransformationResult transformationResult, String userName )
	{
		jobID_ = jobID;
		dateDelivered_ = dateDelivered;
		dateFinished_ = dateFinished;
		dateQueued_ = dateQueued;
		dateStarted_ = dateStarted;
		dateSubmitted_ = dateSubmitted;
		dateRequestedRun_ = dateRequested;
		description_ = description;
		transformationRequestString_ = transformationRequestString;
		fmeEngineName_ = fmeEngineName;
		fmeEngineHost_ = fmeEngineHost;
		jobStatus_ = jobStatus;
		transformationRequest_ = transformationRequest;
		transformationResult_ = transformationResult;
		userName_ = userName;
	}

	/**
	 * Default constructor (Xml)
	 * 
	 * @param node Xml node describing the job run
	 */
	public FMEJob( Node node )
	{
		// A missing or non-numeric job_id throws NumberFormatException.
		jobID_ = Long.valueOf( node.valueOf( "@job_id" ) ).longValue();
		description_ = node.valueOf( "@description" );
		transformationRequestString_ = node.valueOf( "@request" );
		fmeEngineName_ = node.valueOf( "@fmeengine_name" );
		fmeEngineHost_ = node.valueOf( "@fmeengine_host" );
		// The status text must exactly match an enum constant name, case included. A missing or
		// unknown value throws IllegalArgumentException and the job cannot be read.
		jobStatus_ = Enum.valueOf( IFMEServerAPIConstants.FMEServerJobStatus.class, node
				.valueOf( "@job_status" ) );
		// Unlike the ID and status, dates are optional: an absent or unparseable value becomes
		// null instead of an error.
		dateDelivered_ = parseDateValue( node.valueOf( "@date_delivered" ) );
		dateFinished_ = parseDateValue( node.valueOf( "@date_finished" ) );
		dateQueued_ = parseDateValue( node.valueOf( "@date_queued" ) );
		dateStarted_ = parseDateValue( node.valueOf( "@date_started" ) );
		dateSubmitted_ = parseDateValue( node.valueOf( "@date_submitted" ) );
		dateRequestedRun_ = parseDateValue( node.valueOf( "@date_requested_run" ) );
		transformationRequest_ = FMETransformationRequest.getTransformationRequestFromNode( node );
		transformationResult_ = FMETransformationResult.getTransformationResultFromNode( node );
		userName_ = node.valueOf( "@username" );
	}

	/**
	 * Helper method for parsing a date value
	 * 
	 * @param dateVal String representation of date
	 * 
	 * @return date or <code>null</code> if <code>dateVal</code> is <code>null</code> or can't be parsed
	 */
	private Date parseDateValue( String dateVal )
	{
		// A missing attribute reads as an empty string, which is treated the same as null.
		if( dateVal == null || dateVal.equalsIgnoreCase( "" ) )
			return null;
		
		// A formatter is built on each call with an English locale and the JVM default time zone.
		// The same string can therefore map to a different instant on a host in another zone.
		SafeDateTimeFormatter formatter = new SafeDateTimeFormatter(Locale.ENGLISH, TimeZone.getDefault());
		Date safeDateVal = formatter.getDate( dateVal );
		if( safeDateVal == null )
		{
			return null;
		}
		else
		{
			// Copies the millisecond value, so the stored field does not share the instance
			// returned by the formatter.
			return new Date( safeDateVal.getTime() );
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getID()
	 */
	public long getID()
	{
		return jobID_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getDateDelivered()
	 */
	public Date getDateDelivered()
	{
		// The Date getters return the stored instance, so a caller that mutates it changes this
		// job.
		return dateDelivered_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getDateFinished()
	 */
	public Date getDateFinished()
	{
		return dateFinished_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getDateQueued()
	 */
	public Date getDateQueued()
	{
		return dateQueued_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getDateStarted()
	 */
	public Date getDateStarted()
	{
		return dateStarted_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getDateSubmitted()
	 */
	public Date getDateSubmitted()
	{
		return dateSubmitted_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getDescription()
	 */
	public String getDescription()
	{
		return FMEServerUtils.prettyUpString( description_ );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getJobStatus()
	 */
	public IFMEServerAPIConstants.FMEServerJobStatus getJobStatus()
	{
		return jobStatus_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getDateRequested()
	 */
	public Date getDateRequested()
	{
		return dateRequestedRun_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getTransformationRequest()
	 */
	public IFMETransformationRequest getTransformationRequest()
	{
		return transformationRequest_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getTransformationResult()
	 */
	public IFMETransformationResult getTransformationResult()
	{
		return transformationResult_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getRequest()
	 */
	public String getRequest()
	{
		return FMEServerUtils.prettyUpString( transformationRequestString_ );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getFMEEngineName()
	 */
	public String getFMEEngineName()
	{
		return FMEServerUtils.prettyUpString( fmeEngineName_ );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getFMEEngineHost()
	 */
	public String getFMEEngineHost()
	{
		return FMEServerUtils.prettyUpString( fmeEngineHost_ );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getLogFileName()
	 */
	public String getLogFileName()
	{
		// The name is derived only from the ID, so two jobs with the same ID share a log file
		// name.
		return FMEJob.getLogFileBaseNameFromJobID( getID() );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEJob#getUserName()
	 */
	public String getUserName()
	{
		return FMEServerUtils.prettyUpString( userName_ );
	}

	/**
	 * Helper method for getting the logfile name for the job. The logfile name is defined by the job ID and is formatted as follows:
	 * <code>job_&lt;jobid&gt;.log</code>
	 * 
	 * @param jobID ID of the job
	 * 
	 * @return Log filename
	 */
	public static String getLogFileBaseNameFromJobID( long jobID )
	{
		// For example, job ID 42 gives "job_42.log". The name has no directory part.
		return "job_" + String.valueOf( jobID ) + ".log";
	}

	/**
	 * Gets a job from an Xml node
	 * 
	 * @param jobNode Xml Node containing job information
	 * 
	 * @return <code>IFMEJob</code>
	 */
	public static IFMEJob getJobfromNode( Node jobNode )
	{
		FMEJob job = null;
		// Returns null when there is no JOB child. Only the first JOB is used.
		Node node = jobNode.selectSingleNode( "./JOB" );

		if( node != null )
			job = new FMEJob( node );
		return job;
	}
	
	/**
	 * Gets the jobs from an Xml node
	 * 
	 * @param jobsNode Xml Node containing job information
	 * 
	 * @return Collection of <code>IFMEJob</code>
	 */
	public static ArrayList<IFMEJob> getJobsFromNode( Node jobsNode )
	{
		ArrayList<IFMEJob> jobs = new ArrayList<IFMEJob>();
		// One JOB with a bad ID or status throws and discards the whole list.
		List<?> nodes = jobsNode.selectNodes( "./JOB" );
		Iterator<?> iter = nodes.iterator();
		Node node;
		FMEJob job;
		while( iter.hasNext() )
		{
			node = (Node)iter.next();
			job = new FMEJob( node );
			jobs.add( job );
		}
		return jobs;
	}

	/**
	 * Adds a job to an Xml element
	 * 
	 * @param job Job to add
	 * @param dateDelivered Date job was delivered timestamp
	 * @param dateFinished Date job was finished timestamp
	 * @param dateQueued Date job was queued for running timestamp
	 * @param dateStarted Date job was started timestamp
	 * @param dateSubmitted Date job was submitted timestamp
	 * @param dateRequested Date job was requested to run timestamp
	 * @param root Parent Xml element
	 * 
	 * @return Job added Xml element
	 */
	public static Element addElement( IFMEJob job, String dateDelivered, String dateFinished, String dateQueued, String dateStarted, String dateSubmitted, String dateRequested, Element root )
	{
		// Dates are written from the caller's strings, not from the job's Date fields. They must
		// be in a form the formatter in parseDateValue can read, or they come back as null. The
		// request and result objects are not written, only the request string.
		Element elem = root.addElement( "JOB" );
		elem.addAttribute( "job_id", String.valueOf( job.getID() ) );
		elem.addAttribute( "date_delivered", dateDelivered );
		elem.addAttribute( "date_finished", dateFinished );
		elem.addAttribute( "date_queued", dateQueued );
		elem.addAttribute( "date_started", dateStarted );
		elem.addAttribute( "date_submitted", dateSubmitted );
		elem.addAttribute( "date_requested_run", dateRequested );
		elem.addAttribute( "description", job.getDescription() );
		elem.addAttribute( "request", job.getRequest() );
		elem.addAttribute( "fmeengine_name", job.getFMEEngineName() );
		elem.addAttribute( "fmeengine_host", job.getFMEEngineHost() );
		// A null status throws NullPointerException here.
		elem.addAttribute( "job_status", job.getJobStatus().toString() );
		elem.addAttribute( "username", job.getUserName() );
		return elem;
	}

}
