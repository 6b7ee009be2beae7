/*
 * Writes features into Teradata tables over a single JDBC connection, one table definition per
 * configured feature type. open reads keyword settings and builds a definition for each
 * mapping-file definition line, taking the column layout from the database where the table can be
 * introspected. write finds the feature's definition, cloning a template definition when needed.
 * It counts features into transaction intervals and drops, truncates or creates the table on first
 * use. It then either batches an INSERT through a cached prepared statement or runs an UPDATE or
 * DELETE at once. commitTransaction flushes every pending batch before committing; abort rolls
 * back and then closes.
 */
package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fme.pluginbuilder.IFMEWriter;
import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Implements the plugin writer contract: the host constructs it, calls open once, write per
 * feature, and finally close or abort.
 */
public class TeradataWriter implements IFMEWriter {

    /**
     * These are static, so every instance shares them and each new constructor call overwrites the
     * values a previous instance stored.
     */
    private static IFMELogFile gLogFile = null;
    private static IFMEMappingFile gMappingFile = null;
    private static IFMECoordSysManager gCoordSysMan = null;
    private static IFMESession gSession = null;
    /**
     * Compared in open, case-insensitively, against one writer type name to decide whether
     * geometry columns and spatial metadata are written.
     */
    private final String writerTypeName_;
    
    private String dataset_ = "";
    private Connection teradataConnection_ = null;
    /**
     * Holds one definition per definition line plus any clones made for template features; write
     * matches a feature to an entry by exact table name, taking the first match.
     */
    private final ArrayList<TeradataTableDefinition> tableList_ = new ArrayList<>();
    
    // transactions
    private final HashMap<String, PreparedStatement> preparedInsertStatementList_ = new HashMap<>();
    /**
     * Default used when the _WRITER_MODE keyword is absent; it is also what a feature type set to
     * INHERIT_FROM_WRITER receives.
     */
    private String writerMode_ = "INSERT"; // INSERT, UPDATE, DELETE
    /**
     * Number of features counted per transaction; write commits when the count reaches this value.
     */
    private int transactionInterval_ = 1000;
    /**
     * Number of whole transaction intervals to count and skip before anything is written.
     */
    private int startTransaction_ = 0;
    
    /**
     * Features counted in the current interval, including skipped ones; reset to zero after each
     * interval commit.
     */
    private int rowsWritten_ = 0;
    /**
     * Index of the current interval; together with rowsWritten_ it gives the running feature
     * number logged on commit.
     */
    private int currentTransaction_ = 0;
    private boolean spatialWriter_ = false;
    /**
     * Not read from the mapping file, so an INSERT batch is always flushed after this many queued
     * rows per table.
     */
    private int batchSize_ = 1000;
    
    /**
     * Seconds, as JDBC setQueryTimeout expects; overridden by _QUERY_TIMEOUT and applied to every
     * statement.
     */
    private int queryTimeout_ = 30;
    
    public TeradataWriter(String writerTypeName, IFMEMappingFile mappingFile,
            IFMELogFile logFile, IFMECoordSysManager coordSysMan, IFMESession session) {
        writerTypeName_ = writerTypeName;
        gMappingFile = mappingFile;
        gLogFile = logFile;
        gCoordSysMan = coordSysMan;
        gSession = session;
    }
    
