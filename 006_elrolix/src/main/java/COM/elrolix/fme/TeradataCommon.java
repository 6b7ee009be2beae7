/*
 * Opens Teradata JDBC connections and reads the shape of a table or query into a
 * TeradataTableDefinition. getConnectionInfo builds a four-element list from the mapping file:
 * host, port, user and password. openTeradataConnection reads that list by position, loads the
 * driver, builds the URL, turns off auto-commit and rejects servers older than 13.10 using
 * getVersion. introspect runs a one-row query on an open connection, builds one column definition
 * per result column, and for the first geometry column looks up its SRID and spatial reference
 * details. The two escape helpers double quote characters for identifiers and for string literals.
 */
package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fmeobjects.IFMELogFile;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;

public class TeradataCommon
{

	/**
	 * Returns the fallback only when fetchString throws; any value that fetchString returns,
	 * including null, is passed through unchanged.
	 */
	public static String getKeywordString(IFMEMappingFile userParams, String keyword, String fallback)
	{
		String value;
		try
		{
			value = userParams.fetchString(keyword);
		}
		catch (Exception fail)
		{
			return fallback;
		}
		return value;
	}
	
	/**
	 * The fallback is turned into text and sent through getKeywordString, so a stored value and
	 * the fallback are parsed the same way. For example, a missing keyword with fallback 30 gives
	 * 30, while a stored "abc" throws NumberFormatException instead of falling back.
	 */
	public static Integer getKeywordInt(IFMEMappingFile userParams, String keyword, Integer fallback) throws NumberFormatException
	{
		return Integer.parseInt(getKeywordString(userParams, keyword, fallback.toString()));
	}
	
	/**
	 * The order is a contract with openTeradataConnection: index 0 is the host, 1 the port, 2 the
	 * user and 3 the password. Unlike getKeywordString, any fetch failure propagates to the
	 * caller.
	 */
	public static ArrayList<String> getConnectionInfo(IFMEMappingFile userParams) throws Exception
	{
		ArrayList<String> connInfo = new ArrayList<String>();
		
		connInfo.add(userParams.fetchString("_HOST"));
		connInfo.add(userParams.fetchString("_PORT"));
		connInfo.add(userParams.fetchString("_USER_NAME"));
		connInfo.add(userParams.fetchString("_PASSWORD"));

		return connInfo;
	}
	
    public static Connection openTeradataConnection(ArrayList<String> connInfo, String databaseName, boolean useFastLoad, int queryTimeout) throws Exception
    {
        try
        {
        	// Loading the driver class registers it with DriverManager; any failure here is
        	// rethrown with installation guidance and the provider message.
        	Class.forName("com.teradata.jdbc.TeraDriver").newInstance();
        }
        catch (Exception e)
        {
            throw new Exception("Teradata (JDBC): The Teradata JDBC driver is not installed. Please download it from " +
            		"http://downloads.teradata.com/download/connectivity/jdbc-driver" +
            		" and copy the jar files into <FME Install>\\plugins *or* <JRE install>\\lib\\ext.  Provider error: " + e.getMessage(), e);
        }

        Connection connection;
        
    	Object[] vals = {connInfo.get(0), databaseName, 	connInfo.get(1), 	connInfo.get(2), 	connInfo.get(3)};
    	String connectionURL = MessageFormat.format(
    			"jdbc:teradata://{0}/DATABASE={1},DBS_PORT={2},USER={3},PASSWORD={4},CHARSET=UTF8", 
    			vals);
    	// FastLoad is requested only through this extra URL option.
    	if (useFastLoad)
    		connectionURL += ",TYPE=FASTLOAD";
    	
    	Properties props = new Properties();
    	// The credentials are passed as connection properties as well as in the URL.
    	props.setProperty("user", connInfo.get(2));
    	props.setProperty("password", connInfo.get(3));
    	
    	try
    	{
    		connection = DriverManager.getConnection(connectionURL, props);
    	}
        catch (Exception e)
        {
        	// An unknown host is detected through the exception's cause and reported by host name
        	// only; every other failure keeps the provider message and the original exception.
        	if (e.getCause() instanceof UnknownHostException)
        	{
        		throw new Exception("Teradata (JDBC): Failed to look up host '" + connInfo.get(0) + "'");
        	}
            throw new Exception("Teradata (JDBC): Error opening connection.  Provider error: " + e.getMessage(), e);
        }
		
		// Use a transaction 
		boolean success = false;
		// success is set just before returning, so any exception in this block closes the
		// connection in the finally clause, including a failed auto-commit change, a rejected
		// version or a malformed version string; the caller only receives a connection that passed
		// the check.
		try
		{
	    	// With auto-commit off, work on this connection is not saved until the caller commits.
	    	connection.setAutoCommit(false);
			// Check Teradata version; we need at least 13.10
			String version = getVersion(connection, queryTimeout);
			if (version != null)
			{
				// For example, "13.10n.00.01" splits into "13", "10n", …; stripping trailing
				// letters from the second token leaves "10". A version with no dot has no second
				// token, so the lookup throws and the connection is closed.
				String[] tokens = version.split("\\.");
				// parse the second token alone, discarding junk like '10n'
				tokens[1] = tokens[1].replaceFirst("[a-zA-Z]*$", "");

				int major = Integer.parseInt(tokens[0]);
				int minor = Integer.parseInt(tokens[1]);

				// 12.x and 13.0 through 13.9 are rejected; 13.10 and any 14.x pass.
				if ((major < 13) || (major == 13
						&& minor < 10))
				{
					throw new Exception("Teradata (JDBC): Version '" + version + "' not supported, upgrade to at least 13.10");
				}
				
				success = true;
			}
			else
			{
				// if we cannot determine version, we don't know about the support for
				// writer attributes and other things that we rely on, such as proper
				// spatial support, so attempt to carry on.
				success = true;
			}

			return connection;
		}
		finally
		{
			if (!success)
				connection.close();
		}
    }
    
