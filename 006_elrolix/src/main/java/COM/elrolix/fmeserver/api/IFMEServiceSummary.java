package COM.elrolix.fmeserver.api;

/**
 * Provides methods for accessing the summary information of an FME Service without retrieving its transient
 * properties (i.e. configuration settings and parameter defaults).
 */

public interface IFMEServiceSummary {
    /**
     * IFMEService does not extend this interface, so a full service cannot be passed where a
     * summary is expected.
     */
    public String getName();
    public String getDisplayName();
}