    @Override
    public void open(ArrayList params) throws Exception {
        
        // The first open parameter is the dataset, used as the database/schema name that qualifies
        // every table.
        dataset_ = (String) params.get(0);
        // Lower-casing the type name makes the comparison case-insensitive, since the literal is
        // already lower case.
        spatialWriter_ = writerTypeName_.toLowerCase().equals("com.safe.fme.teradata_spatial");
        queryTimeout_ = TeradataCommon.getKeywordInt(gMappingFile, "_QUERY_TIMEOUT", queryTimeout_);
        
        // The timeout is read first so the connection and every introspection below use the
        // configured value.
        teradataConnection_ = TeradataCommon.openTeradataConnection(
                TeradataCommon.getConnectionInfo(gMappingFile), dataset_, false, queryTimeout_);
        
        // Read before the definition-line loop so that teradata_mode INHERIT_FROM_WRITER picks up
        // the keyword value, not just the default.
        writerMode_ = TeradataCommon.getKeywordString(gMappingFile, "_WRITER_MODE", writerMode_);
        transactionInterval_ = TeradataCommon.getKeywordInt(gMappingFile, "_TRANSACTION_INTERVAL", transactionInterval_);
        startTransaction_ = TeradataCommon.getKeywordInt(gMappingFile, "_START_TRANSACTION", startTransaction_);

        // Each element is a list whose index 1 is the feature type (table) name, followed by
        // name/value setting pairs.
        Iterator iterDef = gMappingFile.fetchDefLines();
        
        while (iterDef.hasNext()) {
           
            ArrayList mappingLine = (ArrayList) iterDef.next();
            TeradataTableDefinition tableDef;
            
            try {
                // A table that can be introspected contributes its existing columns and persisted
                // state to the definition.
                tableDef = TeradataCommon.introspect((String) mappingLine.get(1), dataset_, gLogFile,
                        teradataConnection_, spatialWriter_ == false, false, queryTimeout_);
            } catch (SQLException sqle) {
                // introspection failed; start from an empty definition and create the table later
                tableDef = new TeradataTableDefinition((String) mappingLine.get(1));
                tableDef.setDatasetName(dataset_);
            }
            
            tableList_.add(tableDef);

            // Loop through parameters for this feature type, and set them on the TeradataTableDefinition
            String userSuppliedPrimaryKeyCol = null;
            
            // Reads pairs from index 2, e.g. [x, roads, teradata_mode, UPDATE, id, ...] gives
            // teradata_mode=UPDATE, then id paired with the next entry; the size-1 bound stops
            // before a trailing unpaired entry.
            for (int ii = 2; ii < (mappingLine.size() - 1); ii += 2) {
                
                String type = (String) mappingLine.get(ii);
                String value = (String) mappingLine.get(ii + 1);

                // handle feature type params
                if (type.equals("teradata_type")) {
                    // not used
                } else if (type.equals("teradata_drop_table")) {
                    if (value.equalsIgnoreCase("yes")) {
                        // Clearing the columns discards any introspected layout, so a dropped
                        // table is recreated only from the column settings that follow.
                        tableDef.getColumns().clear();
                        tableDef.setDrop(true);
                    } else {
                        tableDef.setDrop(false);
                    }
                } else if (type.equals("teradata_truncate_table")) {
                    // Only the exact word yes in any case enables truncation; any other value
                    // disables it.
                    tableDef.setTruncate(value.toLowerCase().equals("yes"));
                } else if (type.equals("teradata_geometry_column")) {
                    tableDef.setGeometryColumnName(value);
                } else if (type.equals("teradata_mode")) {
                    // The comparison is case-insensitive, but any other value is stored exactly as
                    // given, and write later compares modes case-sensitively.
                    if (value.toUpperCase().equals("INHERIT_FROM_WRITER")) {
                        tableDef.setWriterMode(writerMode_);
                    } else {
                        tableDef.setWriterMode(value);
                    }
                } else if (type.equalsIgnoreCase("teradata_sql_key_columns")) {
                    // Save away these key columns for now; they are applied below
                    // once all other settings have been processed.
                    userSuppliedPrimaryKeyCol = value;
                    
                } else {
                    // it better be a column...
                    if (TeradataColumnDefinition.columnToTeradataType(value) != null) {
                        
                        // For value varchar(20),prikey the trailing ,prikey is stripped and
                        // varchar(20) becomes the column type; a value such as decimal(10,2) is
                        // stored whole because 2) is not all letters.
                        tableDef.setColumnType(type, value.replaceAll(",[a-zA-Z]+$", ""));
                        String[] listOfValues = value.split(",");
                        String modifier = listOfValues[listOfValues.length - 1];
                        // Splitting on commas takes the last piece as modifier: varchar(20),prikey
                        // gives prikey, marking a key column; decimal(10,2) gives 2), which
                        // matches nothing and is ignored.
                        if ((listOfValues.length > 1) && (!modifier.equalsIgnoreCase("none"))) {
                            
                            if (modifier.equalsIgnoreCase("prikey")) {
                                tableDef.setKeyType(type, modifier);
                            }
                        }
                        
                    } else {
                        // A setting that is neither a known feature type setting nor a recognised
                        // column type is only logged, at level 1, and does not stop the writer.
                        gLogFile.logMessageString("Teradata (JDBC): Ignored setting " + type + "=" + value, 1);
                    }
                }
            }
            
            if (userSuppliedPrimaryKeyCol != null) {
                tableDef.setSqlKeyColumns(userSuppliedPrimaryKeyCol);
            }
            
            // now scan the column list and make sure there aren't any duplicates
            for (int ii = 0; ii < tableDef.getColumns().size(); ii++) {
                for (int jj = ii + 1; jj < tableDef.getColumns().size(); jj++) {
                    
                    TeradataColumnDefinition col1 = tableDef.getColumns().get(ii);
                    TeradataColumnDefinition col2 = tableDef.getColumns().get(jj);

                    // Names are compared ignoring case, so columns Name and NAME fail open with an
                    // exception.
                    if (col1.getName().equalsIgnoreCase(col2.getName())) {
                        throw new Exception ("Teradata (JDBC) Writer: Duplicate column names '" + col1.getName() + "' and '" + col2.getName() + "'");
                    }
                }
            }
        }
    }

