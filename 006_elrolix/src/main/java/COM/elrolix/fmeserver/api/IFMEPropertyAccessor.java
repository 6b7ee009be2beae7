/*
 * Addresses each property by category and name; getAllPropertyCategories lists the categories to
 * pass to the other three methods.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;

/**
 * The properties of an object, grouped by category.
 */
public interface IFMEPropertyAccessor {
	public ArrayList<String> getAllPropertyCategories();

	public ArrayList<IFMEProperty> getAllPropertyObjects(String propertyCategory);

	public String getProperty(String propertyCategory, String propName);

	public void setProperty(String propertyCategory, String propName, String propValue);
}
