package COM.elrolix.fmeserver.configuration.migration;

import java.util.List;

/**
 * A typed, named attribute of a configuration item, holding one value or a list of values.
 */
public interface IFMEConfigurationItemAttribute {

    String getName();

    /**
     * @return the lower-cased type name, e.g. "long_integer"
     */
    String getType();

    /**
     * @return the value as text, or null for a list
     */
    String getValue();

    boolean isList();

    /**
     * @return the values as text, or null when this is not a list
     */
    List<String> getValues();
}
