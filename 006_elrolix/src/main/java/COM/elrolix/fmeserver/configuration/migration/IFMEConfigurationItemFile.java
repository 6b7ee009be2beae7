package COM.elrolix.fmeserver.configuration.migration;

/**
 * A file that belongs to a configuration item, grouped on the item by its type.
 */
public interface IFMEConfigurationItemFile {

    String getType();

    String getName();

    /**
     * @return the item the file belongs to, or null
     */
    IFMEConfigurationItem getParent();

    /**
     * @return the parent's URI followed by "/" type "/" and the percent-encoded name
     */
    String getURI();
}
