package COM.elrolix.fmeserver.api;

/**
 * The length and CRC32 of a file sent or received over the channel, as exchanged in the
 * fileLength= and fileCRC= file info message.
 */
public class FMEFileInfoParms
{
	private long fileLength_ = 0;
	private long fileCRC_ = 0;

	public FMEFileInfoParms()
	{
	}

	public FMEFileInfoParms(long fileLength, long fileCRC)
	{
		fileLength_ = fileLength;
		fileCRC_ = fileCRC;
	}

	public long getFileLength()
	{
		return fileLength_;
	}

	public void setFileLength(long fileLength)
	{
		fileLength_ = fileLength;
	}

	public long getFileCRC()
	{
		return fileCRC_;
	}

	public void setFileCRC(long fileCRC)
	{
		fileCRC_ = fileCRC;
	}
}
