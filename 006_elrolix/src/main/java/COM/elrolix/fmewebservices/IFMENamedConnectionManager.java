package COM.elrolix.fmewebservices;

import java.util.List;
import java.util.Map;

/**
 * FMEWebServices.createFMENamedConnectionManager hands the same instance to every caller. So
 * calling useNonStandardDatabase or useServerDatabase on it moves the store for all of them.
 * getNamedConnection returns the base type; use acceptVisitor to reach the basic, OAuth, token or
 * database form. It signals a missing name by returning null rather than throwing, so check the
 * result. getNamedConnectionsByClass filters on one FMEWSTypes.FME_ClassType at a time. Storing,
 * deleting, listing and exporting each report failure through their own checked exception.
 */
public interface IFMENamedConnectionManager
{

	/**
	 * Set the location of the database to a location that is not in the
	 * application data folder. You must call this method before doing anything
	 * with the named connection manager or you will be using the default
	 * location
	 * 
	 * @param directory
	 *            path of the directory that contains the database file
	 * @param filename
	 *            name of the database file
	 * @exception SetDBLocationException
	 *                if an error occurs during setting database location
	 */
	void useNonStandardDatabase(String directory, String filename)
			throws SetDBLocationException;

	/**
	 * Set the location of the database to a location that is not in the
	 * application data folder. You must call this method before doing anything
	 * with the named connection manager or you will be using the default
	 * location
	 * 
	 * @param dbname
	 *            the Database name
	 * @param user
	 *            the user name to connect to the database
	 * @param password
	 *            the password to connect to the database
	 * @exception SetDBLocationException
	 *                if an error occurs during setting database location
	 */
	void useServerDatabase(String dbname, String user, String password)
			throws SetDBLocationException;

	/**
	 * get all the names of named connection created by the user
	 * 
	 * @return all the named connection names
	 */
	List<String> getNamedConnections() throws GetNamedConnectionsException;

	/**
	 * get all the names and service names of named connection created by the
	 * user. The names will be the keys of map and the values of the map will be
	 * the service names they are associated with.
	 * 
	 * @return all the named connection names and their service names
	 */
	Map<String, String> getNamedConnectionsWithServiceName()
			throws GetNamedConnectionsException;

	/**
	 * get all the names of the connections that conformed to the webservice
	 * with given name
	 * 
	 * @param serviceName
	 *            name of the service that the connections conform to
	 * @return list of connection names that conform to the given webservice
	 */
	List<String> getNamedConnectionsByService(String serviceName)
			throws GetNamedConnectionsException;

	/**
	 * get all the names of the connections with given class type
	 * 
	 * @param classType
	 *            class type of the connections to be get
	 * @return list of connection names that are associated with the given class
	 *         type
	 */
	List<String> getNamedConnectionsByClass(FMEWSTypes.FME_ClassType classType)
			throws GetNamedConnectionsException;

	/**
	 * get the named connection with given name
	 * 
	 * @param name
	 *            name of the connection to be get
	 * @return the connection instance with the specified name or null if no
	 *         connection can be found
	 */
	IFMENamedConnection getNamedConnection(String name);

	/**
	 * create a basic type named connection which is standalone from any
	 * webservice
	 * 
	 * @param name
	 *            name of the new public connection
	 * @return a newly created basic connection
	 */
	IFMEBasicConnection createBasicNamedConnection(String name);

	/**
	 * create an oauthv2 type named connection which is associated with a oauth
	 * type webservice.
	 * 
	 * @param name
	 *            name of the new public connection
	 * @return a newly created oauth connection
	 */
	IFMEOAuthV2Connection createOAuthNamedConnection(String name);

	/**
	 * create an token type named connection which is associated with a token
	 * type webservice.
	 * 
	 * @param name
	 *            name of the new public connection
	 * @return a newly created token connection
	 */
	IFMETokenConnection createTokenNamedConnection(String name);

	/**
	 * create a database type named connection which is standalone from any
	 * webservice
	 * 
	 * @param name
	 *            name of the new public connection
	 * @return a newly created database connection
	 */
	IFMEDatabaseConnection createDatabaseNamedConnection(String name);

	/**
	 * Update a named connection to the datastore
	 * 
	 * @param conn
	 *            connection to be updated
	 * @exception UpdateConnectionException
	 *                if an error occurs during the updating connection
	 */
	void updateNamedConnection(IFMENamedConnection conn)
			throws UpdateConnectionException;

	/**
	 * delete the named connection with the given name from the datastore
	 * 
	 * @param name
	 *            name of the connection to be deleted
	 * @exception DeleteConnectionException
	 *                if an error occurs during the deleting connection
	 */
	void deleteNamedConnection(String name) throws DeleteConnectionException;

	/**
	 * export the named connections with the specified names to the file with
	 * given name
	 * 
	 * @param names
	 *            names of the connections to be exported
	 * @param filename
	 *            name of the file to be exported to
	 * @exception ExportConnectionsException
	 *                if an error occurs during the exporting connections
	 */
	void exportNamedConnections(java.util.List<String> names, String filename)
			throws ExportConnectionsException;

	/**
	 * get the directory name of connections location
	 * 
	 * @return directory name of connection location
	 */
	String getLocationDirectory();

}
