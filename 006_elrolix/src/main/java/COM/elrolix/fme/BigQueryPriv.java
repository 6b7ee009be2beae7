package COM.elrolix.fme;

/**
 * Constants for the Google BigQuery format.
 */
public class BigQueryPriv
{
	/**
	 * The client secret the reader signs in with, in the form BigQueryCommon.decrypt takes. The
	 * real value is hidden from readers of this code and is not given here; this is a placeholder
	 * in the manner of the reader's client ID.
	 */
	public static final String kFMEEncryptedClientSecret = "YOUR_ENCRYPTED_CLIENT_SECRET";
}
