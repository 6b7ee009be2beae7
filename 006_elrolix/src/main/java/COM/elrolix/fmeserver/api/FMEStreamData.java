package COM.elrolix.fmeserver.api;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/** 
 * \brief A helper class to transfer data in and out of FME Server Transformation Services using a data stream.
 * This class allows data transfer in and out of Transformation Services using binary data or strings.
 *
 */
public class FMEStreamData implements IFMEStreamData 
{
	/**
	 * Data stored in a byte buffer.
	 */
	private ByteBuffer dataBuffer_ = null;
	/**
	 * Standard default encoding character set used for stream transfers, currently defaulted to UTF-8.
	 */
	private static final String kDefaultCharsetName_ = "UTF-8";
	
	/**
	 * Blank constructor
	 */
	public FMEStreamData()
	{}
	
	/** 
	 * This method returns the length of the data contained in this stream data object.
	 * @return The length of the data in the stream, or -1 if there is no data.
	 * @exception FMEServerException Declared by the interface.
 	 */
	public int getLength() throws FMEServerException
	{
		if(dataBuffer_ == null)
		{
			// The value -1 marks "no data" so it is not confused with a zero-length buffer, which
			// returns 0.
			return -1;
		}
		else
		{
			// The limit marks the end of the data read by getAsString whatever the buffer position; for
			// example, the ASCII bytes of "hello" give 5.
			return dataBuffer_.limit();
		}
	}	
		
	/**
	 * This method returns the data contained in this stream data object as a 
	 * string. If the data isn't compatible with the string representation passed
	 * as parameter the data returned is provided in a best-effort approach and 
	 * may not be usable.
	 * @param charsetName Defaults to UTF8 if null, the charset name in which the string representation of the data is returned.
	 * @return The stream data as a string formated according to the charsetName passed as parameter.
	 * @exception FMEServerException This exception is thrown when the charset is unknown or decoding fails.
 	 */
	public String getAsString(String charsetName) throws FMEServerException
	{
		try
		{
			if(dataBuffer_ == null)
			{
				return null;
			}
			else
			{
				Charset charset;
				// Charset.forName rejects null, so UTF-8 is chosen explicitly; an unknown name
				// throws and is rewrapped below.
				if(charsetName == null)
				{
					charset = Charset.forName(kDefaultCharsetName_);
				}
				else
				{
					charset = Charset.forName(charsetName);
				}
				
				CharsetDecoder decoder = charset.newDecoder();

				// Some defaults - since the default will throw an exception in ALL cases
				// means there will be no return value. We prefer to try and do
				// our best
				decoder.onMalformedInput(CodingErrorAction.IGNORE);
				decoder.onUnmappableCharacter(CodingErrorAction.IGNORE);
				decoder.reset();

				CharBuffer charBuffer = null;

				// Rewind the buffer so the whole data is read from the beginning
				dataBuffer_.rewind();
				charBuffer = decoder.decode(dataBuffer_);

				return charBuffer.toString();				
			}
		}
		catch(Exception e)
		{
			// Any failure, including an unknown charset name, becomes an FMEServerException that
			// carries the cause.
			throw new FMEServerException(e.getLocalizedMessage(),e);
		}
	}
	
	/**
	 * This method returns the data contained in this stream data object 
	 * in a byte array.
	 * @return The stream data in a byte array.
	 * @exception FMEServerException Declared by the interface.
 	 */
	public byte[] getAsBytes() throws FMEServerException
	{
		if(dataBuffer_ == null)
		{
			return null;
		}
		else
		{
			// array() gives the backing array itself, so changes the caller makes show up in this
			// object; a buffer with no accessible array throws.
			return dataBuffer_.array();
		}
	}	
	
	/**
	 * This method sets the data contained in this stream data object.
	 * The data passed is a string which is converted using the platform default charset.
	 * @param data The data to be set in the stream object.
	 * @exception FMEServerException Declared by the interface.
 	 */
	public void setString(String data) throws FMEServerException
	{
		if(data == null)
		{
			dataBuffer_ = null;
			return;
		}
		
		// getBytes uses the platform default charset, while getAsString(null) decodes as UTF-8;
		// the two match only where the default is UTF-8.
		dataBuffer_ = ByteBuffer.wrap(data.getBytes());
	}
	
	/**
	 * This method sets the data contained in this stream data object.
	 * The data passed is a byte array.
	 * @param data The data to be set in the stream object.
	 * @exception FMEServerException Declared by the interface.
 	 */
	public void setBytes(byte[] data) throws FMEServerException
	{
		if(data == null)
		{
			dataBuffer_ = null;
			return;
		}
		
		// wrap keeps the caller's array, so later changes to that array change the stream data.
		dataBuffer_ = ByteBuffer.wrap(data);
	}	
	
	/**
	 * Sets the buffer used for the FMEStreamData object
	 * @param byteBuffer The byte buffer used to hold the stream data.
	 */
	public void setBuffer(ByteBuffer byteBuffer)
	{
		// The buffer is kept as is, without copying; null clears the data.
		dataBuffer_ = byteBuffer;
	}
}
