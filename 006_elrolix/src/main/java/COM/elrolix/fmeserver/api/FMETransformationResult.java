package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.SafeDateTimeFormatter;

import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Wrapper class that holds the result of the fme engine workspace run.
 */
public class FMETransformationResult implements IFMETransformationResult,
		IFMEServerAPIConstants, IFMEServerMessageConstants {

	private String rawString_;

	/**
	 * Escaped because String.split takes a regular expression, where a bare "|" is an empty
	 * alternation and would split between every character. kFMEMsgDelimiter below is the literal
	 * form used with indexOf.
	 */
	private static final String kFMEMsgDelimiterRegex = "\\|";

	private static final String kFMEMsgDelimiter = "|";

	private static final String kNameValueDelimiter = "=";

	/**
	 * Top-level response properties are stored under this prefix. Pairs taken from inside the
	 * result string are stored without it, so a result pair such as "status" cannot overwrite a
	 * top-level property of the same name.
	 */
	private static final String kQSPrefix = "*";

	/**
	 * Holds the prefixed top-level properties, the unprefixed result-string pairs and the derived
	 * StatusNumber and StatusMessage keys. A Hashtable rejects null keys and values, but the
	 * parsers here only store substrings, which are never null.
	 */
	private Map<String, String> values_ = new Hashtable<String, String>();

	/**
	 * Default constructor.
	 * <P>
	 * Creates/initializes the transformation result. At this point in time, the object
	 * will be "empty" (i.e. ResultSuccess not available, Result not available)
	 * until the {@link #load} method is called.
	 */
	public FMETransformationResult() {
	}

	/**
	 * Constructor that taken the raw string instead of an XML node.
	 */
	public FMETransformationResult(String responseString) {
		load(responseString);
	}

	/**
	 * Constructor taking an XML node. This is used internally by the API, when
	 * it needs to translate the underlying XML into a POJO.
	 */
	public FMETransformationResult(Node xFormResultPropNode) {
		// rawString_ is rebuilt below in the NUL-separated name=value form that load takes, with
		// no separator before the first pair.
		this.rawString_ = "";
		List<?> nodes = xFormResultPropNode.selectNodes("./PROPERTY");

		Iterator<?> iter = nodes.iterator();
		while (iter.hasNext()) {
			Node node = (Node) iter.next();

			String name = node.valueOf("@name");
			String value = node.valueOf("@value");

			if (name != null && value != null) {
				// Stored with the prefix, the same key parseRawString would produce, so
				// parseResultString below finds "*result" without re-parsing rawString_.
				values_.put(kQSPrefix + name, value);

				if (rawString_.equalsIgnoreCase("")) {
					rawString_ = rawString_.concat(name + kNameValueDelimiter +
													value);
				} else {
					rawString_ = rawString_.concat("\0" + name +
													kNameValueDelimiter + value);
				}
			}
		}
		parseResultString();
	}

	public static IFMETransformationResult getTransformationResultFromNode(
			Node xFormResultNode) {
		FMETransformationResult xFormResult = null;
		// Returns null, not an empty result, when the node has no TRANSFORMATION_RESULT child.
		Node node = xFormResultNode.selectSingleNode("./TRANSFORMATION_RESULT");

		if (node != null) {
			xFormResult = new FMETransformationResult(node);
		}

		return xFormResult;

	}

	/**
	 * Writes one PROPERTY element in the form the Node constructor reads back.
	 */
	public static Element addElement(String name, String value, Element root) {
		// <PROPERTY name="ResultSuccess" value="true" />
		Element elem = root.addElement("PROPERTY");
		elem.addAttribute("name", name);
		elem.addAttribute("value", value);
		return elem;
	}

	/**
	 * Loads the values from the result string into the internal Map.
	 * <P>
	 * A typical result string looks like:
	 * 
	 * <CODE>ResultSuccess=true
	 * result=wflow=D:\my.fmw|paramdelim=|paramfile=|request_id=0x000001f9c7980ba8|status=0:Processing terminated without error|workspace=D:\my.fmw
	 * </CODE>
	 * 
	 * The status=0 in the result string will determine if the workflow was
	 * successful.
	 */
	public void load(String rawString) {
		// load does not clear values_, so a second call keeps any keys from the first call that
		// the new string does not override.
		rawString_ = rawString;
		// Must run before parseResultString, which reads the "*result" key this step stores. A
		// null string leaves only the status defaults.
		parseRawString();
		parseResultString();
	}

	/**
	 * Converts the raw response string into a Map. This makes it easy for the
	 * pojos to extract values.
	 */
	private void parseRawString() {
		if (rawString_ == null) {
			return;
		}
		// Pairs in the raw response are separated by NUL characters. The Node constructor uses the
		// same separator when it rebuilds rawString_.
		tokenizeString(rawString_, "\0",
						kNameValueDelimiter, values_, kQSPrefix);
	}

	/**
	 * Converts the result string into a Map, using the existing Map that was
	 * created in {@link #parseRawString} earlier.
	 */
	private void parseResultString() {
		// Put defaults into the Map
		values_.put("StatusNumber", "-1");
		values_.put("StatusMessage", "");

		// Without a result property the defaults stay, so getStatusNumber returns -1 and
		// getStatusMessage returns an empty string instead of throwing.
		String resultString = values_.get(kQSPrefix + "result");
		if (resultString == null) {
			return;
		}

		// Break the string up into individual token/value pairs and add them
		// into the values Map
		tokenizeString(values_.get(kQSPrefix + "result"),
						kFMEMsgDelimiterRegex, kNameValueDelimiter, values_, null);
		// A first pair like "0:Processing terminated without error" has no "=", so tokenizeString
		// skipped it. The status is taken from the "status" pair when there is one, else from the
		// text before the first "|".
		String firstPair = null;
		int firstPairEndIndex = resultString.indexOf(kFMEMsgDelimiter);
		// indexOf is -1 when there is no "|" and 0 when the string starts with one. In both cases
		// the whole result string is treated as the first pair.
		if (values_.containsKey("status")) {
			firstPair = values_.get("status");
		} else if (firstPairEndIndex > 0) {
			firstPair = resultString.substring(0, firstPairEndIndex);
		} else {
			firstPair = resultString;
		}

		// For example, "0:Processing terminated without error|workspace=a.fmw" splits at its first
		// colon into StatusNumber "0" and StatusMessage "Processing terminated without error". A
		// colon at index 0, or no colon at all, leaves the defaults.
		int colonIndex = firstPair.indexOf(':');
		if (colonIndex > 0) {
			// Put in the values for statusNo and statusMsg
			values_.put("StatusNumber",
						firstPair.substring(0, colonIndex));
			values_.put("StatusMessage",
						firstPair.substring(colonIndex + 1));
		}
	}

	/**
	 * Parses the responseString into individual tokens, based on the input
	 * pairDelim and nameValueDelim. The parsed pairs are then added into the
	 * inputted Map<String,String>. If keyPrefix is not null, then this is
	 * prepended to the name of the token before it is placed into the Map.
	 */
	private void tokenizeString(String responseString, String pairDelim,
			String nameValueDelim, Map<String, String> map, String keyPrefix) {

		String[] pairs = responseString.split(pairDelim);

		for (String aPair : pairs) {
			// The limit of 2 keeps any further "=" in the value, so "wflow=a=b" gives key "wflow"
			// and value "a=b". "paramdelim=" still gives two parts, with an empty value. A pair
			// with no "=" is dropped, and a repeated key keeps its last value.
			String[] nameAndVal = aPair.split(nameValueDelim, 2);

			if (nameAndVal.length == 2) {
				String key = nameAndVal[0];
				String val = nameAndVal[1];

				// map the data
				if (keyPrefix != null) {
					map.put(keyPrefix + key, val);
				} else {
					map.put(key, val);
				}
			}
		}
	}

	/**
	 * Attempts to parse keyName from values_ into a boolean value.
	 * 
	 */
	private boolean parseBooleanValue(String key, String description)
											throws FMEServerException {
		String str = values_.get(key);
		boolean val = false;
		// throwParseException always throws, so a missing key never reaches the equalsIgnoreCase
		// call below.
		if (str == null) {
			throwParseException(description);
		}
		// Only "true" or "false", in any case, is accepted. Any other text throws rather than
		// reading as false.
		if (str.equalsIgnoreCase("true")) {
			val = true;
		} else if (str.equalsIgnoreCase("false")) {
			val = false;
		} else {
			throwParseException(description);
		}

		return val;
	}

	/**
	 * Attempts to parse keyName from values_ into a double value.
	 *
	 */
	private double parseDoubleValue(String key, String description) 
			throws FMEServerException {
		String str = values_.get(key);
		double val = 0;
		if (str == null) {
			throwParseException(description);
		}

		try {
			val = Double.parseDouble(str);
		} catch (NumberFormatException e) {
			throwParseException(description);
		}
		return val;
	}

	/**
	 * Attempts to parse keyName from values_ into a int value.
	 *
	 */
	private int parseIntValue(String key, String description) 
			throws FMEServerException {
		String str = values_.get(key);
		int val = 0;
		if (str == null) {
			throwParseException(description);
		}

		try {
			val = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			throwParseException(description);
		}
		return val;
	}

	/**
	 * Attempts to parse keyName from values_ into a long value.
	 *
	 */
	private long parseLongValue(String key, String description) 
			throws FMEServerException {
		String str = values_.get(key);
		long val = 0;
		if (str == null) {
			throwParseException(description);
		}

		try {
			val = Long.parseLong(str);
		} catch (NumberFormatException e) {
			throwParseException(description);
		}
		return val;
	}

	/**
	 * Attempts to parse keyName from values_ into a Date value.
	 *
	 */
	private Date parseDateValue(String key, String description) 
			throws FMEServerException {

		String str = values_.get(key);
		// Unlike the other parsers, a missing or empty value gives null instead of an exception. A
		// string the formatter cannot read also gives null.
		if ((str == null) || (str.equalsIgnoreCase(""))) {
			return null;
		}

		// Text is read in English with the JVM's default time zone, so the same string can yield
		// different instants on hosts in different zones.
		SafeDateTimeFormatter fmt = new SafeDateTimeFormatter(Locale.ENGLISH,
				TimeZone.getDefault());

		java.util.Date safeDateVal = fmt.getDate(str);

		if (safeDateVal == null) {
			return null;
		} else {
			return new Date(safeDateVal.getTime());
		}
	}

	/**
	 * Attempts to parse keyName from values_ into a String value.
	 *
	 */
	private String parseStringValue(String key, String description)
		throws FMEServerException{

		String str = values_.get(key);
		if (str == null) {
			throwParseException(description);
		}

		return str;
	}

	/**
	 * Returns initial command string as sent by the caller. This value may be
	 * the zero length string ("") if the user did not specify a description.
	 */
	@Override
	public String getDescription() throws FMEServerException {
		String description = parseStringValue(kQSPrefix + "description",
												"description");
		// If there is no description, setting it to empty string if it is null
		if (description.equals("null")) {
			description = "";
		}

		description = FMEServerUtils.prettyUpString(description);
		return description;
	}

	/**
	 * Returns identification number associated with the FME Server Job when the
	 * command string was accepted for execution.
	 */
	@Override
	public long getID() throws FMEServerException {
		return parseLongValue(kQSPrefix + "id", "id");
	}

	/**
	 * Returns the status of a transformation request.
	 */
	@Override
	public FMEServerJobStatus getJobStatus() throws FMEServerException {
		String jobStatusStr = parseStringValue(kQSPrefix + "jobStatus",
												"jobStatus");

		FMEServerJobStatus val = null;
		try {
			// Enum valueOf needs the exact constant name, case included. Anything else is reported
			// as a parse failure for jobStatus.
			val = FMEServerJobStatus.valueOf(jobStatusStr);
		} catch (IllegalArgumentException e) {
			throwParseException("jobStatus");
		}
		return val;
	}

	/**
	 * Returns priority.
	 */
	@Override
	public int getPriority() throws FMEServerException {
		return parseIntValue(kQSPrefix + "priority", "priority");
	}

	/**
	 * Returns result string from the FME engine. This property is not supported
	 * by remote queuing and always returns the zero length string ("")
	 * instead. If an exception occurred during execution, however, the error
	 * message is returned as the result value. In addition, if the command is
	 * SHUTDOWN, this property will contain the string "Shutting Down" to
	 * indicate the transformation was completed shutting down the FME server.
	 * 
	 * For more information on the format of this field, see
	 * {@link #getFMEServerResponse}
	 */
	@Override
	public String getFMEEngineResponse() throws FMEServerException {
		return FMEServerUtils
				.prettyUpString(parseStringValue(kQSPrefix + "result",
													"result"));
	}

	/**
	 * Returns the raw string send by the FME Server for the current submission.
	 */
	@Override
	public String getFMEServerResponse() {
		return FMEServerUtils.prettyUpString(rawString_);
	}

	/**
	 * Returns request
	 */
	@Override
	public String getRequest() throws FMEServerException {
		return FMEServerUtils
				.prettyUpString(parseStringValue(kQSPrefix + "request",
												"request"));
	}

	/**
	 * The value specified as the KEYWORD option value during submission of the
	 * request. This value may be the zero length string ("") if the user did
	 * not specify a keyword.
	 */
	@Override
	public String getRequestKeyword() throws FMEServerException {
		return FMEServerUtils.prettyUpString(parseStringValue(kQSPrefix +
										"requestKeyword",
										"requestKeyword"));
	}

	/**
	 * String name of host/machine that requested the the FME Server operation.
	 */
	@Override
	public String getRequesterHost() throws FMEServerException {
		return FMEServerUtils.prettyUpString(parseStringValue(kQSPrefix +
									"requesterHost",
									"requesterHost"));
	}

	/**
	 * When a request is remote queued, the user is allowed to specify a port
	 * number to accept the job completion information.
	 */
	@Override
	public int getRequesterResultPort() throws FMEServerException {
		return parseIntValue(kQSPrefix + "requesterResultPort",
							"requesterResultPort");
	}

	/**
	 * Indicates if the transaction completed successfully. A value of True
	 * indicates that the requested operation was successful. A value of False
	 * means that the requested operation was not completed successfully.
	 * <P>
	 * Note: This client side information. For a more accurate value of whether
	 * or not a job succeeded/failed, use {@link #getTransformationSuccess}
	 */
	@Override
	public boolean getResultSuccess() throws FMEServerException {
		return parseBooleanValue(kQSPrefix + "resultSuccess",
										"resultSuccess");
	}

	/**
	 * QuickServer message status. Usually contains zero length string ("").
	 */
	@Override
	public String getServiceMsg() throws FMEServerException {
		return FMEServerUtils
				.prettyUpString(parseStringValue(kQSPrefix + "serviceMsg",
										"serviceMsg"));
	}

	/**
	 * QuickServer status code indicating if any errors occurred.
	 */
	@Override
	public boolean getServiceSuccess() throws FMEServerException {
		return parseBooleanValue(kQSPrefix + "serviceSuccess",
										"serviceSuccess");
	}

	/**
	 * StatusMessage value from the result property on the FME server response.
	 * Refer to {@link #getFMEServerResponse} for more information.
	 */
	@Override
	public String getStatusMessage() throws FMEServerException {
		return FMEServerUtils.prettyUpString(parseStringValue("StatusMessage",
										"StatusMessage"));
	}

	@Override
	public int getStatusNumber() throws FMEServerException {
		// Reads the unprefixed key set by parseResultString, so this is -1 when there was no
		// result property or its status text had no colon after index 0.
		return parseIntValue("StatusNumber", "StatusNumber");
	}

	/**
	 * Returns time at which the job completed.
	 */
	@Override
	public Date getTimeFinished() throws FMEServerException {
		return parseDateValue(kQSPrefix + "timeFinished",
								"timeFinished");
	}

	/**
	 * Returns time at which the job was requested.
	 */
	@Override
	public Date getTimeRequested() throws FMEServerException {
		return parseDateValue(kQSPrefix + "timeRequested",
				"timeRequested");
	}

	/**
	 * Returns time at which job begain execution.
	 */
	@Override
	public Date getTimeStarted() throws FMEServerException {
		return parseDateValue(kQSPrefix + "timeStarted",
				"timeStarted");
	}

	/**
	 * Indicates if the transformation completed successfully. A value of <code>true</code>
	 * indicates that the job status is SUCCESS. A value of <code>false</code> means that
	 * the job did not finish with that status.
	 */
	@Override
	public boolean getTransformationSuccess() throws FMEServerException {
		// Throws rather than returning false when jobStatus is missing or not a known status.
		return (this.getJobStatus() == FMEServerJobStatus.SUCCESS);
	}

	@Override
	public Set<String> getAllPropertyNames() {
		Set<String> propNames = new HashSet<String>();
		for (String key : values_.keySet()) {
			if (key.startsWith(kQSPrefix)) {
				// Stripping the prefix merges a top-level property and a result-string pair of the
				// same name into one entry.
				key = key.substring(kQSPrefix.length());
			}
			propNames.add(key);
		}
		return propNames;
	}

	@Override
	public Map<String, String> getAllProperties() {
		Map<String, String> properties = new Hashtable<String, String>();
		for (Map.Entry<String, String> aPair : values_.entrySet()) {
			
			String key = aPair.getKey();
			if (key.startsWith(kQSPrefix)) {
				// When a top-level property and a result-string pair share a name, the value kept
				// depends on Hashtable iteration order.
				key = key.substring(kQSPrefix.length());
			}
			properties.put(key, aPair.getValue());
		}
		return properties;
	}

	@Override
	public boolean getBooleanProperty(String key) throws FMEServerException {
		return parseBooleanValue(getRealKey(key), key);
	}

	@Override
	public double getDoubleProperty(String key) throws FMEServerException {
		return parseDoubleValue(getRealKey(key), key);
	}

	@Override
	public int getIntProperty(String key) throws FMEServerException {
		return parseIntValue(getRealKey(key), key);
	}

	@Override
	public long getLongProperty(String key) throws FMEServerException {
		return parseLongValue(getRealKey(key), key);
	}

	@Override
	public String getStringProperty(String key) throws FMEServerException {
		return FMEServerUtils
				.prettyUpString(parseStringValue(getRealKey(key), key));
	}

	@Override
	public Date getDateProperty(String key) throws FMEServerException{
		return parseDateValue(getRealKey(key), key);
	}

	/**
	 * Returns the input key if it exists in the Map; otherwise returns
	 * kQSPrefix + key.
	 */
	private String getRealKey(String key) {
		// An exact key wins, so "status" finds the result-string pair and "id" falls through to
		// "*id". A key already given as "*id" also matches directly.
		return FMEServerUtils.prettyUpString((values_.containsKey(key)) ? key
				: kQSPrefix + key);
	}

	/**
	 * Throws an exception encompassing the fact that propName could not be
	 * parsed from the raw response from the server.
	 * 
	 */
	private void throwParseException(String propName) throws FMEServerException {
		// Callers depend on this always throwing, because their code after the call assumes the
		// value was found.
		String msg = "Could not parse '" + propName +
				"' from the FME Server response.";
		throw new FMEServerException(msg);
	}
}
