/*
 * Links one workspace summary to one service, as returned by getWorkspaceServices.
 */
package COM.elrolix.fmeserver.api;

public interface IFMEWorkspaceService {
	public IFMEWorkspaceSummary getWorkspaceSummary();

	public IFMEService getService();
}
