/*
 * Distinct int codes 1 through 6, one for each named event kind.
 */
package COM.elrolix.fmeserver.plugin;

public interface GeneralLoggerConstants
{
	int kOnMessageSent = 1;
	int kOnException = 2;
	int kOnFail = 3;
	int kInvalidTopic = 4;
	int kInvalidUrl = 5;
	int kReconnect = 6;
}
