package COM.elrolix.fmeserver.configuration.migration;

/**
 * A reference from a configuration item to another item, named by that item's URI.
 */
public interface IFMEConfigurationItemDependency {

    /**
     * STRONG is the default kind of dependency.
     */
    enum Type {
        STRONG, WEAK
    }

    Type getType();

    /**
     * @return the URI of the item depended on, e.g. "/repositories/a+b"
     */
    String getURI();
}
