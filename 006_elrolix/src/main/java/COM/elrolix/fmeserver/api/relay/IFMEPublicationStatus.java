/*
 * Reports a publication test outcome as a success flag plus a message.
 */
package COM.elrolix.fmeserver.api.relay;

public interface IFMEPublicationStatus {

    public boolean isSuccess();

    public String getStatusMsg();

} // interface...
