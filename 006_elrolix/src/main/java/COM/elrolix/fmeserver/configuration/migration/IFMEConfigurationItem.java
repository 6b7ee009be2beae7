package COM.elrolix.fmeserver.configuration.migration;

import java.util.List;

/**
 * A typed, named configuration item with attributes, files, dependencies and child items. Its URI
 * is "/" type "/" percent-encoded name below its parent item's URI; its IRI the same with the raw
 * name.
 */
public interface IFMEConfigurationItem extends IFMEConfigurationItemParent {

    String getName();

    void setName(String name);

    String getType();

    IFMEConfigurationItemParent getParent();

    void addFile(IFMEConfigurationItemFile file);

    void addFiles(List<IFMEConfigurationItemFile> files);

    List<IFMEConfigurationItemFile> getFiles(String type);

    IFMEConfigurationItemFile getFirstFile(String type);

    List<IFMEConfigurationItemFile> getFiles();

    List<String> getFilesTypes();

    IFMEConfigurationItemFile getFile(String type, String name);

    List<IFMEConfigurationItemDependency> getDependencies();

    String getURI();

    String getIRI();

    List<IFMEConfigurationItemAttribute> getAttributes();

    void setIntAttribute(String name, Integer value);

    Integer getIntAttribute(String name);

    void setLongAttribute(String name, Long value);

    Long getLongAttribute(String name);

    void setBooleanAttribute(String name, Boolean value);

    Boolean getBooleanAttribute(String name);

    void setFloatAttribute(String name, Float value);

    Float getFloatAttribute(String name);

    void setStringAttribute(String name, String value);

    String getStringAttribute(String name);

    void setStringListAttribute(String name, List<String> values);

    List<String> getStringListAttribute(String name);
}
