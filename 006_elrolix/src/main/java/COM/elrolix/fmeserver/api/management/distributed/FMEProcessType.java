package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The kinds of process a server node runs. The constant name is what goes over the wire.
 */
public enum FMEProcessType
{
	ENGINE
}
