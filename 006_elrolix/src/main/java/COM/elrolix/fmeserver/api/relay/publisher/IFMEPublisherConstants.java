package COM.elrolix.fmeserver.api.relay.publisher;

/**
 * These are the directive name and the keys of its entries. Renaming a string changes what callers
 * must supply.
 */
public interface IFMEPublisherConstants {

	// directive for a trusted connection back to the server
	public static final String kNMTrustedConnection = "NM_TRUSTED_CONNECTION";
	
	// host of the server to connect to
	public static final String kNMTrustedConnection_Host  = "HOST";		
	// port to connect to on the server
	public static final String kNMTrustedConnection_Port = "PORT";
	// userID to authenticate with
	public static final String kNMTrustedConnection_UserID = "USERID";
	// password to authenticate with
	public static final String kNMTrustedConnection_Password = "PASSWORD";
}
