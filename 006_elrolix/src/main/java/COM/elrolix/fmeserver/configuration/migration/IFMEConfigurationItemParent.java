package COM.elrolix.fmeserver.configuration.migration;

import java.util.List;

/**
 * Something configuration items hang under: an item or the root of a configuration.
 */
public interface IFMEConfigurationItemParent {

    /**
     * @return the child items
     */
    List<IFMEConfigurationItem> getItems();
}
