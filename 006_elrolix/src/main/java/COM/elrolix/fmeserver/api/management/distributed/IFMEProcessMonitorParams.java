package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The IFMEProcessMonitorParams holds how a server "process" is monitored.
 */
public interface IFMEProcessMonitorParams
{
}
