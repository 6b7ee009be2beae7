package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The states of a process on a server node. The constant name is what goes over the wire.
 */
public enum FMEProcessState
{
	STARTED,
	STOPPED
}
