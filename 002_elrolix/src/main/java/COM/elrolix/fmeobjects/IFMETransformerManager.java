/*
 * Finds transformers by listing names, searching by name, reading versions or reading properties
 * (optionally by category), and builds IFMETransformer instances from a name, a name and version,
 * a directive list or a serialized directive string. List results come back through
 * caller-supplied IFMEStringArray arguments rather than return values.
 */
package COM.elrolix.fmeobjects;

/**
 * Creates the engine's transformers. Obtained from the session's transformerManager().
 */
public interface IFMETransformerManager
{
	public boolean getProperty(String propertyName, IFMEStringArray value);

	public boolean getPropertyByCategory(String category, String propertyName, IFMEStringArray value);

	public void getTransformerNames(IFMEStringArray result);

	public void searchTransformers(String transformerName, IFMEStringArray matchingNames);

	public void getTransformerVersions(String transformerName, IFMEStringArray result);

	public boolean isTransformerAvailable(String transformerName, int version);

	public IFMETransformer createTransformer(String name);

	public IFMETransformer createTransformer(String name, int version);

	public IFMETransformer createTransformerByDirectives(IFMEStringArray directives);

	public IFMETransformer deserializeTransformer(String directives, IFMEStringArray errorMessages);
}
