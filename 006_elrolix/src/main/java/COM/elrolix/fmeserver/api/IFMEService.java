/*
 * Models a server service as editable fields: name, display name, description, URL pattern and an
 * enabled flag. It also holds registration rules and item registration calls. The setters change
 * the object and declare no exception, while updatePropertyAccessor and the registration calls
 * declare FMEServerException.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Map;

public interface IFMEService {
	public String getName();

	public void setName(String name);

	public String getDisplayName();

	public void setDisplayName(String displayName);

	public String getDescription();

	public void setDescription(String description);

	public String getURLPattern();

	public void setURLPattern(String urlPattern);

	public boolean getIsEnabled();

	public void setIsEnabled(boolean isEnabled);

	public IFMEPropertyAccessor getPropertyAccessor();

	public void updatePropertyAccessor(IFMEPropertyAccessor properties)
		throws FMEServerException;

	/**
	 * Workspaces have their own registration flag, and other item kinds use the per-type flag
	 * below.
	 */
	public boolean getIsWorkspaceRegistrationAllowed();

	public void setIsWorkspaceRegistrationAllowed(boolean isWorkspacesAllowed);

	/**
	 * This flag is keyed by the IFMEItem.ItemType enum, while the registration calls below take
	 * the type as a String.
	 */
	public boolean getIsItemRegistrationAllowed(IFMEItem.ItemType itemType);

	public void setIsItemRegistrationAllowed(IFMEItem.ItemType itemType, boolean isItemAllowed);

	public ArrayList<IFMEItem> getRegisteredItems(Map<String, String> params)
		throws FMEServerException;

	public boolean isItemRegistered(String itemType, String itemName)
		throws FMEServerException;

	/**
	 * registerItem returns nothing and reports failure only by throwing, while deregisterItem
	 * returns a boolean.
	 */
	public void registerItem(String type, String name)
		throws FMEServerException;

	public boolean deregisterItem(String type, String name)
		throws FMEServerException;
}
