/*
 * Shared constants: message severity and success/failure codes, each paired with a name string,
 * comment markers, memory-management tuning values, process exit codes and a debug verbosity enum.
 */
package COM.elrolix.utility;

public interface IUtilityConstants
	{
	// Message Severity Constants
	public static final int kUTMsgSeverityInform = 0;
	public static final String kUTMsgSeverityInformMsg = "MsgSeverityInform";
	/**
	 * Severity codes other than Inform share one numeric range with kUTSuccess and kUTFailure,
	 * which take 393705 and 393706 between Stats and Debug, so new codes must not collide.
	 */
	public static final int kUTMsgSeverityWarn = 393701;
	public static final String kUTMsgSeverityWarnMsg = "MsgSeverityWarn";
	public static final int kUTMsgSeverityError = 393702;
	public static final String kUTMsgSeverityErrorMsg = "MsgSeverityError";
	public static final int kUTMsgSeverityFatal = 393703;
	public static final String kUTMsgSeverityFatalMsg = "MsgSeverityFatal";
	public static final int kUTMsgSeverityStats = 393704;
	public static final String kUTMsgSeverityStatsMsg = "MsgSeverityStats";
	public static final int kUTMsgSeverityDebug = 393707;
	public static final String kUTMsgSeverityDebugMsg = "MsgSeverityDebug";

	// SUCCESS/FAILURE Message Template numbers
	public static final int kUTSuccess = 393705;
	public static final String kUTSuccessMsg = "UTSuccess";
	public static final int kUTFailure = 393706;
	public static final String kUTFailureMsg = "UTFailure";

	// File Manipulation Constants
	public static final String kUTFMECommentLineString = "#";
	public static final String kUTFMECommentBlockStartString = "/*";
	public static final String kUTFMECommentBlockEndString = "*/";

	// Memory Management Constants
	static final int kUTMprGranularity = 128;
	/**
	 * 120 * 60000 gives 7,200,000 milliseconds.
	 */
	static final long kUTMprTimeout = 120 * (60*1000);  // 120 minutes (converted to milliseconds)

	// Module Exit Status return codes
	public final static int PROCESS_EXIT_SUCCESS 					= 0;
	/**
	 * Only PROCESS_EXIT_SUCCESS is zero; nonzero values separate general failure from a license
	 * failure.
	 */
	public final static int PROCESS_EXIT_FAILURE 					= 1;
	public final static int PROCESS_EXIT_BAD_LICENSE				= 2;


	public enum DebugLogLevel
		{
		/**
		 * Ordinals run from 0 for NONE to 4 for SUPER_VERBOSE.
		 */
		NONE, LOW, MEDIUM, HIGH, SUPER_VERBOSE
		}
	}