    @Override
    public void abort() throws Exception {
        
        // Rolling back first clears pending batches, so the commit that close performs afterwards
        // has nothing of this transaction to send.
        try {
            rollbackTransaction();
        } finally {
            close();
        }
    }

    @Override
    public void close() throws Exception {

        // A null connection means open never connected, so there is nothing to commit or close.
        if (teradataConnection_ == null) {
            return;
        }

        try {
            // Committing here flushes inserts still queued in batches, which would otherwise be
            // lost.
            commitTransaction();
        } catch (Exception e) {
            throw new Exception("Teradata (JDBC): close connection failed. Provider error: " + e.getMessage(), e);
        } finally {
            // The connection is closed even when the commit fails; the commit failure is the
            // exception reported.
            teradataConnection_.close();
        }
    }

    @Override
    public void write(IFMEFeature feature) throws Exception {
        
        // The feature type names the target table; the template attribute, when present, names a
        // configured definition to copy.
        String embeddedFeatureType = feature.getFeatureType();
        String templateFeatureType = null;
        if (feature.attributeExists("fme_template_feature_type")) {
            templateFeatureType = feature.getStringAttribute("fme_template_feature_type");
        }
        
        // Locate the correct TeradataTableDefinition to use to write this feature.
        // If one cannot be found, but we're templated, we'll dynamically generate one.
        TeradataTableDefinition tableDef = null;
        // An exact, case-sensitive match against the configured table names is tried first.
        for (int ii = 0; ii < tableList_.size(); ii++) {
            if (embeddedFeatureType.equals(tableList_.get(ii).getTableName())) {
                tableDef = tableList_.get(ii);
                break;
            }
        }
        
        // Only when no definition matches by name is the template attribute consulted, so a
        // feature type that matches directly ignores its template.
        if ((tableDef == null) && (templateFeatureType != null)) {
            for (int ii = 0; ii < tableList_.size(); ii++) {
                if (templateFeatureType.equals(tableList_.get(ii).getTableName())) {
                    
                    // create a temp table object for this feature type
                    TeradataTableDefinition tableDefGeneratedByTemplate = tableList_.get(ii).clone();
                    
                    // The copy keeps the template's columns and settings but targets the feature's
                    // own table name.
                    tableDefGeneratedByTemplate.setTableName(embeddedFeatureType);
                    // The clone starts with no batched rows counted, so the template's pending
                    // count is not flushed against the clone's statement.
                    tableDefGeneratedByTemplate.resetNumBatchedInserts();
                    
                    // Introspecting the new name tells whether that table already exists; only its
                    // persisted flag is kept.
                    TeradataTableDefinition temp = TeradataCommon.introspect(embeddedFeatureType,
                            dataset_, gLogFile, teradataConnection_, false, false, queryTimeout_);
                    tableDefGeneratedByTemplate.setPersisted(temp.isPersisted());
                    
                    // tell the output proc to use this def for this feature
                    tableDef = tableDefGeneratedByTemplate;
                    // Adding the clone lets later features of this type match in the first loop
                    // without cloning again.
                    tableList_.add(tableDefGeneratedByTemplate);
                }
            }
        }
        
        if (tableDef == null) {
            throw new Exception("Teradata (JDBC) Writer: feature type '" + embeddedFeatureType + "' not found");
        }
        
        // Handle transactions
        if (rowsWritten_ == 0) {
            startTransaction();
        }
        
        // With interval 1000, the 1001st counted feature commits the first 1000 before being
        // handled, resets the count and moves to interval 1.
        if (rowsWritten_ >= transactionInterval_) {
            commitTransaction();
            rowsWritten_ = 0;
            currentTransaction_++;
        }

        // Handle start transaction
        if (startTransaction_ > currentTransaction_) {
            // Skipped features are still counted so intervals advance; with start 2 and interval
            // 1000, features 1 to 2000 are skipped and feature 2001 is the first written.
            rowsWritten_++;
            return;
        }
        
        // Drop runs only for the first written feature of this type, because the flag is cleared
        // afterwards.
        if (tableDef.isDrop()) {
            
            if (startTransaction_ > 0) {
                gLogFile.logMessageString("Teradata (JDBC): Feature type '" + feature.getFeatureType() + "' dropping table even though Starting Feature is set", 1);
            }
            
            try {
                Statement stmt = teradataConnection_.createStatement();
                try {
                    stmt.setQueryTimeout(queryTimeout_);
                    stmt.execute("DROP TABLE " + tableDef.escapedQuotedQualifiedTablename());
                } catch (Exception e) {
                    gLogFile.logMessageString("Teradata (JDBC): failed to drop table " + tableDef.getTableName(), 0);
                } finally {
                    stmt.close();
                }

                // Whether or not DROP succeeded, the table is then treated as absent, so the
                // create step below runs for it.
                teradataConnection_.commit();
                tableDef.setPersisted(false);
                tableDef.setDrop(false);
                deleteSpatialMetadata(tableDef.getDatasetName(), tableDef.getTableName());
            } catch (Exception e) {
                gLogFile.logMessageString("Teradata (JDBC): failed to drop table '" + tableDef.getTableName() + "'. Provider error: " + e.getMessage(), 1);
            }
        }
        
        // Like drop, truncation is done once per definition and the flag is cleared afterwards.
        if (tableDef.isTruncate()) {
            
            if (startTransaction_ > 0) {
                gLogFile.logMessageString("Teradata (JDBC): Feature type '" + feature.getFeatureType() + "' truncated with Starting Feature set",
                                          1);
            }
            
            Statement stmt = teradataConnection_.createStatement();
            try {
                stmt.setQueryTimeout(queryTimeout_);
                // DELETE ... ALL empties the table without dropping it.
                stmt.execute("DELETE \"" + dataset_ + "\". " + tableDef.escapeTableName() + " ALL");
            } catch (Exception e) {
                // A table not there yet is created below, empty; an existing one left full is fatal.
                if (tableDef.isPersisted()) {
                    throw new Exception("Teradata (JDBC): failed to truncate table '" + tableDef.getTableName() + "'. Provider error: " + e.getMessage(), e);
                }
                gLogFile.logMessageString("Teradata (JDBC): failed to truncate table " + tableDef.getTableName(), 1);
            } finally {
                stmt.close();
            }
            
            // Cleared even after a logged failure, so truncation is never retried.
            tableDef.setTruncate(false);
        }
        
        // Create the table if it doesn't exist
        if (!tableDef.isPersisted()) {
            
            // make sure we have a geom col and SRID
            if (spatialWriter_) {
                // For the spatial writer the geometry column and its SRID are settled from the
                // feature's coordinate system before the CREATE SQL is built.
                tableDef.addGeometryColumn(feature.getCoordSys(), gCoordSysMan, teradataConnection_, queryTimeout_);
            }
            
            // create the table
            String sql = tableDef.buildCreateSQL(spatialWriter_);
            // replace is used rather than a format call, so percent signs in the SQL are logged
            // unchanged.
            gLogFile.logMessageString("Teradata (JDBC) Writer: Creating table using '%0'".replace("%0", sql), 0);
            
            Statement stmt = teradataConnection_.createStatement();
            try {
                stmt.setQueryTimeout(queryTimeout_);
                stmt.execute(sql);
            } finally {
                stmt.close();
            }
            // Committed at once so the table exists before metadata is written and before it is
            // introspected.
            teradataConnection_.commit();
            
            TeradataColumnDefinition geoCol = tableDef.getGeometryColumn();
            // Spatial metadata is written only for the spatial writer and only when the definition
            // has a geometry column.
            if (spatialWriter_ &&(geoCol != null)) {
            
                // delete any old spatial meta data and write new spatial meta data to sys tables
                deleteSpatialMetadata(tableDef.getDatasetName(), tableDef.getTableName());
                
                // now write the new metadata
                PreparedStatement ps = teradataConnection_.prepareStatement(
                "INSERT INTO SYSSPATIAL.GEOMETRY_COLUMNS"
                + " (F_TABLE_CATALOG, F_TABLE_SCHEMA, F_TABLE_NAME, F_GEOMETRY_COLUMN, SRID, GEOM_TYPE)"
                + " VALUES ('', ?, ?, ?, ?, 'GEOMETRY')");
                try {
                    ps.setQueryTimeout(queryTimeout_);
                    // Bind order matches the VALUES list: schema, table, geometry column name,
                    // SRID; catalog and geometry type are fixed literals.
                    ps.setString(1, tableDef.getDatasetName());
                    ps.setString(2, tableDef.getTableName());
                    ps.setString(3, geoCol.getName());
                    ps.setInt(4, geoCol.getSrid());
                    ps.execute();
                } finally {
                    ps.close();
                }
                teradataConnection_.commit();
            }
            
            // replace the table definition in the list with one derived from the database that we can write with
            TeradataTableDefinition newDef = TeradataCommon.introspect(tableDef.getTableName(), dataset_,
                    gLogFile, teradataConnection_, spatialWriter_ == false, false, queryTimeout_);
            
            // search from the end so that a clone added for a template is the one replaced
            for (int ii = tableList_.size() - 1; ii >= 0; ii--) {
                // The freshly introspected definition takes the list slot of the entry with the
                // same name, so later features use the database's view of the table.
                if (tableList_.get(ii).getTableName().equals(newDef.getTableName())) {
                    tableList_.remove(ii);
                    tableList_.add(ii, newDef);
                    break;
                }
            }
            
            // Settings such as writer mode and key columns live on the old definition and are
            // carried over; the rest of this call uses the new one.
            newDef.copySettingsFrom(tableDef);
            tableDef = newDef;
        }
        
        PreparedStatement ps = null;
        String writer_mode = null;
        
        String dbop = null;
        // A missing attribute surfaces as an exception and leaves dbop null; English locale keeps
        // upper-casing independent of the default locale.
        try {
            dbop = feature.getStringAttribute("fme_db_operation").toUpperCase(Locale.ENGLISH);
        } catch (Exception ex) {
            // Intentionally ignore this exception
        }
        
        // A per-feature operation overrides the table's mode only when that mode is not INSERT; an
        // INSERT table ignores fme_db_operation.
        if ((dbop != null) && (!tableDef.getWriterMode().equals("INSERT"))) {
            writer_mode = dbop;
        } else {
            writer_mode = tableDef.getWriterMode();
        }
        
        String where_clause = null;
        try {
            // The raw fme_where text, when present, is appended verbatim to UPDATE and DELETE
            // statements.
            where_clause = feature.getStringAttribute("fme_where");
        } catch (Exception ex) {
            // Intentionally ignore this exception
        }
        
        if (writer_mode.equals("INSERT")) {
            
            // build a prepared insert statement from the table's columns
            String insertTemplate, insert = "";
            ps = null;
            
            // Statements are cached by table name, so every INSERT for a table reuses one
            // statement and its batch.
            if (preparedInsertStatementList_.containsKey(tableDef.getTableName())) {
                
                // there's already a prepared statement so just use it
                ps = preparedInsertStatementList_.get(tableDef.getTableName());
            } else {
                
                // create a new prepared statement and save in cache
                insertTemplate = "INSERT INTO " 
                        + tableDef.escapedQuotedQualifiedTablename().replaceAll("%", "%%") + " (%s) VALUES (%s)";
                
                String columns = "";
                String values = "";
                
                // Builds matching lists, e.g. columns id and g (geometry with a non-zero SRID)
                // give "id, g" and "?, NEW SYSUDTLIB.ST_Geometry(?, <srid>)"; with SRID 0 the
                // constructor takes only the parameter.
                for (int ii = 0; ii < tableDef.getColumns().size(); ii++) {
                    
                    TeradataColumnDefinition col = tableDef.getColumns().get(ii);
                    if (ii > 0) {
                        values += ", ";
                        columns += ", ";
                    } 
                    
                    columns += col.escapeName();
                    if (col.isGeometry()) {
                        values += "NEW SYSUDTLIB.ST_Geometry(?";
                        if (col.getSrid() != 0) {
                            values += ", " + col.getSrid() + ")";
                        } else {
                            values += ")";
                        }
                    } else {
                        values += "?";
                    }
                }
                
                // Percent signs in the table name were doubled above, so String.format reads them
                // as literal percent signs rather than format specifiers.
                insert = String.format(insertTemplate, columns, values);
                ps = teradataConnection_.prepareStatement(insert);
                // The cached statement stays open for the writer's lifetime and is reused by
                // executeBatchedInserts and rollbackTransaction.
                preparedInsertStatementList_.put(tableDef.getTableName(), ps);
                ps.setQueryTimeout(queryTimeout_);
                Statement stmt = teradataConnection_.createStatement();
                try {
                    stmt.setQueryTimeout(queryTimeout_);
                    // The write lock is requested only when a table's statement is first prepared,
                    // not for every feature.
                    stmt.execute("LOCKING TABLE " + tableDef.escapedQuotedQualifiedTablename() + " FOR WRITE");
                } finally {
                    stmt.close();
                }
            }
 
            // Binds this feature's attribute values to the statement's parameters in column order.
            tableDef.prepareTable(feature, ps, spatialWriter_, false, false, gSession.geometryTools(), gLogFile);
 
            try {
                ps.addBatch();
                tableDef.incrementNumBatchedInserts();
                
                // With batchSize_ 1000, the 1000th queued row for a table sends the whole batch;
                // smaller remainders wait for commitTransaction.
                if (tableDef.getNumBatchedInserts() >= batchSize_) {
                    executeBatchedInserts(tableDef);
                }
            
                // Only rows that were queued successfully count toward the transaction interval.
                rowsWritten_++;
                
            } catch (SQLException sqle) {
                // The failure is logged at level 2 and rethrown unchanged, so the caller sees the
                // original SQLException.
                gLogFile.logMessageString("Teradata (JDBC): One or more features were not saved", 2);
                throw sqle;
            }
            
        } else {
        
            if (writer_mode.equals("UPDATE")) {
                    
                // The feature is counted before checking for changes, so a feature with nothing to
                // update still advances the interval.
                rowsWritten_++;
                String sql = "";
                try {
                    sql = tableDef.getUpdateSQL(feature);
                } catch (TeradataTableDefinition.NothingToUpdateException e) {
                    // A feature with nothing to update is skipped silently, without an error.
                    return;
                }
                
                // Queued inserts are sent first, so the UPDATE sees rows inserted earlier in the
                // same transaction.
                executeBatchedInserts(tableDef);
                
                ps = null;
                if (where_clause != null) {
                    
                    // The where text is used as given; only the SET values are bound as
                    // parameters.
                    sql += (" WHERE " + where_clause);
                    ps = teradataConnection_.prepareStatement(sql);
                    try {
                        ps.setQueryTimeout(queryTimeout_);
                        // Unlike the INSERT path, both flags are true here; this statement is
                        // prepared per feature and closed afterwards.
                        tableDef.prepareTable(feature, ps, spatialWriter_, true, true,
                                gSession.geometryTools(), gLogFile);
                        ps.execute();
                    } catch (Exception e) {
                        throw new Exception("Teradata (JDBC): writer update failed", e);
                    } finally {
                        ps.close();
                    }
                    
                } else if (tableDef.getSqlKeyColumns().size() > 0) {
                   
                    sql += " WHERE ";
                    TeradataColumnDefinition pkCol = null;
                    int ii = 0;
                    for (ii = 0; ii < tableDef.getSqlKeyColumns().size(); ii++) {
                        pkCol = tableDef.getSqlKeyColumns().get(ii);
                        sql += pkCol.escapeName() + " = ?";
                        if (ii + 1 < tableDef.getSqlKeyColumns().size()) {
                            sql += " AND ";
                        }
                    }
                    
                    ps = teradataConnection_.prepareStatement(sql);
                    try {
                        ps.setQueryTimeout(queryTimeout_);
                        // SET parameters come first; e.g. 5 columns with 1 skipped bind 1 to 4, so
                        // the first key parameter is 5 + 1 - 1 = 5.
                        int numSkipped = tableDef.prepareTable(feature, ps, spatialWriter_,
                                true, true, gSession.geometryTools(), gLogFile);
                        
                        // parameter index of the first key column
                        int startCount = tableDef.getColumns().size() + 1 - numSkipped;
                        // loop thru keyvals
                        for (ii = 0; ii < tableDef.getSqlKeyColumns().size(); ii++) {
                            
                            pkCol = tableDef.getSqlKeyColumns().get(ii);
                            // Each key column binds its feature value after the SET values, in
                            // key-column order.
                            pkCol.prepare(feature, ps, startCount + ii, spatialWriter_,
                                    gSession.geometryTools(), gLogFile);
                        }
                        ps.execute();
                    } catch (Exception e) {
                        throw new Exception("Teradata (JDBC): writer update failed", e);
                    } finally {
                        ps.close();
                    }
                } else {
                    // UPDATE needs either an fme_where clause or key columns to limit which rows
                    // change.
                    throw new Exception("Teradata (JDBC): update and delete modes require an fme_where clause on the feature or SQL Key Columns on the feature type");
                }
                
            } else if (writer_mode.equals("DELETE")) {
                
                // Queued inserts are flushed first so the DELETE also reaches rows inserted
                // earlier in this transaction.
                executeBatchedInserts(tableDef);
                String sql = "DELETE FROM " + tableDef.escapedQuotedQualifiedTablename() + " WHERE ";

                if (where_clause != null) {
                    // The where text is appended as given and run as a plain statement, with no
                    // bound parameters.
                    sql += where_clause;
                    Statement stmt = teradataConnection_.createStatement();
                    
                    try {
                        stmt.setQueryTimeout(queryTimeout_);
                        stmt.execute(sql);
                    } catch (Exception e) {
                        gLogFile.logMessageString("Teradata (JDBC): Couldn't delete from '" + tableDef.getTableName() + "' with WHERE clause '" + where_clause + "'", 2);
                        gLogFile.logMessageString(e.getMessage(), 2);
                        throw new Exception("Teradata (JDBC): Failed during DELETE mode", e);
                    } finally {
                        stmt.close();
                    }
                    rowsWritten_++;
                    
                } else if (tableDef.getSqlKeyColumns().size() > 0) {
                    
                    // For key columns a and b this builds "... WHERE a = ? AND b = ?".
                    for (int ii = 0; ii < tableDef.getSqlKeyColumns().size(); ii++) {
                        if (ii > 0) {
                            sql += " AND ";
                        }
                        TeradataColumnDefinition pkCol = tableDef.getSqlKeyColumns().get(ii);
                        sql += pkCol.escapeName() + " = ?";
                    }

                    ps = teradataConnection_.prepareStatement(sql);
                    try {
                        ps.setQueryTimeout(queryTimeout_);
                        for (int ii = 0; ii < tableDef.getSqlKeyColumns().size(); ii++) {
                            TeradataColumnDefinition pkCol = tableDef.getSqlKeyColumns().get(ii);
                            // Key parameters start at index 1, as the DELETE has no other
                            // parameters.
                            pkCol.prepare(feature, ps, ii + 1, spatialWriter_, gSession.geometryTools(), gLogFile);
                        }
                        ps.execute();
                    } catch (Exception e) {
                        gLogFile.logMessageString(e.getMessage(), 2);
                        throw new Exception("Teradata (JDBC): Failed during DELETE mode", e);
                    } finally {
                        ps.close();
                    }
                    rowsWritten_++;
                    
                } else {
                    throw new Exception("Teradata (JDBC): update and delete modes require an fme_where clause on the feature or SQL Key Columns on the feature type");
                }
                
            } else {
                // Reached for any mode other than the three exact upper-case names, e.g. a
                // per-feature operation such as UPSERT.
                throw new Exception("Teradata (JDBC): Writer Mode '" + writer_mode + "' is invalid, use INSERT, UPDATE, or DELETE");
            }
        }
    }
    
