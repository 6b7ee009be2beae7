/*
 * Declares a transformer that is configured per named group. Input feature type names, attribute
 * names and schemas are set for an input group, and output names and schemas are read for an
 * output group. Many methods return a boolean and take caller-supplied IFMEStringArray or
 * IFMEFeature arguments. It also creates and destroys IFMEFactoryPipeline objects.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMETransformer {
    public abstract String getName();

    public abstract int getVersion();

    public abstract String getIdentifier();

    public abstract void setIdentifier(String identifier);

    public abstract boolean getInputGroups(IFMEStringArray groups);

    public abstract boolean getOutputGroups(IFMEStringArray groups);

    public abstract boolean setInputFeatureTypeNames(String group,
            IFMEStringArray names);

    public abstract boolean setInputFeatureTypeName(String group, String name);

    public abstract boolean setInputAttributeNames(String group,
            IFMEStringArray names);

    public abstract boolean setInputSchemas(String group, IFMEFeatureVector schemas);

    public abstract boolean setInputSchema(String group, IFMEFeature schema);

    public abstract boolean setOutputFeatureTypeName(String group, String name);

    public abstract boolean getOutputAttributeNames(String group,
            IFMEStringArray names);

    public abstract boolean getOutputSchema(String group, IFMEFeature schema);

    public abstract boolean isValid(String name);

    public abstract IFMEFactoryPipeline createPipeline(IFMEStringArray parameters);

    public abstract void destroyPipeline(IFMEFactoryPipeline pipeline);

    public abstract boolean serialize(String format, IFMEStringArray result);

    /**
     * Takes an FMEBoolean object rather than a primitive boolean, because a Java primitive
     * parameter cannot carry a value back to the caller.
     */
    public abstract boolean getBooleanProperty(String name, FMEBoolean value);

    public abstract boolean getProperty(String name, IFMEStringArray values);

    public abstract boolean getProperty(String name,
            String key,
            IFMEStringArray values);

    public abstract void dispose();
}