    /**
     * Reads the VERSION row of dbc.dbcinfo under an access lock. It returns null when there is no
     * row or on any exception, such as a timeout or missing rights, and openTeradataConnection
     * then accepts the server.
     */
    public static String getVersion(Connection connection, int queryTimeout)
    {
    	String dbVersion = null;
    	try
    	{
           	Statement statement = connection.createStatement();
           	try
           	{
           		statement.setQueryTimeout(queryTimeout);
            	ResultSet rs = statement.executeQuery("LOCKING TABLE dbc.dbcinfo FOR ACCESS SELECT InfoData FROM dbc.dbcinfo WHERE InfoKey = 'VERSION'");         
            	try
            	{
                	if (rs.next())
                		dbVersion = rs.getString(1);
            	}
            	finally
            	{
            		// The result set is closed before its statement; the nested finally blocks
            		// release both even when the query fails.
            		rs.close();
            	}
           	}
           	finally
           	{
           		statement.close();
           	}
    	}
    	catch (Exception ignore)
    	{
    	}
    	return dbVersion;
    }

    /**
     * When isQuery is true, tablename holds SQL query text rather than a table name.
     */
    public static TeradataTableDefinition introspect(String tablename, String datasetName, IFMELogFile log, Connection connection, boolean excludeGeometry, boolean isQuery, int queryTimeout)
        throws Exception
    {
        TeradataTableDefinition table = null;

        table = new TeradataTableDefinition(tablename);
        table.setDatasetName(datasetName);
        
        boolean geometryFound = false;
        PreparedStatement statement = null;

    	String queryString;
    	// The whole query is lower-cased and trimmed, and a leading "select" becomes "select top
    	// 1", so "SELECT a FROM t" runs as "select top 1 a from t". A table is read under an
    	// access lock using its quoted schema-qualified name.
    	if (isQuery)
    		queryString = tablename.toLowerCase().trim().replaceAll("^select", "select top 1"); 
    	else
    		queryString = "LOCKING " + table.escapedQuotedQualifiedTablename() + " FOR ACCESS SELECT TOP 1 * FROM " + table.escapedQuotedQualifiedTablename();
    	Statement s = connection.createStatement();
       	try
       	{
            s.setQueryTimeout(queryTimeout);
    		ResultSet rs = s.executeQuery(queryString);
           	try
           	{
                ResultSetMetaData md = rs.getMetaData();
                
                // Each column is handled in its own try block, so a failing column is logged and
                // skipped while the remaining columns are still read.
                for (int i = 1; i <= md.getColumnCount(); i++)
                {
                    String debugColumnName = null;
                	try
                	{
                    	debugColumnName = md.getColumnLabel(i);

                    	TeradataColumnDefinition column = new TeradataColumnDefinition();
                        
                    	column.setName(debugColumnName);

                    	String colTypeName = md.getColumnTypeName(i);
                    	// DECIMAL takes precision as length and keeps the scale; CLOB doubles the
                    	// display size; every other type uses the display size.
                    	if ("DECIMAL".equals(colTypeName))
                    	{
                    		column.setLength(md.getPrecision(i));
                    		column.setScale(md.getScale(i));
                    	}
                    	else if ("CLOB".equals(colTypeName))
                    	{
                    		column.setLength(md.getColumnDisplaySize(i) * 2);	// UTF16 ?
                    	}
                    	else
                    	{
                    		column.setLength(md.getColumnDisplaySize(i));
                    	}
                            
                        // Only the first ST_GEOMETRY column, matched ignoring case, becomes the
                        // geometry column, and its type is the part after the dot in upper case.
                        // Later ones are logged and skipped entirely, because continue bypasses
                        // the add step.
                        if (colTypeName.equalsIgnoreCase("SYSUDTLIB.ST_GEOMETRY"))
                        {
                            if (geometryFound)
                            {
                                log.
	                                logMessageString("Teradata (JDBC): Multiple geometries found, ignoring geometry " +
	                                             column.getName(), 1);
                                continue;
                            }
                            else
                            {
                            	// Take out schema if it exists
                            	geometryFound = true;
                            	column.setGeometry(true);
                            	column.setType(colTypeName.split("\\.")[1].toUpperCase());
                            }
                        }
                        else
                        {
                        	// Non-geometry types are mapped from their lower-cased type name.
                        	column.setType(TeradataColumnDefinition.columnToTeradataType(colTypeName.toLowerCase()));
                        }
                        
                        // Add the column to the table
                        // If we are excluding the geometry column we don't want to add it
                        if(!excludeGeometry || !column.isGeometry())
                        {
                            // Once any column is added, the definition is marked persisted, which
                            // makes buildCreateSQL return null for it.
                            table.addColumn(column);
                            table.setPersisted(true);
                        }
                        	
                	}
                    catch(Exception e)
                    {
                            // The message names the table and the column label, which prints as
                            // "null" if the label itself could not be read; the stack trace
                            // follows.
                            log.logMessageString("Teradata (JDBC) Reader: Failed to read schema for '%0.%1'.  Skipping column and continuing".
	                    	replace("%0",tablename).
	                    	replace("%1",String.valueOf(debugColumnName)), 1);
                            StringWriter errors = new StringWriter();
                            e.printStackTrace(new PrintWriter(errors));
                            log.logMessageString(errors.toString(),1);
                    }
                }
           	}
           	finally
           	{

           		rs.close();
           	}
       	}
       	finally
       	{
       		s.close();
       	}

        // lookup the SRIDs
        
        TeradataColumnDefinition geom = table.getGeometryColumn();
        // Query results always get SRID 0. Tables look up GEOMETRY_COLUMNS by schema, table and
        // column name, and a missing row also gives 0.
        if(geom != null)
        {
            if (isQuery)
            {
            	geom.setSrid(0);
            }
            else
            {
	            statement = connection
	                .prepareStatement("LOCKING TABLE SYSSPATIAL.GEOMETRY_COLUMNS FOR ACCESS SELECT SRID FROM SYSSPATIAL.GEOMETRY_COLUMNS WHERE F_TABLE_SCHEMA = ? AND F_TABLE_NAME = ? AND F_GEOMETRY_COLUMN = ?");
	        
	            try
	            {
	            	statement.setQueryTimeout(queryTimeout);
		            statement.setString(1, datasetName);
		            statement.setString(2, table.getTableName());
		            statement.setString(3, geom.getName());
		        
		            ResultSet rs = statement.executeQuery();
		            try
		            {
		            	if(rs.next())
		            	{
			            	int srid = rs.getInt(1);
			            	// getInt returns 0 for SQL NULL, and wasNull makes that case explicit.
			            	if (rs.wasNull())
			            		geom.setSrid(0);
			            	else
			            		geom.setSrid(srid);
		            	}
		            	else
		            	{
		            		geom.setSrid(0);
		            	}
		            }
		            finally
		            {
		            	rs.close();
		            }
	            }
	            finally
	            {
	            	statement.close();
	            }
            }
            // now lookup the srid
            if (geom.getSrid() != 0)
            {

    	        // With a non-zero SRID, the authority name, authority code and WKT are read from
    	        // spatial_ref_sys; if no row is found, they are left unset.
    	        Statement st2 = connection
	            	.createStatement();
    	        try
    	        {
    	        	st2.setQueryTimeout(queryTimeout);
	                ResultSet rs2 = st2.executeQuery("LOCKING TABLE SYSSPATIAL.spatial_ref_sys FOR ACCESS SELECT auth_name, auth_srid, srtext FROM SYSSPATIAL.spatial_ref_sys WHERE srid = " + geom.getSrid());
	                try
	                {
	                    if (rs2.next())
	                    {
	                        geom.setAuthName(rs2.getString(1));
	                        geom.setAuthSrid(rs2.getInt(2));
	                        geom.setSrsWKT(rs2.getString(3));	    
	                    }
	                }
	                finally
	                {
	        	        rs2.close();
	                }
                    
    	        }
    	        finally
    	        {
	        	    st2.close();
    	        }
            }
        }
    
        return table;
    }
    
    public static String escapeAndQuoteIdentifier(String identifier)
    {
    	// Wraps the identifier in double quotes and doubles any embedded ones, so my"tab becomes
    	// "my""tab".
    	return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
    
    public static String escapeStringLiteral(String literal)
    {
    	// Doubles single quotes but adds no surrounding quotes: O'Neil becomes O''Neil.
    	return literal.replace("'", "''");
    }
}