    // executes inserts added via addBatch above
    private void executeBatchedInserts(TeradataTableDefinition tableDef) throws Exception {
        
        // Tables with nothing queued are skipped, so template definitions that never prepared an
        // insert are never looked up.
        if (tableDef.getNumBatchedInserts() > 0) {
            PreparedStatement ps = preparedInsertStatementList_.get(tableDef.getTableName());
            // Sends all rows queued on the table's cached statement; the count is reset only if
            // this succeeds.
            ps.executeBatch();
            tableDef.resetNumBatchedInserts();
        }
    }
    
    private void deleteSpatialMetadata(String tableSchema, String tableName) throws Exception {
        
        // Removes every geometry-column metadata row for the schema and table, then commits at
        // once.
        PreparedStatement ps = teradataConnection_.prepareStatement(
                        "DELETE FROM SYSSPATIAL.GEOMETRY_COLUMNS"
                        + " WHERE F_TABLE_SCHEMA = ? AND F_TABLE_NAME = ?");
        try {
            ps.setQueryTimeout(queryTimeout_);
            ps.setString(1, tableSchema);
            ps.setString(2, tableName);
            ps.execute();
        } finally {
            ps.close();
        }
        teradataConnection_.commit();
    }
    
    @Override
    public boolean multiFileWriter() {
        // All feature types are written through one connection to one dataset rather than one file
        // per feature type.
        return false;
    }

