package COM.elrolix.fmeserver.api;

import java.io.File;
import java.util.List;

/**
 * A repository on the server and the calls on its items.
 */
public interface IFMERepository {
	public String getName();

	public String getDescription();

	public boolean itemExists(String itemName) throws FMEServerException;

	public List<IFMEItemSummary> getItemSummaries() throws FMEServerException;

	public IFMEItem getItem(String itemName) throws FMEServerException;

	public void addItem(File itemFile) throws FMEServerException;

	public boolean removeItem(String itemName) throws FMEServerException;
}
