package COM.elrolix.fmeserver.api.management.distributed;

/**
 * The IFMEProcessMonitorParams holds how an FME Server "process" is monitored.
 */
public interface IFMEProcessMonitorParams
{
}
