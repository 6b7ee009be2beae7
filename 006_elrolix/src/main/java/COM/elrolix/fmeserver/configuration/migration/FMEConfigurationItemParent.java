package COM.elrolix.fmeserver.configuration.migration;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of anything that holds configuration items.
 */
public class FMEConfigurationItemParent implements IFMEConfigurationItemParent {

    private List<IFMEConfigurationItem> items_ = new ArrayList<>();

    /**
     * Returns the internal list, not a copy, so child items are added through it.
     */
    @Override
    public List<IFMEConfigurationItem> getItems() {
        return items_;
    }
}
