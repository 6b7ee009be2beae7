package COM.elrolix.fmeserver.api;

/**
 * A block of data streamed in or out of a transformation service, as bytes or as a string.
 */
public interface IFMEStreamData {
	public byte[] getAsBytes() throws FMEServerException;

	public int getLength() throws FMEServerException;

	public String getAsString(String charsetName) throws FMEServerException;

	public void setString(String data) throws FMEServerException;

	public void setBytes(byte[] data) throws FMEServerException;
}
