package COM.elrolix.fmewebservices;

import java.util.Map;

/**
 * Holds its settings as name-value pairs. setNameValues can fail with SetNameValuesException,
 * while clearNameValues declares no checked exception.
 */
public interface IFMEDatabaseConnection extends IFMENamedConnection
{
	/**
	 * get name value pairs of this connection
	 * 
	 * @return a<code>Map<String,String></code> containing this connection's
	 *         name-value pairs
	 */
	Map<String, String> getNameValues();

	/**
	 * set name value pairs of this connection
	 * 
	 * @param nameValues
	 *            a <code>Map<String,String></code> containing this connection's
	 *            name-value pairs to be set
	 * @exception SetNameValuesException
	 *                If something goes wrong when setting this connection's
	 *                name values
	 */
	void setNameValues(Map<String, String> nameValues)
			throws SetNameValuesException;

	/**
	 * clear this connection's name value pairs.
	 */
	void clearNameValues();

}
