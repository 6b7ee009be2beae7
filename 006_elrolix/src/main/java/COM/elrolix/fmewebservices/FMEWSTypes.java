package COM.elrolix.fmewebservices;

/**
 *
 * This utility class contains the definitions of public constants.
 */
public class FMEWSTypes
{
	private FMEWSTypes(){;}

	/**
	 * value() is a fixed numeric code, not the ordinal. For example, FME_HTTP_AUTH_METHOD_NONE has
	 * ordinal 3 but value 100.
	 */
	public static enum	FMEHTTPAuthMethod
	{
		FME_HTTP_AUTH_METHOD_BASIC(0),		//Basic access authentication
		FME_HTTP_AUTH_METHOD_DIGEST(1),		//Digest access authentication
		FME_HTTP_AUTH_METHOD_NTLM(2),		//Microsoft IIS NTLM authentication
		FME_HTTP_AUTH_METHOD_NONE(100);		//No authentication
		private FMEHTTPAuthMethod(int value)
		{
			value_ = value;
		}
		public int	value()
		{
			return value_;
		}
		private int value_;
	}

	public enum	FME_TimeType
	{
		FME_TIMEDURATION (0),
		FME_TIMEDATE     (1);
		private FME_TimeType(int value)
		{
			value_ = value;
		}
		public int	value()
		{
			return value_;
		}
		private int value_;
	}

	/**
	 * After FME_CLASS_WEBSERVICE the codes are powers of two, so ordinal and value diverge:
	 * FME_CLASS_TOKEN has ordinal 4 but value 8.
	 */
	public enum FME_ClassType
	{
		FME_CLASS_DATABASE	(0),
		FME_CLASS_WEBSERVICE(1),
		FME_CLASS_BASIC		(2), //BASIC(password) webservice
		FME_CLASS_OAUTH		(4), // OAuth Ver2.0 
		FME_CLASS_TOKEN     (8);  //general token
		private FME_ClassType(int value)
		{
			value_ = value;
		}
		public int	value()
		{
			return value_;
		}
		private int value_;
	}

}
