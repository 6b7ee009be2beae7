/*
 * Reads database tables over JDBC and turns each row into a feature, one feature per read() call.
 * open() decodes the connection string, opens the connection and queues table names from the
 * parameters or the mapping file's DEF lines. setConstraints() can replace that queue and choose a
 * mode: plain table reads with an optional WHERE clause, metadata features, a caller's SQL
 * statement, or a key-based join query. read() and readSchemaHelper() both consume tableList_ from
 * the front, and read() keeps the open query in readResult_ between calls until its rows run out.
 * close() or abort() ends the session.
 */
package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fme.pluginbuilder.IFMEReader;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeobjects.IFMEStringArray;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class JdbcReader implements IFMEReader {
   private final String readerTypeName_;
   private Connection jdbcConnection_;
   /**
    * Queue of feature types still to read: table names, or the SQL text itself in execute-SQL and
    * join modes. The head entry is the one currently being read, and it is removed only once its
    * rows are exhausted.
    */
   private ArrayList<String> tableList_ = new ArrayList();
   /**
    * Open result set of the current query; non-null means read() is part way through the head
    * table. It is released through its Statement when one is available.
    */
   private ResultSet readResult_;
   /**
    * Used only in fme_all_features mode, where it is appended inside parentheses to every table's
    * SELECT.
    */
   private String whereClause_;
   /**
    * Non-null switches read() into metadata mode, where each table yields a single feature that
    * describes it instead of its rows.
    */
   private ArrayList<String> metadataList_;
   /**
    * Once setConstraints() has run, openHelper() leaves tableList_ alone so the constraint's table
    * list is not overwritten.
    */
   private boolean setConstraintsSet_ = false;
   /**
    * When true, readSchema features carry only table names and no column schema; stack traces are
    * also logged on schema failure.
    */
   private boolean retrieveAllTableNames_ = false; 
   /**
    * One-shot flag: the next readSchemaHelper() call fills tableList_ from the database catalog
    * and then clears it.
    */
   private boolean getFullTableListOnNextReadSchema_ = false; 
   /**
    * Statement waiting to be queued by read(); it is nulled after queuing so it runs only once.
    */
   private String executeSQL_;
   /**
    * Stays true after queuing so read() runs the head entry verbatim instead of wrapping it in
    * SELECT * FROM.
    */
   private boolean hasExecuteSQL_ = false;
   /**
    * Default of 30 seconds, replaced by the query-timeout directive in openHelper() and applied to
    * every Statement created here.
    */
   private int queryTimeout_ = 30; //seconds
   /**
    * Desired commit mode; only the fme_execute_sql search type sets it to false.
    */
   private boolean useAutoCommit_ = true;
   /**
    * Caps unsupported-type warnings at 10 for the whole reader, so a wide table read row by row
    * does not flood the log.
    */
   private int unsupportedColTypeLoggingCount_ = 0;
   /**
    * Same cap of 10, applied to per-column read failures in read().
    */
   private int errorReadingAttributeLoggingCount_ = 0;
   private IFMESession session_;
   private IFMELogFile logFile_;
   private IFMEMappingFile mappingFile_;

   /**
    * Only stores collaborators; no connection exists until open() is called.
    */
   public JdbcReader(String sourceFeatureType, IFMEMappingFile mapFile, IFMELogFile logFile, IFMESession session) {
      this.readerTypeName_ = sourceFeatureType;
      this.session_ = session;
      this.mappingFile_ = mapFile;
      this.logFile_ = logFile;
   }

   /**
    * Logs the full stack trace at severity 2 before rethrowing, so the cause is kept even if the
    * caller reports only the message.
    */
   public void open(ArrayList params) throws Exception {
      try {
         openHelper(params);
      } catch (Exception e) {
        StringWriter sw = new StringWriter();     
        e.printStackTrace(new PrintWriter(sw));
        logFile_.logMessageString(sw.toString(), 2);
         throw e;
      }
   }

   /**
    * params.get(0) is the connection string; the rest are read as name/value pairs, and the loop
    * bound i + 1 < size guarantees a value after each name. For example, ["conn", "IDs", "roads",
    * "IDs", "rivers"] queues roads then rivers.
    */
   public void openHelper(ArrayList params) throws Exception {
      String connectionString = (String)params.get(0); 
      // The connection string arrives in parsable-text encoding and must be decoded before it is
      // handed to the driver.
      connectionString = session_.decodeFromFMEParsableText(connectionString);

      // The directive, when present, overrides the current value, which is 30 unless changed
      // earlier.
      queryTimeout_ = JdbcCommon.getIntDirective(mappingFile_, JdbcPriv.kQueryTimeout, queryTimeout_);
      jdbcConnection_ = JdbcCommon.openConnection(connectionString, mappingFile_, session_, logFile_);

      //Start in the current commit mode; setConstraints() switches modes when the query requires it
      jdbcConnection_.setAutoCommit(useAutoCommit_);

      // If setConstraints() ran before open(), its table list is kept and no parameters or DEF
      // lines are consulted.
      if(!setConstraintsSet_) {
        if(params.size() > 1) { 
          // i advances by one, not two, so every parameter is also tested as a name; values only
          // match when they equal a recognised key.
          for(int i = 1; i + 1 < params.size(); ++i) // skip connection
          {
            if((params.get(i)).equals("+ID") || (params.get(i)).equals("IDs")) { 
              tableList_.add((String)params.get(i + 1));
            }

            // A YES value empties the queue and returns at once, ignoring any later pairs;
            // readSchemaHelper() later lists every table from the catalog instead.
            if((params.get(i)).equals("RETRIEVE_ALL_TABLE_NAMES") && ((String)params.get(i + 1)).equalsIgnoreCase("YES")) { 
                retrieveAllTableNames_ = true;
                getFullTableListOnNextReadSchema_ = true;
                tableList_.clear();
                return;
            }
          }
        }
        else 
        { //get all feature types from the mapping file DEF lines
          // With only the connection parameter, element 1 of each DEF line is taken as a table
          // name to read.
          Iterator defLines = mappingFile_.fetchDefLines();
          while(defLines.hasNext()) {
            ArrayList defLine = (ArrayList)defLines.next();
            tableList_.add((String)defLine.get(1));
          }
        }
      }
   }
   
   /**
    * In manual-commit mode the rollback runs first, so the commit in close() finds no pending work
    * from an executed statement.
    */
   public void abort() throws Exception {
      if (jdbcConnection_ != null && !jdbcConnection_.getAutoCommit()) 
         jdbcConnection_.rollback();
      //Close the read result set, without finishing reading the entire result set
      if (readResult_ != null) {
         // Closing the owning Statement closes its result set too, without reading the remaining
         // rows.
         if (readResult_.getStatement() != null)
            readResult_.getStatement().close();
         else
            readResult_.close();
         readResult_ = null;
      }
      // close() then commits, which is a no-op after the rollback, and releases the connection.
      close();
   }
   
   /**
    * Returns early when already closed, so repeated calls are harmless. The finally block closes
    * and nulls the connection even when commit throws, and that exception still propagates.
    */
   public void close() throws Exception {
      //Commit any open transaction, then close the DB connection
      if (jdbcConnection_ == null) 
         return;
      try {
         if (!jdbcConnection_.getAutoCommit()) 
            jdbcConnection_.commit();
      } finally {
         jdbcConnection_.close();
         jdbcConnection_ = null;
      }
   }

   public int id() {
      return 0;
   }
   
   /**
    * Returns one feature per call and null when nothing is left. In metadata mode each table gives
    * one descriptive feature. Otherwise the head table's query is opened on first use and one row
    * is returned per call; an exhausted or row-less query drops the head entry and recurses, so
    * recursion depth grows with the number of consecutive empty tables.
    */
   public IFMEFeature read(IFMEFeature feature) throws Exception {
      // treat a requested SQL statement as a pseudo table, so the rest of the reading logic proceeds normally
      if(executeSQL_ != null) {
        // The statement becomes the only queue entry, so the normal row-reading path below runs
        // it.
        tableList_.clear();
        tableList_.add(executeSQL_);
        executeSQL_ = null; // only queue the statement once
      }
      
      //Get the next row of the current result set, starting a new query, if required, or returns null feature if no more rows exist
      //Loop and try again, if there are still more query constraints to satisfy
      if (tableList_.size() == 0 && readResult_ == null)
         return null;
      // Metadata mode removes the table up front because it produces exactly one feature per
      // table.
      if (metadataList_ != null) {
         //metadata query
         String featureType = tableList_.remove(0);
         // for metadata query, read metadata to feature fields
         for (int i = 0; i < metadataList_.size(); ++i) {
            // Each requested name sets its own attribute; names outside the four handled below are
            // logged and then thrown as an error.
            String metaname = metadataList_.get(i); 
            if (metaname.equals("fme_contains_spatial_column")) {
               feature.setStringAttribute(metaname, "no");
            } 
            else if (metaname.equals("fme_num_entries")) {
               // getRowCount writes fme_num_entries itself and only logs on failure, so its return
               // value is not needed here.
               getRowCount(featureType, feature);
            } 
            else if (metaname.equals("fme_feature_identifier")) {
               getFeatureIdentifier(featureType, feature);
            } 
            else if (metaname.equals("fme_geometry")) {
               // no spatial column
               feature.setStringAttribute("fme_geometry{0}", "fme_no_geom");
            } 
            else {
               //unknown meta request
               JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930001_InvalidMetadataError, 2, metaname);
               throw new Exception();
            }
         }
         // The table name becomes the feature type of this descriptive feature.
         feature.setFeatureType(featureType);
         return feature;
      } else {
         //not metadata query
         if (readResult_ == null) {
            //no result set found, we need start a new query
            String table = tableList_.get(0);
            String query;
            //For a requested SQL execution the pseudo table is the statement itself
            if(hasExecuteSQL_) {
              // In execute-SQL and join modes the queue entry is the full statement, run as is.
              query = table;
            }
            else {
              // For table roads with a where clause of a = 1 OR b = 2, this gives SELECT * FROM
              // followed by the quoted name and WHERE (a = 1 OR b = 2); the parentheses keep the
              // OR grouped.
              query = "SELECT * FROM " + JdbcCommon.escapeAndQuoteTableName(table);
              if (whereClause_ != null)
                query += " WHERE (" + whereClause_ + ")";
            }
            // A new Statement per table; it stays open for the life of readResult_ and is closed
            // when the result set is released.
            Statement st = jdbcConnection_.createStatement();
            try {
               st.setQueryTimeout(queryTimeout_);
               // execute() returns false for statements that give an update count, not rows;
               // readResult_ then stays null and the step below drops the entry and moves on.
               if (st.execute(query)) {
                  readResult_ = st.getResultSet();
               } else {
                  st.close();
               }
            } catch (SQLException e) {
               // On failure the Statement is closed and no result set kept. The two listed driver
               // error codes end reading quietly with null and leave the entry queued; any other
               // error propagates.
               st.close();
               readResult_ = null;
               int errorCode = e.getErrorCode();
               if (errorCode == 3513 || errorCode == 3514) {
                  return null;
               }
               throw e;
            }
         }
         //readResult found, read a row now
         if (readResult_ == null || !readResult_.next()) {
            //no rows on this result set, move on to the next query
            if (tableList_.size() > 0) 
               tableList_.remove(0);
            // Releasing the finished query before recursing ensures the next table starts with a
            // fresh statement.
            if (readResult_ != null) {
               if (readResult_.getStatement() != null)
                  readResult_.getStatement().close();
               else
                  readResult_.close();
               readResult_ = null;
            }
            // The recursive call opens the next queued table, or returns null once the queue is
            // empty.
            return read(feature);
         }
         // Rows are tagged with the head entry, which is the table name or, in execute-SQL and
         // join modes, the SQL text.
         feature.setFeatureType(tableList_.get(0));
         // Every row feature gets this fixed attribute value, matching the schema's jdbc_none
         // geometry declaration.
         feature.setStringAttribute("jdbc_type", "jdbc_none");

         //iterate each column of this row
         for (int col = 1; col <= readResult_.getMetaData().getColumnCount(); ++col) {
            try {
               // A failing column is logged, within the cap of 10, and skipped, so the row is
               // still returned with its other attributes.
               readAttrFromResult(col, feature);
            } catch (Exception e) {
               //Even if this attribute read fails, continue on with the rest of processing
               if (errorReadingAttributeLoggingCount_ < 10) {
                  JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930002_ErrorReadingColumn, 1, tableList_.get(0), readResult_.getMetaData().getColumnName(col), new Integer(readResult_.getMetaData().getColumnType(col)), readResult_.getMetaData().getColumnTypeName(col), e.getMessage());
                  ++errorReadingAttributeLoggingCount_;
               }
            }
         }
         return feature;
      }
   }
   
   /**
    * Dispatches on the column's java.sql.Types code and names the attribute after the column.
    * Types not listed below add no attribute, which matches the schema side where
    * jdbcTypeToMetafile throws and the column is left out.
    */
   private void readAttrFromResult(int col, IFMEFeature feature) throws Exception {
      String aname = readResult_.getMetaData().getColumnName(col);
      int jtype = readResult_.getMetaData().getColumnType(col);
      switch (jtype) {
         case Types.BIT: case Types.BOOLEAN:
            readBit(col, aname, feature);
            break;
         case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
            readBinary(col, aname, feature);
            break;
         case Types.CHAR: case Types.NCHAR:
            readChar(col, aname, feature);
            break;
         case Types.CLOB: case Types.NCLOB:
            readClob(col, aname, feature);
            break;
         case Types.VARCHAR: case Types.NVARCHAR: case Types.LONGVARCHAR: case Types.LONGNVARCHAR:
            readVarchar(col, aname, feature);
            break;
         case Types.DATE:
            readDate(col, aname, feature);
            break;
         case Types.TIME:
            readTime(col, aname, feature);
            break;
         case Types.TIMESTAMP:
            readTimestamp(col, aname, feature);
            break;
         case Types.BIGINT:
            readBigInt(col, aname, feature);
            break;
         case Types.FLOAT: case Types.DOUBLE:
            readDouble(col, aname, feature);
            break;
         case Types.REAL:
            readReal(col, aname, feature);
            break;
         case Types.TINYINT: case Types.SMALLINT:         //tinyint/smallint
            readShort(col, aname, feature);
            break;
         case Types.INTEGER:
            readInt(col, aname, feature);
            break;
         case Types.DECIMAL: case Types.NUMERIC:
            readDecimal(col, aname, feature);
            break;

         default:
            //unsupported type, log it
            //Limit the number of logged instances so repeated rows don't flood the log
            if (unsupportedColTypeLoggingCount_ < 10) {
               // The feature type is already set by read(), so the warning names the table being
               // read.
               JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930003_UnsupportedRdrColumnType, 1, feature.getFeatureType(), aname, String.valueOf(jtype), readResult_.getMetaData().getColumnTypeName(col));
               ++unsupportedColTypeLoggingCount_;
            }
            break;
      }
   }
   
   private void readBigInt(int col, String aname, IFMEFeature feature) throws Exception {
      // getLong returns 0 for SQL NULL, so wasNull() is what tells a stored zero from a null; each
      // typed reader below follows this same get-then-wasNull order.
      long n = readResult_.getLong(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_INT64);
      } else {
         feature.setLongAttribute(aname, n);
      }
   }
   
   private void readInt(int col, String aname, IFMEFeature feature) throws Exception {
      int n = readResult_.getInt(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_INT32);
      } else {
         feature.setIntAttribute(aname, n);
      }
   }
   
   private void readShort(int col, String aname, IFMEFeature feature) throws Exception {
      short n = readResult_.getShort(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_INT16);
      } else {
         feature.setShortAttribute(aname, n);
      }
   }
   
   private void readBit(int col, String aname, IFMEFeature feature) throws Exception {
      boolean b = readResult_.getBoolean(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_BOOLEAN);
      } else {
         feature.setBooleanAttribute(aname, b);
      }
   }
   
   private void readBinary(int col, String aname, IFMEFeature feature) throws Exception {
      // NULL binary data is recorded as a null of the encoded-string type rather than a byte-array
      // type.
      byte[] data = readResult_.getBytes(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_ENCODED_STRING);
      } else {
         feature.setByteArrayAttribute(aname, data);
      }
   }
   
   private void readChar(int col, String aname, IFMEFeature feature) throws Exception {
      String s = readResult_.getString(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_ENCODED_STRING);
      } else {
         // For char types, filter off the trailing spaces which pad the value to the full length of the column
         feature.setStringAttribute(aname, s.replaceAll(" +$", ""));
      }
   }
   
   private void readVarchar(int col, String aname, IFMEFeature feature) throws Exception {
      String s = readResult_.getString(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_ENCODED_STRING);
      } else {
         // For varchar types, do NOT filter off any trailing spaces
         feature.setStringAttribute(aname, s);
      }
   }
   
   /**
    * getClob returns null for SQL NULL, so no wasNull() check is needed. free() runs in the
    * finally block so the Clob's resources are released even when the length check or the read
    * throws.
    */
   private void readClob(int col, String aname, IFMEFeature feature) throws Exception {
      Clob c = readResult_.getClob(col);
      if (c == null) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_ENCODED_STRING);
      } else {
         try {
            //Read the whole clob as one substring, verifying that its length fits in an int
            int clobLen = (int)c.length();
            // The cast changes the value only when the length exceeds Integer.MAX_VALUE, which
            // getSubString cannot take.
            if (clobLen != c.length()) {
               throw new Exception("Can't read clob with more than %0 characters".replace("%0", String.valueOf(Integer.MAX_VALUE)));
            }
            // Clob positions start at 1, so this copies the whole value.
            feature.setStringAttribute(aname, c.getSubString(1, clobLen));
         } finally {
            c.free();
         }
      }
   }
   
   private void readDate(int col, String aname, IFMEFeature feature) throws Exception {
      Date date = readResult_.getDate(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_ENCODED_STRING);
      } else {
         Calendar cal = Calendar.getInstance();
         cal.setTime(date);
         // Calendar months run from 0, hence the +1; the result is eight digits, year then month
         // then day, using the default time zone.
         feature.setStringAttribute(aname, String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH)));
      }
   }

   private void readTime(int col, String aname, IFMEFeature feature) throws Exception {
      // getTimestamp is used instead of getTime so the fractional seconds are kept; 9:05:07 with
      // 120000000 nanos gives "090507.120000000".
      Timestamp time = readResult_.getTimestamp(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_ENCODED_STRING);
      } else {
         Calendar cal = Calendar.getInstance();
         cal.setTime(time);
         feature.setStringAttribute(aname, String.format("%02d%02d%02d.%09d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), time.getNanos()));
      }
   }

   private void readTimestamp(int col, String aname, IFMEFeature feature) throws Exception {
      Timestamp time = readResult_.getTimestamp(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_ENCODED_STRING);
      } else {
         Calendar cal = Calendar.getInstance();
         cal.setTime(time);
         // Fourteen digits of date and time, a dot, then nine digits of nanoseconds from the
         // Timestamp itself, since Calendar holds only milliseconds.
         feature.setStringAttribute(aname, String.format("%04d%02d%02d%02d%02d%02d.%09d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), time.getNanos()));
      }
   }
   
   private void readDecimal(int col, String aname, IFMEFeature feature) throws Exception {
      BigDecimal bd = readResult_.getBigDecimal(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_ENCODED_STRING);
      } else {
         // Written as text so every digit is kept; BigDecimal.toString can produce exponent form,
         // for example 1E+3 for unscaled value 1 with scale -3.
         feature.setStringAttribute(aname,  bd.toString());
      }
   }
   
   private void readDouble(int col, String aname, IFMEFeature feature) throws Exception {
      double n = readResult_.getDouble(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_REAL64);
      } else {
         feature.setDoubleAttribute(aname, n);
      }
   }
   
   private void readReal(int col, String aname, IFMEFeature feature) throws Exception {
      float n = readResult_.getFloat(col);
      if (readResult_.wasNull()) {
         feature.setAttributeNullWithType(aname, IFMEFeature.FME_ATTR_REAL32);
      } else {
         feature.setFloatAttribute(aname, n);
      }
   }
   // readSchema() wraps readSchemaHelper() to log the stack trace when retrieving all table names
   public IFMEFeature readSchema(IFMEFeature feature) throws Exception {
     // The stack trace is logged only in all-table-names mode; otherwise readSchemaHelper has
     // already logged the failing table before rethrowing.
     try {
       return this.readSchemaHelper(feature);
     } catch (Exception e) {
        if(retrieveAllTableNames_) {
          StringWriter sw = new StringWriter();                                        
          e.printStackTrace(new PrintWriter(sw));
          logFile_.logMessageString(sw.toString(), 2);
        }
        throw e;
     }
   }                                                               
 
   /**
    * Returns one schema feature per call, taking the next table from the front of tableList_, and
    * null when the list is empty.
    */
   public IFMEFeature readSchemaHelper(IFMEFeature feature) throws Exception {
      // Clears attributes left by the previous call, because the caller passes the same feature
      // object each time.
      feature.resetFeature();            
      if(getFullTableListOnNextReadSchema_) {
        getFullTableListOnNextReadSchema_ = false;
        // Only tables and views are listed; other catalog object types are left out.
        String[] types = {"TABLE", "VIEW"};
        ResultSet tables = jdbcConnection_.getMetaData().getTables(null, null, null, types);
        try {
          while(tables.next()) {
            // make sure table contains schema name if provided
            String schema =  tables.getString(2); 
            String realTableName = "";
            if(schema != null) {
              realTableName += schema;
              realTableName += ".";
            }
            realTableName += tables.getString(3);    
            tableList_.add(realTableName);
          }
        }finally {
          // Closing in finally releases the catalog cursor even if adding a name throws.
          tables.close();
        }
      }
      //Get the next feature (table)
      if (tableList_.size() == 0)
         return null;      
      String featureType = tableList_.remove(0);
      feature.setFeatureType(featureType);
      //When only table names are requested, the table schema is not read
      if(!retrieveAllTableNames_) {
        //geometry must at least be declared a certain datatype
        feature.setStringAttribute("fme_geometry{0}", "jdbc_none");
        //Add schema attributes for the current feature type
        try {
          // A failure is logged with the table name and rethrown, which stops schema reading at
          // this table.
          readSchema(featureType, feature);
        } catch (Exception e) {
          JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930019_FailedToReadSchema, 2, featureType, e.getMessage());
          throw e;
        }    
      }
      return feature;
   }
   
   /**
    * Adds the schema of the specified table to the feature.
    * @param table The feature type (table name).
    * @param feature The schema feature.
    */
   public void readSchema(String table, IFMEFeature feature) throws Exception {
      // The condition 1=0 returns no rows but full column metadata, so types are read without
      // fetching any data.
      String t = JdbcCommon.escapeAndQuoteTableName(table);
      //query without rows, so we can read the metadata
      Statement st = jdbcConnection_.createStatement();
      try {
         st.setQueryTimeout(queryTimeout_);
         ResultSet rs = st.executeQuery("select * from " + t + " where 1=0");
         try {
            ResultSetMetaData md = rs.getMetaData();
            //iterate each column to be a schema attribute
            //First column is index "1" in this API
            for (int i = 1; i <= md.getColumnCount(); ++i) {
               String column_name = md.getColumnName(i);
               int column_type = md.getColumnType(i);
               String column_typeName = md.getColumnTypeName(i);
               // Display size supplies the length for char and binary types; precision and scale
               // are used only for decimal and numeric.
               int displaySize = md.getColumnDisplaySize(i);
               int precision = md.getPrecision(i);
               int scale = md.getScale(i);
               //translate the field type from JDBC to metafile
               try {
                  // Sequenced attributes keep the column order of the table; the value is the
                  // metafile type string.
                  feature.setSequencedAttribute(column_name, jdbcTypeToMetafile(column_type, column_typeName, displaySize, precision, scale));
               } catch (Exception e) {
                  //Report unsupported column types; they are skipped and do not appear in the schema
                  JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930003_UnsupportedRdrColumnType, 1, table, column_name, String.valueOf(column_type), column_typeName);
               }
            }
         } finally {
            rs.close();
         }
      } finally {
         st.close();
      }
   }
   
   /**
    * Translates the column metadata type into the equivalent metafile type string.
    * @param jtype The JDBC datatype of java.sql.Types.
    * @return The metafile type string.
    * @throws Exception Thrown if no matching type is known.
    */
   public String jdbcTypeToMetafile(int jtype, String dbtype, int displaySize, int precision, int scale) throws Exception {
      // Maps a JDBC type to a metafile type string: NUMERIC with precision 10 and scale 2 gives
      // "numeric(10,2)", and VARCHAR with display size 40 gives "varchar(40)". Any type not listed
      // throws an exception with no message.
      switch (jtype) {
         case Types.NUMERIC: 
            return "numeric(" + precision + "," + scale + ")";
         case Types.DECIMAL: 
            return "decimal(" + precision + "," + scale + ")";
         case Types.INTEGER:
            return "integer";
         case Types.SMALLINT:
            return "smallint";
         case Types.FLOAT: case Types.DOUBLE: //approximate numeric type
            return "double";
         case Types.REAL: //approximate numeric type
            return "real";
         case Types.BIT: case Types.BOOLEAN:
            return "bit";
         case Types.TINYINT:
            return "tinyint";
         case Types.BIGINT:
            return "bigint";
            
         case Types.CHAR:
            return "char" + "(" + displaySize + ")";
         case Types.NCHAR:
            return "nchar" + "(" + displaySize + ")";
         case Types.VARCHAR:
            return "varchar" + "(" + displaySize + ")";
         case Types.NVARCHAR:
            return "nvarchar" + "(" + displaySize + ")";
         case Types.LONGNVARCHAR:
            // Long national text has no usable display size, so a fixed length is reported.
            return "nvarchar(1000000)";
         case Types.LONGVARCHAR:
         case Types.CLOB:
            return "clob";
         case Types.NCLOB:
            return "nclob";
            
         case Types.BINARY:
            return "binary" + "(" + displaySize + ")";
         case Types.VARBINARY:
            return "varbinary" + "(" + displaySize + ")"; 
         case Types.LONGVARBINARY:
         case Types.BLOB:
            return "blob";
            
         //datetime types translated to same in meta files
         case Types.DATE:
            return "date";
         case Types.TIME:
            return "time";
         case Types.TIMESTAMP:
            return "timestamp";
         
         default:
            //unknown types throw; callers log them as warnings
            throw new Exception();
      }
   }
   
   public boolean spatialEnabled() throws Exception {
      return true;
   }
   
   /**
    * Answers with flat pairs, the category followed by one value, after first clearing the array.
    * "*" returns every pair; "fme_execute_sql" yields ["fme_execute_sql", "fme_sql_statement"] and
    * true. An unknown name returns false with the array left empty.
    */
   public boolean getProperties(String name, ArrayList resultArray) throws Exception {
      boolean defined = false;
      resultArray.clear();
      if (name.equals("fme_search_type") || name.equals("*")) {
         resultArray.add("fme_search_type");
         resultArray.add("fme_all_features");
         resultArray.add("fme_search_type");
         resultArray.add("fme_metadata");
         resultArray.add("fme_search_type");
         resultArray.add("fme_execute_sql");
         resultArray.add("fme_search_type");
         resultArray.add("fme_db_join");
         defined = true;
      }
      if (name.equals("fme_all_features") || name.equals("*")) {
         resultArray.add("fme_all_features");
         resultArray.add("fme_feature_type");
         resultArray.add("fme_all_features");
         resultArray.add("fme_where");
         defined = true;
      }
      if (name.equals("fme_metadata") || name.equals("*")) {
         resultArray.add("fme_metadata");
         resultArray.add("fme_geometry");
         resultArray.add("fme_metadata");
         resultArray.add("fme_feature_identifier");
         resultArray.add("fme_metadata");
         resultArray.add("fme_feature_type");
         resultArray.add("fme_metadata");
         resultArray.add("fme_num_entries");
         defined = true;
      }
      if (name.equals("fme_execute_sql") || name.equals("*")) {
         resultArray.add("fme_execute_sql");
         resultArray.add("fme_sql_statement");
         defined = true;
      }
      if(name.equals("fme_db_join") || name.equals("*")) {
         resultArray.add("fme_db_join");
         resultArray.add("fme_feature_type");
         resultArray.add("fme_db_join");
         resultArray.add("fme_select_columns");
         resultArray.add("fme_db_join");
         resultArray.add("fme_key_columns");
         resultArray.add("fme_db_join");
         resultArray.add("fme_key_values");
         defined = true;
      }
      return defined;
   }
   
   /**
    * Releases any open query and clears every constraint, leaving the desired commit mode at
    * auto-commit. The connection's actual mode is changed only in setConstraints(), and
    * setConstraintsSet_ is left as it is.
    */
   public void resetConstraints() throws Exception {
      if (readResult_ != null) {
         if (readResult_.getStatement() != null)
            readResult_.getStatement().close();
         else
            readResult_.close();
         readResult_ = null;
      }
      whereClause_ = null;
      metadataList_ = null;
      tableList_.clear();
      executeSQL_ = null;
      hasExecuteSQL_ = false;
      
      //Reset the connection to use auto commit mode
      useAutoCommit_ = true;
   }

   /**
    * Starts from a reset state, then picks the mode from fme_search_type; the final block brings
    * the connection's commit mode in line with the choice. An unknown search type is logged and
    * thrown, leaving the reader reset.
    */
   public void setConstraints(IFMEFeature feature) throws Exception {
      resetConstraints();
      setConstraintsSet_ = true;
      //Figure out what we're doing
      String searchType = feature.getStringAttribute("fme_search_type");
      if (searchType.equals("fme_all_features")) {
         //Get the table list
         IFMEStringArray list = session_.createStringArray();
         try {
            // Each list entry becomes one queued table, in list order.
            feature.getListAttribute("fme_feature_type", list);
            for (int i = 0; i < list.entries(); ++i) {
               tableList_.add(list.getElement(i));
            }
         } finally {
            list.dispose();
            list = null;
         }
         //Get the where clause, if it was specified
         try {
            // An empty where string is ignored, and a missing attribute raises an exception that
            // is swallowed, so no WHERE is added in either case.
            String where = feature.getStringAttribute("fme_where");
            if (where.length() > 0) 
               whereClause_ = where;
         } catch (Exception e) {
            //field may not have existed
         }
      } else if (searchType.equals("fme_metadata")) {
         //Get the table list
         IFMEStringArray list = session_.createStringArray();
         try {
            feature.getListAttribute("fme_feature_type", list);
            for (int i = 0; i < list.entries(); ++i) {
               tableList_.add(list.getElement(i));
            }
         } finally {
            list.dispose();
            list = null;
         }
         //Get the metadata list
         metadataList_ = new ArrayList();
         // Only the four recognised metadata names present on the feature are requested; when none
         // are present, all four are requested.
         ArrayList allAttrs = new ArrayList();
         feature.getAllAttributeNames(allAttrs);
         
         for (int i = 0; i < allAttrs.size(); ++i) {
            String attrName = (String)allAttrs.get(i);
            if (attrName.equals("fme_geometry") || 
               attrName.equals("fme_num_entries") ||
               attrName.equals("fme_feature_identifier") ||
               attrName.equals("fme_contains_spatial_column"))
               metadataList_.add(attrName);
         }
         
         if (metadataList_.size() == 0) {
            //add default attrs if none specified
            metadataList_.add("fme_geometry");
            metadataList_.add("fme_num_entries");
            metadataList_.add("fme_feature_identifier");
            metadataList_.add("fme_contains_spatial_column");
         }
      } else if (searchType.equals("fme_execute_sql")) {
         // Auto-commit is turned off for a caller's statement, so abort() can roll it back and
         // close() commits it.
         executeSQL_ = feature.getStringAttribute("fme_sql_statement");
         hasExecuteSQL_ = true;
         useAutoCommit_ = false;
      } else if(searchType.equals("fme_db_join")) {
        // Builds a query that read() will run verbatim. With columns [a, b], table t, key columns
        // [k1, k2] and values [7, x], the result is SELECT a,b FROM t WHERE k1 = '7' AND k2 = 'x',
        // with every name escaped and quoted. Key values are always compared as quoted string
        // literals.
        String selectRows = "*"; // default
        String executeSql = null;
        // Only the first fme_feature_type entry is used as the join table.
        String tableName = feature.getStringAttribute("fme_feature_type{0}");
        IFMEStringArray selectColumns = session_.createStringArray(); 
        try {
          feature.getListAttribute("fme_select_columns", selectColumns);
          if(selectColumns.entries() == 0) { // no columns listed: select all columns
            executeSql = "SELECT " + selectRows;
          }
          else {
            executeSql = "SELECT ";
            for(int i = 0; i < selectColumns.entries(); ++i) {
              if(i > 0) {
                executeSql += ",";
              }
              executeSql += JdbcCommon.escapeAndQuoteIdentifier(selectColumns.getElement(i));
            }
          }
        }
        finally
        {
          selectColumns.dispose();
          selectColumns = null;
        }
        executeSql += " FROM " + JdbcCommon.escapeAndQuoteTableName(tableName);
        executeSql += " WHERE ";
        IFMEStringArray keyColumns = session_.createStringArray();
        IFMEStringArray rowKeys = session_.createStringArray();
        
        try
        {
          feature.getListAttribute("fme_key_columns", keyColumns);
          feature.getListAttribute("fme_key_values", rowKeys);
          // Key columns and values are paired by index, so the two lists are expected to have the
          // same order.
          for(int i = 0; i < keyColumns.entries(); ++i) {
            //multiple key columns are joined with AND
            if(i > 0) {
              executeSql += " AND ";
            }
            executeSql += JdbcCommon.escapeAndQuoteIdentifier(keyColumns.getElement(i)) + " = ";  
            executeSql += "'";
            executeSql += JdbcCommon.escapeStringLiteral(rowKeys.getElement(i));
            executeSql += "'";
          }
        }
        finally
        {
          keyColumns.dispose();
          keyColumns = null;
          
          rowKeys.dispose();
          rowKeys = null;
        }        
        // Queued like an executed statement, but commit mode stays at auto-commit.
        executeSQL_ = executeSql;
        hasExecuteSQL_ = true;
      }
      else {
         JdbcCommon. logMessage(session_, logFile_, JdbcPriv.kMsg930004_UnsupportedSearchType, 2, searchType);
         throw new Exception();
      }
      //Ensure the connection is set up for the right autocommit mode
      if (jdbcConnection_ != null) {
         boolean autoCommit = jdbcConnection_.getAutoCommit();
         if (useAutoCommit_ != autoCommit) {
            //change the commit mode; commit first when moving back to auto commit
            if (useAutoCommit_ && !autoCommit) 
               jdbcConnection_.commit();
            jdbcConnection_.setAutoCommit(useAutoCommit_);
         }
      }
   }
   
   /**
    * Runs COUNT(*) on the table and sets fme_num_entries on the feature. Any failure is logged as
    * a warning and not thrown, so the metadata feature is still returned without a count.
    */
   private long getRowCount(String tableName, IFMEFeature feature) {
      long rc = 0;
      try {
         String query = "SELECT COUNT(*) FROM " + JdbcCommon.escapeAndQuoteTableName(tableName);
         Statement st = jdbcConnection_.createStatement();
         try {
            st.setQueryTimeout(queryTimeout_);
            ResultSet rs = st.executeQuery(query);
            try {
               // COUNT(*) always yields exactly one row, so a single next() is enough.
               rs.next();
               //Set num_entries attribute
               feature.setLongAttribute("fme_num_entries", rs.getLong(1));
            } finally {
               rs.close();
            }
         } finally {
            st.close();
         }
      } catch (Exception e) {
         JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930005_RowCountErr, 1, e.getMessage());
      }
      return rc;
   }
   
   /**
    * A name with exactly one dot is split into schema and table; any other name, such as "a.b.c",
    * is passed whole as the table with no schema. A driver that rejects the catalog call only logs
    * a warning, and no identifier attribute is set.
    */
   private void getFeatureIdentifier(String tableName, IFMEFeature feature) throws Exception {
      int matches = 0;
      ResultSet rs;
      String[] qual_feature = tableName.split("\\.");
      String schema_name;
      String table_name;
      if (qual_feature.length == 2) {
         schema_name = qual_feature[0];
         table_name = qual_feature[1];
      } else {
         schema_name = null;
         table_name = tableName;
      }
      try {
         rs = jdbcConnection_.getMetaData().getBestRowIdentifier(null, schema_name, table_name, java.sql.DatabaseMetaData.bestRowSession, false);
      } catch (SQLException e) {
         //Not all drivers support this method call
         JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930006_FailedToQueryFeatIdent, 1, e.getMessage());
         return;
      }
      
      try {
         while (rs.next()) {
            //only integer key columns are used as the identifier
            int dataType = rs.getInt(3);
            if (dataType == Types.INTEGER || dataType == Types.SMALLINT || dataType == Types.TINYINT) {
               // The increment makes this true on the second integer key column; a compound key
               // removes the identifier set for the first and stops. A single INTEGER column named
               // id leaves fme_feature_identifier set to "id".
               if (matches++ != 0) {
                  //More than one key column, so no single identifier can be reported
                  feature.removeAttribute("fme_feature_identifier");
                  return;
               }
               //Set the key as the feature_identifier
               feature.setStringAttribute("fme_feature_identifier", rs.getString(2));
            }
         }
      } finally {
         rs.close();
      }
   }
}
