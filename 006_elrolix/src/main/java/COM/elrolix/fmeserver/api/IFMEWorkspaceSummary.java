package COM.elrolix.fmeserver.api;

/**
 * Provides methods for accessing the summary information of an FME Workspace without retrieving its transient
 * properties (i.e. datasets and feature types).
 */
public interface IFMEWorkspaceSummary {
    /**
     * IFMEWorkspace does not extend this interface, so a full workspace cannot be passed where a
     * summary is expected.
     */
    public String getName();

    public String getTitle();

    public String getDescription();

    public boolean getIsEnabled();
}
