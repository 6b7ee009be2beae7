package COM.elrolix.fmeserver.api;

/**
 * An engine of the server: its host, instance, build, platform, current job and result counts.
 */
public interface IFMEEngine {
	public long getCurrentJobID();

	public String getFMEHostName();

	public String getFMEInstanceName();

	public int getFMEBuildNumber();

	public int getTransactionPort();

	public int getResultSuccessCount();

	public int getResultFailureCount();

	public int getMaxTransactionResultSuccess();

	public int getMaxTransactionResultFailure();

	public String getFMEPlatform();
}
