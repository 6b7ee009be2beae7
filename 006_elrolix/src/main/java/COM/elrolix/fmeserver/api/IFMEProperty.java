package COM.elrolix.fmeserver.api;

import java.util.ArrayList;

/**
 * A property: category, name and value, with optional named attributes.
 */
public interface IFMEProperty {
	public String getName();

	public String getValue();

	public String getCategory();

	public void setAttribute(String attributeName, String attributeValue);

	public ArrayList<String> getAllAttributeNames();

	public String getAttribute(String attributeName);

	public void setValue(String propertyValue);
}
