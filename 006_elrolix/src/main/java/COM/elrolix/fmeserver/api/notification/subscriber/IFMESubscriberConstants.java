/*
 * Key names for a trusted notification-manager connection setting and its host, port, user ID and
 * password entries.
 */
package COM.elrolix.fmeserver.api.notification.subscriber;

public interface IFMESubscriberConstants
{
    String kNMTrustedConnection          = "NM_TRUSTED_CONNECTION";

    String kNMTrustedConnection_Host     = "HOST";
    String kNMTrustedConnection_Port     = "PORT";
    String kNMTrustedConnection_UserID   = "USERID";
    String kNMTrustedConnection_Password = "PASSWORD";
}