    @Override
    public int id() {
        // This writer reports a fixed id of 0.
        return 0;
    }

    @Override
    public void commitTransaction() throws Exception {
        
        // Logs the running feature number, e.g. interval 2 with 300 rows gives 2 * 1000 + 300 =
        // 2300 at the default interval.
        gLogFile.logMessageString("Teradata (JDBC): committing feature " + (currentTransaction_ * transactionInterval_ + rowsWritten_), 0);
        
        try {
            // Batches for every table are flushed before the commit so queued inserts become part
            // of it.
            for (int ii = 0; ii < tableList_.size(); ii++) {
                executeBatchedInserts(tableList_.get(ii));
            }
        } catch (SQLException sqle) {
            gLogFile.logMessageString("Teradata (JDBC): One or more features were not saved", 2);
            throw new Exception("Teradata (JDBC): commit failed, transaction aborted", sqle);
        }
        
        try {
            // Commits only on an open connection, so calling this after the connection closes does
            // not fail on commit.
            if (!teradataConnection_.isClosed()) {
                teradataConnection_.commit(); 
            }
        } catch (Exception e) {
            throw new Exception("Teradata (JDBC): commit failed. Provider error: " + e.getMessage(), e);
        }
    }

    /**
     * A no-op; write calls it whenever rowsWritten_ is zero at the start of a feature.
     */
    @Override
    public void startTransaction() throws Exception {
        // nothing to do
    }
    
    @Override
    public void rollbackTransaction() throws Exception {
        
        // drop the batched inserts too, so that the commit in close() after an abort does not send them
        for (TeradataTableDefinition tableDef : tableList_) {
            // Clears each table's queued rows and resets its count, so a later commit or flush
            // sends nothing from them.
            if (tableDef.getNumBatchedInserts() > 0) {
                preparedInsertStatementList_.get(tableDef.getTableName()).clearBatch();
                tableDef.resetNumBatchedInserts();
            }
        }
        try {
            // Rolls back everything since the last commit, including already flushed batches and
            // UPDATE/DELETE statements.
            teradataConnection_.rollback();
        } catch (SQLException e) {
            throw new Exception("Teradata (JDBC): rollback failed. Provider error: " + e.getMessage(), e);
        }
    }
}
