/*
 * Writes FME features into database tables over one JDBC connection. open reads the connection URL
 * and directives, and it turns each def line into a per-feature-type settings object kept in
 * featureTypes_. write then sends each feature to an insert, update or delete built from those
 * settings. Inserts are batched per feature type, and a commit is issued after every
 * transactionInterval_ counted features. Features are counted but not written until
 * startTransaction_ whole intervals have passed. open must run before write, and close (commit) or
 * abort (rollback) ends the session.
 */
package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fme.pluginbuilder.IFMEWriter;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class JdbcWriter implements IFMEWriter {

    private final IFMELogFile logFile_;
    private final IFMEMappingFile mappingFile_;
    private final IFMESession session_;
    private final String writerTypeName_;

    /**
     * Keyed by feature-type name. It is filled from def lines in open and grows in write when a
     * feature of an unlisted type copies a template entry.
     */
    private final HashMap<String, WriterFeatureType> featureTypes_ = new HashMap<String, WriterFeatureType>();

    /**
     * Set to null by close, so a second close returns at once.
     */
    private Connection jdbcConnection_;

    /**
     * Counted features per commit, 1000 unless a directive sets it; write also uses it to size the
     * skipped leading intervals.
     */
    private int transactionInterval_ = 1000;

    /**
     * Number of whole intervals to skip before anything is written. With 2 and an interval of
     * 1000, the first 2000 features are only counted.
     */
    private int startTransaction_ = 0;
    /**
     * Features counted in the current interval, reset to 0 at each interval boundary.
     */
    private int rowsWritten_ = 0;
    /**
     * Completed intervals. Together with rowsWritten_ it gives the running total that
     * commitTransaction logs.
     */
    private int currentTransaction_ = 0;

    /**
     * Seconds, passed to setQueryTimeout on every statement the writer creates.
     */
    private int queryTimeout_ = 30;

    private int unsupportedColTypeLoggingCount_ = 0; // Used to keep from filling up the log file with messages about unsupported columns

    /**
     * Chosen in open from the connection URL. It answers backend-specific questions such as DDL
     * commit needs and column type spelling.
     */
    JdbcBackendHelper backendHelper_;

    public JdbcWriter(String writerTypeName, IFMEMappingFile mappingFile, IFMELogFile logFile,
                      IFMESession session) {

        writerTypeName_ = writerTypeName;
        mappingFile_ = mappingFile;
        logFile_ = logFile;
        session_ = session;
    }

    public void open(ArrayList writerParams) throws Exception {

        // The first writer parameter is the connection URL in FME parsable text, so it is decoded
        // before use.
        String connectionUrl = session_.decodeFromFMEParsableText((String) writerParams.get(0));
        backendHelper_ = JdbcBackendHelper.createHelper(connectionUrl);

        // The timeout directive is read before the connection opens; the default of 30 applies
        // when the directive is absent.
        queryTimeout_ = JdbcCommon.getIntDirective(mappingFile_, JdbcPriv.kQueryTimeout, queryTimeout_);
        jdbcConnection_ = JdbcCommon.openConnection(connectionUrl, mappingFile_, session_, logFile_);

        transactionInterval_ = JdbcCommon.getIntDirective(mappingFile_, JdbcPriv.kTransactionInterval, transactionInterval_);
        startTransaction_ = JdbcCommon.getIntDirective(mappingFile_, JdbcPriv.kStartTransaction, startTransaction_);

        // Each def line is a list with the feature-type name at index 1, then name/value pairs
        // from index 2.
        Iterator defLines = mappingFile_.fetchDefLines();

        while (defLines.hasNext()) {

            ArrayList defLine = (ArrayList) defLines.next();

            WriterFeatureType featureTypeParms = new WriterFeatureType();
            featureTypeParms.name_ = (String) defLine.get(1);

            // The entry is stored before its pairs are parsed; a later def line with the same name
            // replaces it.
            featureTypes_.put(featureTypeParms.name_, featureTypeParms);

            // The index + 1 < size test stops at the last full pair, so a trailing unpaired
            // element is ignored.
            for (int index = 2; index + 1 < defLine.size(); index += 2) {

                String columnName = (String) defLine.get(index);
                String sqlType = (String) defLine.get(index + 1);

                if (columnName.equals("jdbc_type")) {
                    // The jdbc_type parameter is ignored
                } else if (columnName.equals("fme_table_handling")) {
                    // valueOf throws IllegalArgumentException for a value that names no constant,
                    // which fails open.
                    featureTypeParms.tableHandling_ = TableHandlingMode.valueOf(sqlType.toUpperCase(Locale.ENGLISH));
                } else if (columnName.equals("fme_feature_operation")) {
                    featureTypeParms.featureOperation_ = FeatureOperation.valueOf(sqlType.toUpperCase(Locale.ENGLISH));
                } else if (columnName.equals("fme_selection_method")) {
                    featureTypeParms.selectionMethod_ = SelectionMethod.valueOf(sqlType.toUpperCase(Locale.ENGLISH));
                } else if (columnName.equals("fme_match_columns")) {
                    // Split on bare commas with no trimming, so "a, b" yields "a" and " b".
                    featureTypeParms.matchColumns_ = sqlType.split(",");
                } else if (columnName.equals("fme_where_builder_clause")) {
                    featureTypeParms.whereBuilderClause_ = sqlType;
                } else {

                    // Any other key is a real column, kept in def-line order; CREATE TABLE and
                    // INSERT both follow that order.
                    DefLineColumn defLineColumn = new DefLineColumn();
                    featureTypeParms.columns_.add(defLineColumn);

                    defLineColumn.name_ = columnName;
                    defLineColumn.type_ = sqlType;
                }
            }
        }
    }

    /**
     * close sits in finally, so the connection is still closed when the rollback throws.
     */
    public void abort() throws Exception {

        try {
            rollbackTransaction();
        }
        finally {
            close();
        }
    }

    public void close() throws Exception {

        if (jdbcConnection_ == null) {
            return;
        }

        // Commit comes first, and the connection is closed in finally even when the commit fails.
        // Nulling the field makes later closes no-ops.
        try {
                commitTransaction();
        } finally {
            jdbcConnection_.close();

            jdbcConnection_ = null;
        }
    }

    public void write(IFMEFeature feature) throws Exception {

        String featureType = feature.getFeatureType();

        WriterFeatureType featureTypeParms = featureTypes_.get(featureType);

        // A feature whose type has no def line takes its settings from the entry named by its
        // fme_template_feature_type attribute. The copy is stored under the feature's own type
        // name, so later features of that type find it directly and get their own table
        // preparation.
        if (featureTypeParms == null) { // Feature type not specified with a def line, look for it by the
                                        // unique feature type

            String defLineFeatureType = feature.getStringAttribute("fme_template_feature_type");

            // Copy the featureType since we might be feeding it features with different feature types and have to deal
            // with them seperately

            featureTypeParms = featureTypes_.get(defLineFeatureType).copyDefLineParms();

            featureTypeParms.name_ = featureType;

            featureTypes_.put(featureType, featureTypeParms);
        }

        // Skip phase: the feature is counted but not written. With startTransaction_ 1 and an
        // interval of 1000, features 1 to 1000 are dropped, the counters become 0 and 1, and
        // feature 1001 is the first one written.
        if (startTransaction_ > currentTransaction_) {

            rowsWritten_++;

            if (rowsWritten_ >= transactionInterval_) {

                rowsWritten_ = 0;
                currentTransaction_++;
            }

            return;
        }
        
        // startTransaction is an empty hook, called at the start of each written interval.
        if (rowsWritten_ == 0) {
            startTransaction();
        }

        // Table handling runs lazily, once per feature type, just before that type's first written
        // feature.
        if (featureTypeParms.firstFeature_) {

            prepareForWriting(featureTypeParms);

            featureTypeParms.firstFeature_ = false;
        }
        
        // A TranslationFailureException ends the translation. Any other error is logged with the
        // feature, and writing goes on; the failed feature still counts toward the interval.
        try {
            writeFeature(featureTypeParms, feature);
        } catch (TranslationFailureException e) {
            throw e;
        } catch (Exception e) {
            JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930014_ErrorWritingFeature, 1, e.getMessage());
            logFile_.logFeature(feature, 1, 1000);
        }

        rowsWritten_++;

        // With an interval of 1000, commits happen after the 1000th, 2000th and later counted
        // features; the rest is committed by close.
        if (rowsWritten_ >= transactionInterval_) {

            commitTransaction();

            rowsWritten_ = 0;

            currentTransaction_++;
        }
    }

    private void prepareForWriting(WriterFeatureType featureTypeParms) throws Exception {

        // DROP_CREATE drops the table here, and the CREATE TABLE block below then rebuilds it.
        if (featureTypeParms.tableHandling_ == TableHandlingMode.DROP_CREATE) {

            // When resuming at a later interval, drop and truncate are refused so rows from
            // earlier runs survive. The early return also skips CREATE TABLE.
            if (startTransaction_ > 0) {

                JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930007_RefusingToDropTable, 1, featureTypeParms.name_);

                return;
            }

            // Pending work is committed first, so the rollback after a failed DROP discards only
            // the DROP.
            commitTransaction();

            Statement statement = jdbcConnection_.createStatement();

            try {

                statement.setQueryTimeout(queryTimeout_);

                // A failed DROP, for example when the table does not exist yet, is logged and
                // rolled back, and creation still proceeds.
                statement.execute("DROP TABLE " + JdbcCommon.escapeAndQuoteTableName(featureTypeParms.name_));
            } catch (Exception e) {

                JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930008_DropErr, 0, featureTypeParms.name_, e.getMessage());

                jdbcConnection_.rollback();
            } finally {

                statement.close();
            }

            // Some backends, such as the Teradata helper, need DDL committed before the table can
            // be used.
            if (backendHelper_.requiresCommitAfterDdl()) {
                jdbcConnection_.commit();
            }

        } else if (featureTypeParms.tableHandling_ == TableHandlingMode.TRUNCATE_EXISTING) {

            if (startTransaction_ > 0) {

                JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930009_RefusingToTruncateTable, 1, featureTypeParms.name_);

                return;
            }

            // Truncation is done with DELETE FROM. Unlike a failed DROP, a failure here is
            // rethrown and stops writing.
            Statement statement = jdbcConnection_.createStatement();

            try {

                statement.setQueryTimeout(queryTimeout_);

                // NB: If no rows are modified, it's not an exception

                statement.execute("DELETE FROM " + JdbcCommon.escapeAndQuoteTableName(featureTypeParms.name_));
            } catch (Exception e) {

                JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930010_TruncateErr, 2, featureTypeParms.name_, e.getMessage());

                throw e;
            } finally {

                statement.close();
            }
        }

        // Both DROP_CREATE and CREATE_IF_MISSING build the CREATE TABLE from the def-line columns,
        // in order.
        if (featureTypeParms.tableHandling_ == TableHandlingMode.DROP_CREATE
                || featureTypeParms.tableHandling_ == TableHandlingMode.CREATE_IF_MISSING) {

            String createTableSql = "CREATE TABLE "
                + JdbcCommon.escapeAndQuoteTableName(featureTypeParms.name_) + " (";

            boolean first = true;

            for (DefLineColumn defLineColumn : featureTypeParms.columns_) {

                if (!first) {
                    createTableSql += ", ";
                }

                createTableSql += JdbcCommon.escapeAndQuoteIdentifier(defLineColumn.name_);
                createTableSql += " ";
                // The backend helper turns the def-line type into that backend's column type
                // syntax.
                createTableSql += backendHelper_.specializeCreateTableType(defLineColumn.type_);

                first = false;
            }

            createTableSql += ")";

            // Commit pending work so that a failed CREATE TABLE can be rolled back on its own

            if (featureTypeParms.tableHandling_ == TableHandlingMode.CREATE_IF_MISSING) {
                commitTransaction();
            }

            JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930011_ExecutingTableCreate, 0, createTableSql);

            Statement statement = jdbcConnection_.createStatement();

            try {

                statement.setQueryTimeout(queryTimeout_);
                // For DROP_CREATE a SQLException propagates out of write. For CREATE_IF_MISSING it
                // is only logged.
                statement.execute(createTableSql);
            }

            catch (SQLException e) {

                // When only creating missing tables, a failure is taken to mean the table already exists

                if (featureTypeParms.tableHandling_ != TableHandlingMode.CREATE_IF_MISSING) {
                    throw e;
                }

                JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930012_FailedToCreateTable, 0, featureTypeParms.name_, e.getMessage());

                // The rollback clears the failed statement's effect; the earlier commit keeps
                // prior work.
                jdbcConnection_.rollback();

            } finally {

                statement.close();
            }

            if (backendHelper_.requiresCommitAfterDdl()) {

                jdbcConnection_.commit();
            }
        }
    }

    private void writeFeature(WriterFeatureType featureTypeParms, IFMEFeature feature) throws Exception {

        // The resolved operation can still be MULTIPLE when the fme_db_operation attribute says
        // so; that case lands in the exception below.
        FeatureOperation featureOperation = resolveFeatureOperation(featureTypeParms, feature);

        switch (featureOperation) {
            case INSERT:
                insertFeature(featureTypeParms, feature);
                break;
            case UPDATE:
                updateFeature(featureTypeParms, feature);
                break;
            case DELETE:
                deleteFeature(featureTypeParms, feature);
                break;
            case MULTIPLE:
            default:
                throw new Exception("JDBC Writer: Feature Operation '%0' not supported"
                    .replace("%0", featureOperation.toString()));
        }
    }

    private void insertFeature(WriterFeatureType featureTypeParms, IFMEFeature feature) throws Exception {

        // The INSERT is prepared once per feature type and reused for every later feature until
        // rollbackTransaction discards it.
        if (featureTypeParms.insertStatement_ == null) {

            String insertColumns = "";
            String insertValues = "";

            boolean first = true;

            for (DefLineColumn defLineColumn : featureTypeParms.columns_) {

                if (!first) {
                    insertColumns += ", ";
                    insertValues += ", ";
                }

                first = false;

                insertColumns += JdbcCommon.escapeAndQuoteIdentifier(defLineColumn.name_);
                // One placeholder per def-line column, in the same order as the column list.
                insertValues += "?";
            }

            String insertSql = "INSERT INTO " + JdbcCommon.escapeAndQuoteTableName(featureTypeParms.name_) +
                " (" + insertColumns + ") VALUES (" + insertValues + ")";

            JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930013_ExecutingInsert, 0, insertSql);

            featureTypeParms.insertStatement_ = jdbcConnection_.prepareStatement(insertSql);

            featureTypeParms.insertStatement_.setQueryTimeout(queryTimeout_);

        }

        // The name list is rebuilt in def-line order so that each name lines up with the
        // placeholder at the same position.
        ArrayList<String> columns = new ArrayList<String>();

        for (DefLineColumn defLineColumn : featureTypeParms.columns_) {
            columns.add(defLineColumn.name_);
        }

        bindValues(columns, feature, featureTypeParms.insertStatement_);
        featureTypeParms.insertStatement_.addBatch();
        featureTypeParms.numBatchedInserts_++;

        // A full batch is sent at once. Smaller leftovers are sent by a commit, an update or a
        // delete.
        if (featureTypeParms.numBatchedInserts_ >= JdbcPriv.kMaxBatch) {
            executeBatchedInserts(featureTypeParms);
        }
    }

    /**
     * Parameter i, counted from 1, is bound from columns[i - 1]. Its SQL type, precision, scale
     * and sign come from the driver's parameter metadata, so columns must hold at least as many
     * names as there are placeholders.
     */
    public void bindValues(
        ArrayList<String> columns,
        IFMEFeature feature,
        PreparedStatement preparedStatement) throws Exception {

        ParameterMetaData parameterMetaData = preparedStatement.getParameterMetaData();

        for (int parameterIndex = 1; parameterIndex <= parameterMetaData.getParameterCount(); ++parameterIndex) {

            bindValue(columns.get(parameterIndex - 1), feature,
                parameterMetaData.getParameterType(parameterIndex),
                parameterMetaData.getPrecision(parameterIndex),
                parameterMetaData.getScale(parameterIndex),
                parameterMetaData.isSigned(parameterIndex), parameterIndex, preparedStatement);
        }
    }

    public void bindValue(
        String attributeName,
        IFMEFeature feature,
        int type,
        int precision,
        int scale,
        boolean signed,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        // The type handed to setNull is mapped on its own; for example, a null for a DATE
        // parameter is bound as setNull(TIMESTAMP).
        int setNullTargetType = type;

        // Some parameter types are passed to setNull(...) as a closely related type
        switch (setNullTargetType) {
            case Types.TINYINT:
                setNullTargetType = Types.SMALLINT;
                break;

            case Types.BINARY:
                setNullTargetType = Types.VARBINARY;
                break;

            case Types.DATE:
            case Types.TIME:
                setNullTargetType = Types.TIMESTAMP;
                break;

            case Types.CLOB:
            case Types.NCLOB:
                setNullTargetType = Types.VARCHAR;
                break;

            default:
                break;
        }

        // A missing or null attribute becomes SQL NULL, whatever the parameter type.
        if (feature.getAttributeNullMissingAndType(attributeName).isMissingOrNull()) {

            preparedStatement.setNull(parameterIndex, setNullTargetType);

            return;
        }

        switch (type) {
            case Types.TINYINT:
                bindTinyInt(attributeName, feature, signed, parameterIndex, preparedStatement);
                break;
            case Types.SMALLINT:
                bindSmallInt(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.INTEGER:
                bindInteger(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.BIGINT:
                bindBigInt(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.REAL:
                bindReal(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                bindDouble(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                bindDecimal(attributeName, feature, precision, scale, parameterIndex, preparedStatement);
                break;
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.CLOB:
            case Types.NCLOB:
                bindString(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.DATE:
                bindDate(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.TIME:
                bindTime(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.TIMESTAMP:
                bindTimestamp(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.BIT:
            case Types.BOOLEAN:
                bindBit(attributeName, feature, parameterIndex, preparedStatement);
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                bindBytes(attributeName, feature, parameterIndex, preparedStatement);
                break;
            // An unsupported parameter type is bound as NULL. The warning is capped at 10 messages
            // for the whole writer, not per column.
            default:

                preparedStatement.setNull(parameterIndex, setNullTargetType);

                if (unsupportedColTypeLoggingCount_ < 10) {
                    JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930015_UnsupportedWtrColumnType, 1, attributeName, String.valueOf(type));
                    unsupportedColTypeLoggingCount_++;
                }
        }
    }

    private void bindBigInt(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        long bigintValue = feature.getLongAttribute(attributeName);

        preparedStatement.setLong(parameterIndex, bigintValue);
    }

    private void bindInteger(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        int intValue = feature.getIntAttribute(attributeName);

        preparedStatement.setInt(parameterIndex, intValue);
    }

    private void bindSmallInt(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        short shortValue = feature.getShortAttribute(attributeName);

        preparedStatement.setShort(parameterIndex, shortValue);
    }

    /**
     * The value is read as a short and range-checked: -128 to 127 when the parameter is signed, 0
     * to 255 otherwise. A value of 200 passes unsigned but throws when signed.
     */
    private void bindTinyInt(
        String attributeName,
        IFMEFeature feature,
        boolean signed,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        short shortValue = feature.getShortAttribute(attributeName);

        int minRange = 0;
        int maxRange = 255;

        if (signed) {
            minRange = -128;
            maxRange = 127;
        }

        if (shortValue < minRange || shortValue > maxRange) {

            throw new Exception("'%0' must be between %1 and %2 to be written as TINYINT"
                .replace("%0", attributeName)
                .replace("%1", String.valueOf(minRange))
                .replace("%2", String.valueOf(maxRange)));
        }

        preparedStatement.setShort(parameterIndex, shortValue);
    }

    private void bindBit(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        boolean booleanValue = feature.getBooleanAttribute(attributeName);

        preparedStatement.setBoolean(parameterIndex, booleanValue);
    }

    private void bindDouble(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        double doubleValue = feature.getDoubleAttribute(attributeName);

        preparedStatement.setDouble(parameterIndex, doubleValue);
    }

    private void bindReal(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        float realValue = feature.getFloatAttribute(attributeName);

        preparedStatement.setFloat(parameterIndex, realValue);
    }

    private void bindString(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        String stringValue = feature.getStringAttribute(attributeName);

        preparedStatement.setString(parameterIndex, stringValue);
    }

    private void bindBytes(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        byte[] byteValue = feature.getByteArrayAttribute(attributeName);

        preparedStatement.setBytes(parameterIndex, byteValue);
    }

    /**
     * DATE values go through createTimestamp with only the date form allowed: 14 or 8 digits.
     */
    private void bindDate(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        preparedStatement.setTimestamp(parameterIndex, createTimestamp(attributeName, feature, true, false));
    }

    /**
     * TIME values allow 14 or 6 digits, and are bound with setTimestamp.
     */
    private void bindTime(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        preparedStatement.setTimestamp(parameterIndex, createTimestamp(attributeName, feature, false, true));
    }

    private void bindTimestamp(
        String attributeName,
        IFMEFeature feature,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        preparedStatement.setTimestamp(parameterIndex, createTimestamp(attributeName, feature, true, true));
    }

    /**
     * Parses an FME-style digit string. A trailing sign with two digits is removed first, then any
     * fraction after a dot becomes nanoseconds. The remaining length then picks the format: 14
     * digits is accepted in every mode, 8 only when fullTime is false, and 6 only when fullDate is
     * false. Anything else throws, naming date, time or timestamp. Parsing uses SimpleDateFormat's
     * default time zone and leniency.
     */
    private Timestamp createTimestamp(String attributeName, IFMEFeature feature, boolean fullDate, boolean fullTime)
        throws Exception {

        String timestamp = feature.getStringAttribute(attributeName);

        // Strip off time zone data

        timestamp = timestamp.replaceAll("[-+]\\d\\d$", "");

        // Strip off the fractional component, keeping it as nanoseconds

        int millis = 0;
        // Despite its name, millis holds nanoseconds.
        String[] timestampParts = timestamp.split("\\.");

        if (timestampParts.length == 2) {

            timestamp = timestampParts[0];
            String millisStr = timestampParts[1];

            if (millisStr.length() > 9) {
                // Fractions longer than nine digits are cut to nine, dropping anything below a
                // nanosecond.
                millisStr = millisStr.substring(0, 9); // Make sure we have at most nine digits
            }

            // parseInt throws NumberFormatException on a non-digit fraction, and write logs it as
            // a feature error.
            millis = Integer.parseInt(millisStr);

            if (millisStr.length() < 9) {
                // Right-pads to nine digits. For example, ".25" gives 25 * 10^7 = 250000000
                // nanoseconds.
                millis *= (int) Math.pow(10, (9 - millisStr.length()));
            }
        }

        SimpleDateFormat simpleDateFormat;

        if (timestamp.length() == 14) {
            simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        } else if (!fullTime && timestamp.length() == 8) {
            simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        } else if (fullDate || timestamp.length() != 6) {

            String failureType = "timestamp";

            if (fullTime && !fullDate) {
                failureType = "time";
            } else if (fullDate && !fullTime) {
                failureType = "date";
            }

            throw new Exception(String.format("Attribute '%s' does not contain a valid %s", attributeName, failureType));

        } else {
            simpleDateFormat = new SimpleDateFormat("HHmmss");
        }

        Date date = simpleDateFormat.parse(timestamp);

        Timestamp ret = new Timestamp(date.getTime());

        // The parsed formats carry no sub-second part, so setNanos supplies the whole fraction.
        ret.setNanos(millis);

        return ret;
    }

    private void bindDecimal(
        String attributeName,
        IFMEFeature feature,
        int precision,
        int scale,
        int parameterIndex,
        PreparedStatement preparedStatement) throws Exception {

        // new BigDecimal throws NumberFormatException for text that is not a decimal number.
        BigDecimal bigDecimal = new BigDecimal(feature.getStringAttribute(attributeName));

        // Only integer digits are checked; precision minus scale is the count left of the point.
        // For decimal(5,2) up to 3 are allowed: "1234.5" has 4 and is rejected, while "123.456"
        // passes and its extra fraction digit is left to the driver or database. A precision of 0
        // means the driver does not know it (JDBC), as pgjdbc reports for every parameter.
        if (precision > 0 && bigDecimal.precision() - bigDecimal.scale() > precision - scale) {

            throw new Exception("'%0' could not be represented as a decimal(%1,%2)"
                .replace("%0", attributeName)
                .replace("%1", String.valueOf(precision))
                .replace("%2", String.valueOf(scale)));
        }

        preparedStatement.setBigDecimal(parameterIndex, bigDecimal);
    }

    /**
     * The SET list takes only def-line columns present on the feature, leaving out match columns
     * when selecting by them. If none remain, the method returns without running anything.
     */
    private void updateFeature(WriterFeatureType featureTypeParms, IFMEFeature feature) throws Exception {

        String updateSql = "UPDATE " + JdbcCommon.escapeAndQuoteTableName(featureTypeParms.name_) + " SET ";
        ArrayList<String> columns = new ArrayList<String>();

        boolean first = true;

        for (DefLineColumn defLineColumn : featureTypeParms.columns_) {

            if (!feature.attributeExists(defLineColumn.name_)) {
                continue;
            }

            // Match columns are not updated

            if (featureTypeParms.selectionMethod_ == SelectionMethod.MATCH_COLUMNS) {

                List<String> matchColumns = Arrays.asList(featureTypeParms.matchColumns_);

                if (matchColumns.contains(defLineColumn.name_)) {
                    continue;
                }
            }

            if (!first) {
                updateSql += ", ";
            }

            first = false;

            updateSql += JdbcCommon.escapeAndQuoteIdentifier(defLineColumn.name_) + " = ?";

            columns.add(defLineColumn.name_);
        }

        if (first) {
            return;
        }

        // Queued inserts for this type are sent first, so the UPDATE can see rows inserted earlier
        // in the same transaction.
        executeBatchedInserts(featureTypeParms);

        // Match-column names are appended after the SET names, so placeholders stay aligned. For
        // example, SET a = ?, b = ? WHERE id = ? binds [a, b, id].
        String whereClause = getWhereClause(featureTypeParms, feature, columns);

        String updateSqlString = updateSql + " WHERE " + whereClause;

        // A fresh statement is prepared for each feature, because the SET list depends on which
        // attributes the feature has.
        PreparedStatement updateStatement = jdbcConnection_.prepareStatement(updateSqlString);

        try {
            updateStatement.setQueryTimeout(queryTimeout_);
            bindValues(columns, feature, updateStatement);
            updateStatement.execute();
        }
        finally {
            updateStatement.close();
        }
    }

    private String getWhereClause(
        WriterFeatureType featureTypeParms,
        IFMEFeature feature,
        ArrayList<String> columns) throws Exception {

        String whereClause;

        // Builder clauses add no placeholders. Match-column clauses add one per column, and their
        // names go into columns.
        switch (featureTypeParms.selectionMethod_) {
            case BUILDER:
                whereClause = getBuilderWhereClause(featureTypeParms, feature);
                break;
            case MATCH_COLUMNS:
                whereClause = getMatchColumnsWhereClause(featureTypeParms, feature, columns);
                break;
            default:
                throw new Exception("JDBC Writer: Selection Method '%0' not supported".replace(
                    "%0", String.valueOf(featureTypeParms.selectionMethod_)));
        }

        return whereClause;
    }

    private String getBuilderWhereClause(
        WriterFeatureType featureTypeParms,
        IFMEFeature feature) throws Exception {

        // An empty template is a configuration error, so it fails the whole translation rather
        // than just this feature.
        if (featureTypeParms.whereBuilderClause_.length() == 0) {

            JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930016_VacuousWhere, 2);

            throw new TranslationFailureException();
        }

        String functionCall = "@EvaluateExpression(UTF16," + featureTypeParms.whereBuilderClause_
                + ",JdbcWhereClauseFetcher)";

        String whereClause;

        try {
            // The template is evaluated separately for each feature, so the clause can use that
            // feature's attribute values.
            whereClause = feature.performFunction(functionCall);
        } catch (Exception e) {

            JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930017_EvalExpressionError, 2, featureTypeParms.whereBuilderClause_,
                e.getMessage());

            logFile_.logFeature(feature, 2, 1000);

            // An evaluation failure also ends the translation. An empty result below only throws a
            // normal Exception, which write logs for that feature.
            throw new TranslationFailureException();
        }

        whereClause = whereClause.trim();

        // A leading WHERE is stripped in any case, because the caller adds its own. For example,
        // "where x = 1" gives "x = 1" and "WHERE(x=1)" gives "(x=1)".
        if (whereClause.toUpperCase().startsWith("WHERE ")) {
            whereClause = whereClause.substring("WHERE ".length()).trim();
        } else if (whereClause.toUpperCase().startsWith("WHERE(")) {
            whereClause = whereClause.substring("WHERE".length()).trim();
        }

        if (whereClause.length() == 0) {
            throw new Exception("WHERE template evaluated to an empty string");
        }

        return whereClause;
    }

    private String getMatchColumnsWhereClause(
        WriterFeatureType featureTypeParms,
        IFMEFeature feature,
        ArrayList<String> columns) throws Exception {

        String whereClause = "";

        boolean first = true;

        // Columns ["id", "ver"] produce id = ? AND ver = ?, with the identifiers quoted, and add
        // "id" and "ver" to columns.
        for (String matchColumn : featureTypeParms.matchColumns_) {

            if (!first) {
                whereClause += " AND ";
            }

            whereClause += JdbcCommon.escapeAndQuoteIdentifier(matchColumn) + " = ?";

            first = false;

            columns.add(matchColumn);

            // A missing or null match value throws, because binding NULL to "= ?" would match no
            // rows.
            if (feature.getAttributeNullMissingAndType(matchColumn).isMissingOrNull()) {
                throw new Exception(String.format("Match attribute '%s' is missing or null", matchColumn));
            }
        }

        return whereClause;
    }

    private void deleteFeature(WriterFeatureType featureTypeParms, IFMEFeature feature) throws Exception {

        // Execute batched inserts first so the delete runs after them

        executeBatchedInserts(featureTypeParms);

        String deleteSql = "DELETE FROM " + JdbcCommon.escapeAndQuoteTableName(featureTypeParms.name_) + " WHERE ";

        // The list starts empty, so only WHERE placeholders, if any, are bound.
        ArrayList<String> columns = new ArrayList<String>();

        String whereClause = getWhereClause(featureTypeParms, feature, columns);

        deleteSql += whereClause;

        PreparedStatement deleteStatement = jdbcConnection_.prepareStatement(deleteSql);

        try {
            deleteStatement.setQueryTimeout(queryTimeout_);
            bindValues(columns, feature, deleteStatement);
            deleteStatement.execute();
        } finally {
            deleteStatement.close();
        }
    }

    /**
     * If fme_db_operation cannot be read, the attribute is treated as empty. A fixed feature-type
     * operation must agree with a non-empty attribute, or an exception is thrown. Under MULTIPLE,
     * the attribute decides and defaults to INSERT. An unknown value makes valueOf throw, which
     * write logs.
     */
    private FeatureOperation resolveFeatureOperation(WriterFeatureType featureTypeParms, IFMEFeature feature)
            throws Exception {

        String featureOperationAttribute = "";

        try {
            featureOperationAttribute = feature.getStringAttribute("fme_db_operation").toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
            // Just continue...
        }

        FeatureOperation currentFeatureOperation;

        if (featureTypeParms.featureOperation_ != FeatureOperation.MULTIPLE) {

            if (featureOperationAttribute.length() != 0
                    && FeatureOperation.valueOf(featureOperationAttribute.toUpperCase(Locale.ENGLISH))
                    != featureTypeParms.featureOperation_) {

                throw new Exception(String.format("fme_db_operation attribute conflicts with Feature Type Feature "
                        + "Operation of '%s'", featureTypeParms.featureOperation_));
            }

            currentFeatureOperation = featureTypeParms.featureOperation_;

        } else if (featureOperationAttribute.length() == 0) {

            currentFeatureOperation = FeatureOperation.INSERT;

        } else {

            currentFeatureOperation = FeatureOperation.valueOf(featureOperationAttribute.toUpperCase(Locale.ENGLISH));
        }

        return currentFeatureOperation;
    }

    private void executeBatchedInserts(WriterFeatureType featureTypeParms) throws Exception {

        // A positive count implies insertStatement_ was prepared by insertFeature.
        if (featureTypeParms.numBatchedInserts_ > 0) {

            try {
                featureTypeParms.insertStatement_.executeBatch();
            } finally {
                // The counter and batch are reset even when executeBatch fails, so a failed batch
                // is dropped rather than retried.
                featureTypeParms.numBatchedInserts_ = 0;
                featureTypeParms.insertStatement_.clearBatch();
            }
        }
    }

    public boolean multiFileWriter() {
        return false;
    }

    public int id() {
        return 0;
    }

    /**
     * Logs the running total before committing. Inside write, with an interval of 1000, two
     * finished intervals and rowsWritten_ at 1000, it logs 2 * 1000 + 1000 = 3000. Leftover
     * batches of every feature type are sent before the commit.
     */
    public void commitTransaction() throws Exception {

        JdbcCommon.logMessage(session_, logFile_, JdbcPriv.kMsg930018_Commit, 0,
            new Integer((currentTransaction_ * transactionInterval_) + rowsWritten_));

        // Execute any batched inserts that are left over.

        for (WriterFeatureType featureTypeParms : featureTypes_.values()) {
            executeBatchedInserts(featureTypeParms);
        }

        jdbcConnection_.commit();
    }

    public void startTransaction() throws Exception {
    }

    /**
     * Queued inserts are cleared and each insert statement is closed and nulled, so insertFeature
     * prepares a new one after the rollback.
     */
    public void rollbackTransaction() throws Exception {

        for (WriterFeatureType featureTypeParms : featureTypes_.values()) {

            if (featureTypeParms.insertStatement_ != null) {
                featureTypeParms.insertStatement_.clearBatch();
                featureTypeParms.insertStatement_.close();
                featureTypeParms.insertStatement_ = null;
                featureTypeParms.numBatchedInserts_ = 0;
            }
        }

        jdbcConnection_.rollback();
    }
}
