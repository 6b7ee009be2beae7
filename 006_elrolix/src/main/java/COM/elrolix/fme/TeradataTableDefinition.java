/*
 * Holds one Teradata table's schema and write settings: table and schema names, an ordered list of
 * column definitions, and flags for truncate, drop, persisted state, writer mode and a
 * batched-insert counter. buildCreateSQL, getUpdateSQL and prepareTable all walk the columns in
 * list order. That order keeps the placeholders in the generated SQL aligned with the 1-based
 * parameter indexes that prepareTable gives each column. addGeometryColumn keeps at most one
 * geometry column and resolves its SRID against SYSSPATIAL.spatial_ref_sys, registering a new SRID
 * when nothing matches. Key columns are marked from a comma-separated list or copied by name from
 * another definition.
 */
package COM.elrolix.fme;

import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMEGeometryTools;
import COM.elrolix.fmeobjects.IFMELogFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public final class TeradataTableDefinition
{

    private String                        tableName_           = null;
    private ArrayList<TeradataColumnDefinition> columns_             = new ArrayList<TeradataColumnDefinition>();
    /**
     * True when the table is known to exist, for example after introspect; buildCreateSQL then
     * returns null.
     */
    private boolean                       persisted_           = false;
    private boolean                       truncate_            = false;
    private boolean                       drop_                = false;
    /**
     * Name given to the column created by addGeometryColumn.
     */
    private String                        geometryColumnName_  = "geom"; // default
    private String                        writerMode_          = "INSERT";
    /**
     * Changed here only by resetNumBatchedInserts and incrementNumBatchedInserts.
     */
    private int                           numBatchedInserts_   = 0;
    private String                        datasetName_         = null;

    @Override
    public TeradataTableDefinition clone()
    {
    	// Scalar fields are copied and each column is cloned into a new list, so changing a column
    	// on the copy leaves the original's columns untouched.
    	TeradataTableDefinition copy = new TeradataTableDefinition(tableName_);
    	
    	copy.datasetName_ = datasetName_;
    	copy.drop_ = drop_;
    	copy.geometryColumnName_ = geometryColumnName_;
    	copy.persisted_ = persisted_;
    	copy.truncate_ = truncate_;
    	copy.writerMode_ = writerMode_;
    	copy.numBatchedInserts_ = numBatchedInserts_;
    	
    	for (int i = 0; i < columns_.size(); ++i)
    	{
    		copy.columns_.add(columns_.get(i).clone());
    	}
    	return copy;
    }
    
    /**
     * 
     * @return the escaped (quoted) version of the dataset name (schema name)
     */
    public String escapeDatasetName()
    {
    	return TeradataCommon.escapeAndQuoteIdentifier(datasetName_);
    }
    
    public String getDatasetName()
    {
        return datasetName_;
    }

    public void setDatasetName(String name)
    {
        datasetName_ = name;
    }

    public String getWriterMode()
    {
        return writerMode_;
    }

    public void setWriterMode(String val)
    {
        writerMode_ = val;
    }

    public String getGeometryColumnName()
    {
        return geometryColumnName_;
    }

    public void setGeometryColumnName(String val)
    {
        geometryColumnName_ = val;
    }

    public boolean isTruncate()
    {
        return truncate_;
    }

    public void setTruncate(boolean truncate)
    {
        this.truncate_ = truncate;
    }

    public boolean isDrop()
    {
        return drop_;
    }

    public void setDrop(boolean drop)
    {
        this.drop_ = drop;
    }

    public boolean isPersisted()
    {
        return persisted_;
    }

    public void setPersisted(boolean persisted)
    {
        this.persisted_ = persisted;
    }

    // -- c'tor(s)
    public TeradataTableDefinition(String tableName)
    {
        tableName_ = tableName;
    }

    public void addColumn(TeradataColumnDefinition column)
    {
        columns_.add(column);
    }

    /**
     * Returns the live list, so changes made by the caller alter this definition.
     */
    public ArrayList<TeradataColumnDefinition> getColumns()
    {
        return columns_;
    }

    /**
     * Keeps the given list itself, so later changes to that list also change this definition.
     */
    public void overrideColumns(ArrayList<TeradataColumnDefinition> list)
    {
        columns_ = list;
    }

    public String getTableName()
    {
    	return tableName_;
    }

    public String escapeTableName()
    {
    	return TeradataCommon.escapeAndQuoteIdentifier(tableName_);
    }

    /**
     * Produces "schema"."table" with both parts escaped.
     */
    public String escapedQuotedQualifiedTablename()
    {
    	return escapeDatasetName() + "." + escapeTableName();
    }

    public void setTableName(String tableName)
    {
        tableName_ = tableName;
    }

    public int getNumBatchedInserts()
    {
        return numBatchedInserts_;
    }

    public void resetNumBatchedInserts()
    {
        numBatchedInserts_ = 0;
    }

    public void incrementNumBatchedInserts()
    {
        ++numBatchedInserts_;
    }

    /**
     * Replaces any geometry column with a new one and resolves its SRID. An empty coordinate
     * system, or one without a WKT definition, gives 0. Otherwise the EPSG code is matched, then a
     * WKT substring, and failing both a new SRID is registered.
     */
    public void addGeometryColumn(String theCoordSys, IFMECoordSysManager coordSysManager, Connection connection, int queryTimeout) throws Exception
    {
    	// there can only be one
    	for (int i = columns_.size() - 1; i >= 0; --i)
    	{
    		// Removing from the end keeps the indexes of columns not yet visited stable.
    		if (columns_.get(i).isGeometry())
    		{
    			columns_.remove(i);
    		}
    	}
    	TeradataColumnDefinition geomColumn = new TeradataColumnDefinition();

        geomColumn.setName(geometryColumnName_);
        geomColumn.setGeometry(true);

        // The WKT is fetched before any branch; null means there is no definition to search for or
        // register.
        String theWkt = coordSysManager.getCoordSysAsOGCDef(theCoordSys);
        String escapedWkt = (theWkt == null) ? null : TeradataCommon.escapeStringLiteral(theWkt);

        boolean resolved = false;
        
        // An empty coordinate system always gives SRID 0, regardless of any WKT.
        if (theCoordSys.equals("")) 
        {
        	// no coord sys specified: resolved automatically
        	geomColumn.setSrid(0);
        	resolved = true;        	
        }
		else if (theCoordSys.startsWith("EPSG")) 		// *normally* we will be given the coordsys as "EPSG:x", but since that isn't guaranteed we check
        {
            // "EPSG:4326" gives 4326. A value such as "EPSG4326" passes the prefix test, but
            // nothing is removed, so parseInt throws NumberFormatException.
            int epsg = Integer.parseInt(theCoordSys.replaceAll("EPSG:", ""));

            // match on the EPSG code only
            Statement stm = connection.createStatement();
        	try
        	{
        		stm.setQueryTimeout(queryTimeout);

        	    // Only a row with auth_name 'EPSG' and the same code matches, and the first row's
        	    // srid is used; with no row, the WKT search runs next.
        	    ResultSet rs = stm.executeQuery("SELECT srid FROM SYSSPATIAL.spatial_ref_sys WHERE auth_srid = " + epsg + " AND auth_name = 'EPSG'");
        	    try
            	{
            	    if (rs.next())
            	    {
            	        geomColumn.setSrid(rs.getInt(1));
            	        resolved = true;
            	    }
            	}
            	finally
            	{
            		rs.close();
            	}
        	}
        	finally
        	{
        		stm.close();
        	}
        }
        
        // Without a WKT, an unmatched EPSG code also ends with SRID 0.
        if (!resolved && escapedWkt == null)	// no WKT definition to search for or register: unknown SRID
        {
        	geomColumn.setSrid(0);
        	resolved = true;
        }
        
        if (!resolved)	// search using the WKT definition
        {
            Statement statement = connection.createStatement();
            try
            {
            	statement.setQueryTimeout(queryTimeout);
	            // Wrapping the escaped WKT in % wildcards matches any row whose srtext contains
	            // it; the first match is used.
	            ResultSet rs = statement.executeQuery("SELECT srid, auth_srid, auth_name FROM SYSSPATIAL.spatial_ref_sys WHERE srtext LIKE '%" + escapedWkt + "%'");
	            try
	            {
		            if (rs.next())
		            {
		                geomColumn.setSrid(rs.getInt(1));
		                resolved = true;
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
        
        if (!resolved)
        {
            // create new srid,
        	int srid = 0;
            Statement statement = connection.createStatement();
            try
            {
            	statement.setQueryTimeout(queryTimeout);
	            // An aggregate with no GROUP BY returns one row, so an empty table gives NULL,
	            // getInt gives 0 and the new SRID is 1. Otherwise, a maximum of 1050 gives 1051.
	            ResultSet rs = statement.executeQuery("SELECT MAX(srid) from SYSSPATIAL.spatial_ref_sys");
	            try
	            {
		            if (rs.next())
		            {
		                srid = rs.getInt(1) + 1;
		            }
		            else throw new Exception("Failed to find a new SRID");
	            }
	            finally
	            {
	            	rs.close();
	            }
            	// register the WKT under the new srid, without an auth_name
                statement.execute("INSERT INTO SYSSPATIAL.spatial_ref_sys (srid, srtext) VALUES (" + srid + ", '" + escapedWkt + "')");
            }
            finally
            {
            	statement.close();
            }
            geomColumn.setSrid(srid);
        }
        
        // The geometry column always goes to the end of the list.
        addColumn(geomColumn);
    }

    /**
     * Returns the first geometry column, or null when there is none.
     */
    public TeradataColumnDefinition getGeometryColumn()
    {
        for (int i = 0; i < columns_.size(); i++)
        {
            if (columns_.get(i).isGeometry())
            {
                return columns_.get(i);
            }
        }
        return null;
    }

    /**
     * Returns null for a persisted table. Columns whose create type is null are left out, as are
     * geometry columns unless includeGeometry is set. Every column with a non-null key type is
     * listed in a UNIQUE PRIMARY INDEX clause after the column list.
     */
    public String buildCreateSQL(boolean includeGeometry) throws Exception
    {
        String aSQL = "";
        ArrayList<String> keyCols = new ArrayList<String>();
        boolean first = false;

        if(this.isPersisted())
        {
            return null;
        }

        aSQL = "CREATE TABLE " + escapedQuotedQualifiedTablename() + " ( ";
        first = false;

        for (int i = 0; i < columns_.size(); i++)
        {
        	TeradataColumnDefinition col = columns_.get(i);
        	String colCreate = col.getColumnCreateType();
            
            if (colCreate != null
            		&& (includeGeometry || !col.isGeometry()))
            {
            	// first means "something already written": it becomes true after the first column,
            	// so every later column gets a leading comma.
            	if (first)
            		aSQL += ", ";
            	first = true;

                aSQL += col.escapeName() + " " + colCreate;

                // Any non-null key type counts, whatever its value.
                if (col.getKeyType() != null)
                {
                    keyCols.add(col.escapeName());
                }

            }
        }

        aSQL += ")";

        if (keyCols.size() > 0 )
        {
        	aSQL += " UNIQUE PRIMARY INDEX(";
        	first = false;
        	for (int i = 0; i < keyCols.size(); ++i)
        	{
            	if (first)
            		aSQL += ", ";
            	first = true;
            	aSQL += keyCols.get(i);
        	}
        	aSQL += ")";
        }

        return aSQL;
    }

    /**
     * An unknown column name is ignored without error.
     */
    public void setKeyType(String columnName, String keyType) throws Exception
    {
        TeradataColumnDefinition aColumn = getColumn(columnName);
        if (aColumn != null)
        {
            aColumn.setKeyType(keyType);
        }
    }

    /**
     * An existing column only gets its column type changed. An unknown name creates a new column
     * with the mapped type, appended after all existing ones.
     */
    public void setColumnType(String columnName, String theType) throws Exception
    {
        TeradataColumnDefinition aColumn = getColumn(columnName);
        if (aColumn != null)
        {
            aColumn.setColumnType(theType);
            return;
        }

        // If the column doesn't exist add it
        aColumn = new TeradataColumnDefinition();
        aColumn.setName(columnName);
        aColumn.setType(TeradataColumnDefinition.columnToTeradataType(theType));
        aColumn.setColumnType(theType);
        columns_.add(aColumn);
    }

    public TeradataColumnDefinition getColumn(String columnName)
    {
        for (int i = 0; i < columns_.size(); i++)
        {
            // Names are compared ignoring case, and the first match wins.
            if (columns_.get(i).getName().equalsIgnoreCase(columnName)) return columns_.get(i);
        }
        return null;
    }

    /**
     * Null or empty input does nothing. Names are trimmed, so "id, code" marks id and code; an
     * unknown name throws with its untrimmed text. Columns marked earlier stay marked.
     */
    public void setSqlKeyColumns(String rawValue) throws Exception
    {
        if (rawValue == null || rawValue.equals(""))
            return;

        String[] colNames = rawValue.split(",");

        for (int i = 0; i != colNames.length; ++i)
        {
            TeradataColumnDefinition aColumn = getColumn(colNames[i].trim());
            if (aColumn == null)
            {
                throw new Exception("Teradata (JDBC): Key column name '%0' not found".replace("%0", colNames[i]));
            }

            aColumn.setSqlKeyColumn(true);
        }
    }

    public ArrayList<TeradataColumnDefinition> getSqlKeyColumns()
    {
        ArrayList<TeradataColumnDefinition> keys = new ArrayList<TeradataColumnDefinition>();

        for (int i = 0; i < columns_.size(); i++)
        {
        	TeradataColumnDefinition aColumn = columns_.get(i);
            if (aColumn.isSqlKeyColumn())
                keys.add(aColumn);
        }

        return keys;
    }

    /** copies certain information from the source def */
    public void copySettingsFrom(TeradataTableDefinition sourceDef)
    {
        // Each key column of the source must exist here under the same name, ignoring case,
        // because the result of getColumn is used directly.
        for (int i = 0; i < sourceDef.getSqlKeyColumns().size(); ++i)
            getColumn(sourceDef.getSqlKeyColumns().get(i).getName()).setSqlKeyColumn(true);
        writerMode_ = sourceDef.getWriterMode();
    }

    /**
     * Thrown by getUpdateSQL when no column ends up in the SET list.
     */
    public final class NothingToUpdateException extends Exception{};

    /**
     * Prepares a Update statement
     * @throws NothingToUpdateException 
     */
    public String getUpdateSQL(IFMEFeature feat) throws NothingToUpdateException
    {
        // The returned text ends after the SET list and has no WHERE clause.
        String aSQL = "UPDATE " + escapedQuotedQualifiedTablename() + " SET ";
        boolean first = true;

        for (int i = 0; i < columns_.size(); i++)
        {
        	TeradataColumnDefinition col = this.getColumns().get(i);

            // Columns whose attribute is missing from the feature, and key columns, are left out.
            // prepareTable skips the same columns when called with skipSqlKeyColumns and
            // dontAdjustIfColumnNonExistant set, which keeps the placeholders aligned.
            if (!feat.attributeExists(col.getName()))
                continue;
            if (col.isSqlKeyColumn())
                continue;

            // the values are set using a prepared statement
            if (!first) aSQL += ", ";
            first = false;

            aSQL += col.escapeName() + " = ";

            if(col.isGeometry())
            {
            	aSQL += "NEW SYSUDTLIB.ST_Geometry(?";
                
                // SRID 1051 gives "NEW SYSUDTLIB.ST_Geometry(?, 1051)"; SRID 0 gives "NEW
                // SYSUDTLIB.ST_Geometry(?)".
                if (col.getSrid() != 0) aSQL += ", " + col.getSrid() + ")";
                else aSQL += ")";
            }
            else
            {
            	aSQL += "?";            	
            }
        }

        // first is still true only when no column was added.
        if (first == true)
        {
            // Nothing to update?
            throw new NothingToUpdateException();
        }

        return aSQL;
    }

    /**
     * Binds each remaining column at its list position plus one, minus the columns skipped so far.
     * For columns [id (key), name, geom] with key skipping on, name binds at 1 and geom at 2.
     * Returns the number of skipped columns.
     */
    public int prepareTable(IFMEFeature feat, PreparedStatement preparedStatement, boolean spatialWriter, boolean skipSqlKeyColumns,
            boolean dontAdjustIfColumnNonExistant, IFMEGeometryTools geomTools, IFMELogFile log) throws Exception
    {
        int numSkipped = 0;

        for (int i = 0; i < this.getColumns().size(); i++)
        {
        	TeradataColumnDefinition col = this.getColumns().get(i);

            if (skipSqlKeyColumns && col.isSqlKeyColumn())
            {
                ++numSkipped;
                continue;
            }

            if (dontAdjustIfColumnNonExistant && !feat.attributeExists(col.getName()))
            {
                ++numSkipped;
                continue;
            }

            col.prepare(feat, preparedStatement, i+1 - numSkipped, spatialWriter, geomTools, log);
        }

        return numSkipped;

    }

}
