package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The states of a process on an FME Server node. The constant name is what goes over the wire.
 */
public enum FMEProcessState
{
	STARTED,
	STOPPED
}
