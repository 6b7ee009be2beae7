package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fme.pluginbuilder.IFMEReader;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeobjects.IFMEStringArray;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeDefinition;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.DescribeTableRequest;
import com.amazonaws.services.dynamodbv2.model.DescribeTableResult;
import com.amazonaws.services.dynamodbv2.model.GetItemRequest;
import com.amazonaws.services.dynamodbv2.model.GetItemResult;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.amazonaws.services.dynamodbv2.model.ListTablesRequest;
import com.amazonaws.services.dynamodbv2.model.ListTablesResult;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.ResourceNotFoundException;
import com.amazonaws.services.dynamodbv2.model.ScalarAttributeType;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.amazonaws.services.dynamodbv2.model.ScanResult;
import com.amazonaws.util.BinaryUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class DynamoDBReader implements IFMEReader
{
    private List<String> tableList_ = new ArrayList<String>();    // List of tables to fetch
    private AmazonDynamoDBClient client_ = null; // Amazon client for fetching tables (set to null in close())
    /**
     * null means no batch has been fetched yet for the current table.
     */
    private List<Map<String, AttributeValue>> cachedResults_ = null; // Current batch of results ready to send
    /**
     * null means the last fetched page was the final one.
     */
    private Map<String, AttributeValue> lastKeyEvaluated_ = null; // Used to request batches of results of query/scan

    // Constraints (when setConstraints is called)
    private boolean setConstraintsSet_ = false;   // False if constraints are never set.  Defaults to reading everything.
    /**
     * An empty set means all attributes are returned.
     */
    private Set<String> selectColumns_ = new HashSet<String>();   // Columns to return
    private Map<String, String> keyColumnsAndValues_ = new HashMap<String, String>(); // Key columns and their proposed value pulled from the attribute
    /**
     * Holds EQ conditions on key and non-key attributes alike. It is used as the scan filter in
     * SCAN mode and as the key conditions in QUERY mode.
     */
    private Map<String, Condition> keyConditions_ = new HashMap<String, Condition>();    // Key conditions (EQ) for known keys
    /**
     * Cleared after the first constrained read and set back by resetConstraints(), so the fetch
     * mode is decided once per query.
     */
    private boolean firstFeature_ = true;

    private enum FetchMode { SCAN, QUERY, GET };
    private FetchMode queryMode_ = FetchMode.SCAN;

    /**
     * Main constructor: initialize and save reader metadata
     * @param formatName        Format name
     * @param localeName        Locale name
     * @param mapFile           Mapping file
     * @param log               Log file
     * @param session           Session
     */
    public DynamoDBReader(String formatName, String localeName, IFMEMappingFile mapFile, IFMELogFile log, IFMESession session)
    {
        // These are static, so every reader shares them and the most recently constructed reader's
        // values are used by all.
        gMappingFile = mapFile;
        gLogFile = log;
        gSession = session;
    }

    /**
     * open()
     *
     * Open table for reading and determine which tables to read.
     * Use either the list of tables provided, or the list retrieved from the DynamoDB server.
     *
     * @param datasetNames  List of tables to read
     * @throws Exception    If a problem occurs.
     */
    @Override
    public void open(ArrayList<String> datasetNames) throws Exception
    {
        // Step 1: open connection to Amazon server
        client_ = DynamoDBCommon.openConnection(gMappingFile, gLogFile);

        // Step 2: scan the tables in the mapping file to fetch
        if (setConstraintsSet_ == false)
        {
            boolean scanTableNames = false;

            if (datasetNames.size() > 1)
            {
                int i = 1;
                // After an optional repeated leading entry, datasetNames holds name/value pairs.
                // For example ["t", "t", "+ID", "A"] starts at i=2 and reads the pair ("+ID",
                // "A"). The bound size()-1 keeps i+1 in range.
                if (datasetNames.get(0).equals(datasetNames.get(1)))
                    i++;
                for (; i < datasetNames.size()-1; i+=2)
                {
                    // Once RETRIEVE_ALL_TABLE_NAMES is YES, later +ID/IDs entries are ignored and
                    // earlier ones were already cleared, so the server list replaces any named
                    // tables.
                    if (scanTableNames == false && (datasetNames.get(i).equals("+ID") || datasetNames.get(i).equals("IDs")))
                        tableList_.add(datasetNames.get(i+1));
                    else if (datasetNames.get(i).equals("RETRIEVE_ALL_TABLE_NAMES") && datasetNames.get(i+1).equals("YES"))
                    {
                        // Step 3: optionally scan for table names
                        scanTableNames = true;
                        tableList_.clear();
                    }
                }
            }
            else
            {
                // With at most one dataset name, tables come from the mapping file definition
                // lines, using element 1 of each line as the table name.
                Iterator<?> defLines = gMappingFile.fetchDefLines();
                while (defLines.hasNext())
                {
                    ArrayList<?> defLine = (ArrayList<?>) defLines.next();
                    tableList_.add((String) defLine.get(1));
                }
            }

            if (scanTableNames)
            {
                try
                {
                    List<String> allTables = new ArrayList<String>();
                    ListTablesResult listResult = client_.listTables();
                    allTables.addAll(listResult.getTableNames());
                    while (listResult.getLastEvaluatedTableName() != null)
                    {
                        listResult = client_.listTables(new ListTablesRequest().withExclusiveStartTableName(listResult.getLastEvaluatedTableName()));
                        allTables.addAll(listResult.getTableNames());
                    }
                    tableList_ = allTables;
                }
                catch (Exception ex)
                {
                    // Any failure while listing is rethrown with the original as the cause, so
                    // open() fails instead of reading an empty list.
                    throw new Exception("DynamoDB: Error retrieving table names", ex);
                }
            }
        }
    }

    /**
     * abort()
     *
     * Short for close()
     */
    @Override
    public void abort() throws Exception {
        close();
    }

    /**
     * close()
     *
     * Done with this set of tables; shutdown connections and cleanup memory.
     */
    @Override
    public void close() throws Exception {
        // Guarded so close() and abort() can both run without a second shutdown.
        if (client_ != null)
        {
            client_.shutdown();
            client_ = null;
        }
    }

    /**
     * id()
     *
     * Unique ID
     */
    public int id() { return 0; }

    /**
     * Read() step
     *
     * Reads a single feature from the stream.
     *
     * @param feature               The feature structure to populate.
     * @return   Feature to export.
     * @throws Exception    If a problem occurs.
     */
    @Override
    public IFMEFeature read(IFMEFeature feature) throws Exception
    {
        while (tableList_.size() > 0)
        {
            String tableName = tableList_.get(0);
            try
            {
                // keyValues is filled only on the call that picks the fetch mode. GET still works
                // because it fires only once per table: lastKeyEvaluated_ stays null in GET mode,
                // so the table is dropped as soon as its single item, or no item, has been
                // handled.
                Map<String, AttributeValue> keyValues = new HashMap<String, AttributeValue>();

                // Step 1: Determine whether a scan, query or fetch (get) should be done
                if (firstFeature_ && setConstraintsSet_)
                {
                    firstFeature_ = false;

                    // Check keys
                    boolean allKeysKnown = true;
                    boolean hashKeyFound = false;
                    boolean rangeKeyFound = false;
                    boolean rangeKeyExists = false;

                    // Retrieve schema of table
                    DescribeTableRequest describeRequest = new DescribeTableRequest().withTableName(tableName);
                    DescribeTableResult describeResult = client_.describeTable(describeRequest);

                    // Retrieve list of available attributes and proposed hash and range keys
                    List<AttributeDefinition> attributes = describeResult.getTable().getAttributeDefinitions();
                    List<KeySchemaElement> tableKeys = describeResult.getTable().getKeySchema();

                    // Store list of available attributes and data types (the scanner needs to enter key values in proper data type)
                    Map<String, String> keyAttributeType = new HashMap<String, String>(); // KEY = attribute name, VALUE = type {S, N, B}
                    for (AttributeDefinition att : attributes)
                        keyAttributeType.put(att.getAttributeName(), att.getAttributeType());

                    // Store key types (to decide between a get, a query or a scan)
                    Map<String, String> tableKeyType = new HashMap<String, String>(); // KEY = attribute name, VALUE = key type {HASH, RANGE}
                    for (KeySchemaElement KSE : tableKeys) {
                        if (KSE.getKeyType().equals(KeyType.RANGE.name()))
                            rangeKeyExists = true;
                        tableKeyType.put(KSE.getAttributeName(), KSE.getKeyType());
                    }

                    // Retrieve value from the keyColumnsAndValues_ set by the scanner
                    for (Entry<String, String> keyClause : keyColumnsAndValues_.entrySet())
                    {
                        String attName = keyClause.getKey();
                        String attValue = keyClause.getValue();

                        // Make sure the attribute name is part of the key set
                        if (!tableKeyType.containsKey(attName)){
                            allKeysKnown = false; // Cannot perform a fetch or query command if any key is unknown to Amazon

                            // Entering a non-key value; do a scan with the key/value pair
                            AttributeValue inputData = DynamoDBCommon.attributeToAWSNumber(attValue);
                            if (inputData == null) inputData = DynamoDBCommon.attributeToAWSString(attValue);
                            if (inputData != null)
                            {
                                // Make sure the value matches any numbers, integers or strings if non-key types are used
                                Condition scanCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(inputData);
                                keyConditions_.put(attName, scanCondition);
                                continue;
                            }

                            // Unknown input value
                            String errorMsg = "DynamoDB: Cannot use attribute '%0' with type '%1' as a key. Type must be one of 'string', 'number', or 'binary'";
                            errorMsg = errorMsg.replace("%0", attName);
                            throw new Exception(errorMsg);
                        }
                        else{
                            // Key is known; store hash or range status
                            if (tableKeyType.get(attName).equals(KeyType.HASH.name()))
                                hashKeyFound = true;
                            else if (tableKeyType.get(attName).equals(KeyType.RANGE.name()))
                                rangeKeyFound = true;
                        }

                        // Retrieve associated type
                        String keyType = keyAttributeType.get(attName);

                        // Store key value into map as AttributeValue
                        AttributeValue newValue = new AttributeValue();

                        if (keyType.equals(ScalarAttributeType.S.name()))
                            newValue.withS(attValue); // Value is a string
                        else if (keyType.equals(ScalarAttributeType.N.name()))
                            newValue.withN(attValue); // Value is a number
                        else if (keyType.equals(ScalarAttributeType.B.name()))
                            newValue.withB(ByteBuffer.wrap(BinaryUtils.fromHex(attValue))); // Value is binary; convert to ByteBuffer
                        else
                        {
                            // Unknown key type
                            String errorMsg = "DynamoDB: Cannot use attribute '%0' with type '%1' as a key. Type must be one of 'string', 'number', or 'binary'";
                            errorMsg = errorMsg.replace("%0", attName).replace("%1", keyType);
                            throw new Exception(errorMsg);
                        }

                        // Add key to list of scan conditions (so we can scan on non-indexed fields)
                        Condition scanCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(newValue);
                        keyValues.put(attName, newValue);   // Add value to this set
                        keyConditions_.put(attName, scanCondition); // Add condition to this set

                    }
                    // GET needs the full primary key: the hash key, plus the range key when the
                    // table has one. If any supplied column is not a key attribute, GET and QUERY
                    // are both ruled out.
                    if (allKeysKnown && hashKeyFound && (!rangeKeyExists || (rangeKeyExists && rangeKeyFound)))
                    {
                        // All keys are known, so ...
                        // Make fetch request (get method); make sure all keys are defined
                        queryMode_ = FetchMode.GET;
                    }
                    else if (allKeysKnown && hashKeyFound && rangeKeyExists && !rangeKeyFound)
                    {
                        // Hash key is defined and range exists but not provided; use query mode
                        queryMode_ = FetchMode.QUERY;
                    }
                    else
                    {
                        // Do a scan on the table
                        queryMode_ = FetchMode.SCAN;
                        gLogFile.logMessageString("DynamoDB: One or more of the table fields selected are not indexed, or no hash was provided, forcing a very slow and expensive scan operation.\n          It is strongly suggested that only hash, or hash with range keys are queried against for fast results.\n          For more information, please see the Amazon DynamoDB Developer Guide: http://docs.aws.amazon.com/amazondynamodb/latest/developerguide/QueryAndScan.html#QueryAndScanIntroduction", 1);
                    }
                }

                // If there are no more cached results, perform a scan or query
                if (cachedResults_ == null || (cachedResults_.isEmpty() && lastKeyEvaluated_ != null))
                {
                    // Initialize the results list
                    if (queryMode_.equals(FetchMode.GET))
                    {
                        // The get is the fastest and least expensive but requires an exact key match
                        GetItemRequest fetchRequest = new GetItemRequest().withTableName(tableName).withKey(keyValues);
                        // An empty selectColumns_ means no projection, so every attribute of the
                        // item is returned.
                        if (selectColumns_.isEmpty() == false)
                            fetchRequest.setAttributesToGet(selectColumns_);
                        GetItemResult fetchResult = client_.getItem(fetchRequest);

                        // Store fetched item (none if no item matches the key)
                        if (cachedResults_ == null)
                            cachedResults_ = new ArrayList<Map<String, AttributeValue>>();
                        // getItem yields a null item when nothing matches the key. The cache then
                        // stays empty and the table is dropped below.
                        if (fetchResult.getItem() != null)
                            cachedResults_.add(fetchResult.getItem());

                    }
                    else if (queryMode_.equals(FetchMode.QUERY))
                    {
                        // Query mode for hash.range key tables
                        QueryRequest queryRequest = new QueryRequest().withTableName(tableName).withKeyConditions(keyConditions_);
                        if (selectColumns_.isEmpty() == false)
                            queryRequest.setAttributesToGet(selectColumns_);
                        if (lastKeyEvaluated_!=null) // If a portion of the results were retrieved, initiate this set of attributes for the next batch pull
                            queryRequest.setExclusiveStartKey(lastKeyEvaluated_);
                        QueryResult queryResult = client_.query(queryRequest);

                        // Store results when applicable
                        lastKeyEvaluated_ = queryResult.getLastEvaluatedKey(); //NULL if no more data
                        cachedResults_ = queryResult.getItems();
                    }
                    else if (queryMode_.equals(FetchMode.SCAN))
                    {
                        // Scan the table
                        ScanRequest scanRequest = new ScanRequest().withTableName(tableName);
                        if (keyConditions_.isEmpty() == false)
                            scanRequest.setScanFilter(keyConditions_);
                        if (selectColumns_.isEmpty() == false)
                            scanRequest.setAttributesToGet(selectColumns_);
                        if (lastKeyEvaluated_!=null) // If a portion of the results were retrieved, initiate this set of attributes for the next batch pull
                            scanRequest.setExclusiveStartKey(lastKeyEvaluated_);
                        ScanResult scanResult = client_.scan(scanRequest);

                        // Store results when applicable
                        lastKeyEvaluated_ = scanResult.getLastEvaluatedKey(); // NULL if no more data
                        cachedResults_ = scanResult.getItems();
                    }
                }

                // An empty batch with more pages left fetches the next page.
                if (cachedResults_.isEmpty() && lastKeyEvaluated_ != null)
                    continue;

                // An empty final batch ends the current table. The cache and paging key are reset so the
                // next table starts with a fresh request.
                if (cachedResults_.isEmpty())
                {
                    // All fetched items in this table must be used before flagging the tablename for removal

                    // If no results were returned, move on to the next table
                    tableList_.remove(0);
                    cachedResults_ = null;
                    lastKeyEvaluated_ = null;
                }
                else
                {
                    // Process the data
                    for (Entry<String, AttributeValue> entry : cachedResults_.remove(0).entrySet()) {
                        DynamoDBCommon.putAttributeOnFeature(entry, feature);
                    }

                    feature.setFeatureType(tableName);
                    feature.setStringAttribute("dynamodb_type", "dynamodb_none");

                    // The table is dropped here, together with the item that emptied the last
                    // page, so the next call goes straight to the next table instead of issuing
                    // another request.
                    if (cachedResults_.isEmpty() && lastKeyEvaluated_==null)
                    {
                        // All fetched items in this table have been translated, flag the tablename for removal
                        tableList_.remove(0);
                        cachedResults_ = null;
                        lastKeyEvaluated_ = null;
                    }

                    // Return the completed feature to prepare for fetching the next one
                    return feature;
                }
            }
            catch (ResourceNotFoundException ex) // Amazon throws an exception if the table does not exist
            {
                String errorMsg = "DynamoDB: Table '%0' does not exist";
                errorMsg = errorMsg.replace("%0", tableName);
                gLogFile.logMessageString(errorMsg, 1);
                // A missing table is skipped, so the remaining tables are still read. Any other
                // exception propagates out of read().
                tableList_.remove(0);
                cachedResults_ = null;
                lastKeyEvaluated_ = null;
            }
        }
        // If the list of tables is empty, return null to tell the engine to close the reader
        return null;
    }

    /**
     * Read() function for schema scan
     *
     * Reads the schema from a feature type in a DynamoDB.
     *
     * @param feature           The feature structure to populate.
     * @return   Feature to export.
     * @throws Exception    If a problem occurs.
     */
    @Override
    public IFMEFeature readSchema(IFMEFeature feature) throws Exception
    {
        DescribeTableResult result;
        // Holds the table last taken from the list, which is the one described when the loop
        // succeeds.
        String currentFeature = "";
        {
            if (tableList_.size() == 0)
                return null;

            // Retrieve table and do a catalog scan to get the attribute definitions
            boolean success = false;
            result = null;
            // Each call consumes one table. Missing tables are logged and skipped, while a
            // connection failure aborts the schema read.
            while (success == false && tableList_.size() > 0)
            {
                currentFeature = tableList_.remove(0);

                DescribeTableRequest describeRequest = new DescribeTableRequest().withTableName(currentFeature);
                try
                {
                    // Get attribute definitions from the table
                    result = client_.describeTable(describeRequest);
                    success = true;
                }
                catch (ResourceNotFoundException ex) // Amazon throws an exception if the table does not exist
                {
                    String errorMsg = "DynamoDB: Table '%0' does not exist";
                    errorMsg = errorMsg.replace("%0", currentFeature);
                    gLogFile.logMessageString(errorMsg, 1);
                }
                catch (AmazonClientException ex) // Amazon throws an exception if the connection is broken for any reason
                {
                    String errorMsg = "DynamoDB: Error scanning table '%0' during schema scan";
                    errorMsg = errorMsg.replace("%0", currentFeature);
                    throw new Exception(errorMsg, ex);
                }
            }
            // Every remaining table was missing, so there is no schema left to report.
            if (success == false)
                return null;

            // Success!
            feature.setFeatureType(currentFeature);
            feature.setStringAttribute("fme_geometry{0}", "dynamodb_none");

            // Analyze each table attribute
            List<AttributeDefinition> attList = result.getTable().getAttributeDefinitions();

            // Check what attributes were defined (these are both primary and secondary keys)
            Set<String> addedAtts = new HashSet<String>(attList.size());
            for (AttributeDefinition att : attList)
            {
                String type = att.getAttributeType();
                String attName = att.getAttributeName();

                // Add attribute name to the list
                addedAtts.add(attName);

                if (type.equals(ScalarAttributeType.S.name()))
                        feature.setSequencedAttribute(attName, "string");
                else if (type.equals(ScalarAttributeType.N.name()))
                        feature.setSequencedAttribute(attName, "number");
                else if (type.equals(ScalarAttributeType.B.name()))
                        feature.setSequencedAttribute(attName, "binary");
                else
                {
                    String errorMsg = "DynamoDB: Unknown attribute type '%0' for attribute '%1' in table '%2'";
                    errorMsg = errorMsg.replace("%0", type).replace("%1", attName).replace("%2", currentFeature);
                    gLogFile.logMessageString(errorMsg, 1);
                }
            }

            // Get a single item to retrieve the rest of the schema
            ScanRequest schemaScan = new ScanRequest().withTableName(currentFeature).withLimit(1);
            ScanResult schemaResult = null;
            try
            {
                schemaResult = client_.scan(schemaScan);

                // Retrieve all other columns
                if (schemaResult.getCount() > 0)
                {
                    Map<String, AttributeValue> firstResult = schemaResult.getItems().get(0);
                    for (Entry<String, AttributeValue> entry : firstResult.entrySet())
                    {
                        // Make sure attribute is not a column (all columns are included in the attribute definition list
                        // as they are keys that need to be indexed)
                        String attName = entry.getKey();
                        AttributeValue value = entry.getValue();

                        // Attributes already typed from the table definition keep that type
                        // instead of the sampled one.
                        if (addedAtts.contains(attName))
                            continue;

                        // The first non-null typed value decides the type. Any other kind of value
                        // is logged and left out of the schema.
                        if (value.getS() != null)
                            feature.setSequencedAttribute(attName, "string");
                        else if (value.getN() != null)
                            feature.setSequencedAttribute(attName, "number");
                        else if (value.getB() != null)
                            feature.setSequencedAttribute(attName, "binary");
                        else if (value.getSS() != null)
                            feature.setSequencedAttribute(attName, "string_set");
                        else if (value.getNS() != null)
                            feature.setSequencedAttribute(attName, "number_set");
                        else if (value.getBS() != null)
                            feature.setSequencedAttribute(attName, "binary_set");
                        else
                        {
                            String errorMsg = "DynamoDB: Unknown attribute type for attribute '%0' in table '%1'";
                            errorMsg = errorMsg.replace("%0", attName).replace("%1", currentFeature);
                            gLogFile.logMessageString(errorMsg, 1);
                        }
                    }
                }
            } catch (AmazonClientException ex) { // Amazon throws an exception if the connection is broken for any reason
                String errorMsg = "DynamoDB: Error scanning table '%0' during schema scan";
                errorMsg = errorMsg.replace("%0", currentFeature);
                throw new Exception(errorMsg, ex);
            }
            return feature;
        }
    }

    /**
     * Returns whether the format has spatial support.
     *
     * Amazon DynamoDB uses a collection of non-spatial data types
     *
     * @return True (plugin is considered spatial for the sake of FME Engine)
     * @throws Exception    If a problem occurs.
     */
    @Override
    public boolean spatialEnabled() throws Exception {
        return true;
    }

    /**
     * If a section of the workbench interface requires remote input (mapping file
     *  popup box, a search dialog, etc), it is performed here.
     *
     * @param category              Category of remote items
     * @param commands             List of applicable commands.
     * @return   True if successful
     * @throws Exception    If a problem occurs.
     */
    @Override
    public boolean getProperties(String category, ArrayList<String> commands) throws Exception
    {
        commands.clear();
        boolean result = false;
        // The category "*" returns both groups. commands is cleared first, so an unknown category
        // gives false with an empty list.
        if (category.equals("fme_search_type") || category.equals("*"))
        {
            commands.add("fme_search_type");
            commands.add("fme_db_join");
            result = true;
        }

        if (category.equals("fme_db_join") || category.equals("*"))
        {
            // Each setting is preceded by "fme_db_join", so the list is a sequence of two-string
            // entries.
            commands.add("fme_db_join");
            commands.add("fme_feature_type");
            commands.add("fme_db_join");
            commands.add("fme_select_columns");
            commands.add("fme_db_join");
            commands.add("fme_key_columns");
            commands.add("fme_db_join");
            commands.add("fme_key_values");
            result = true;
        }

        return result;
    }

    /**
     * Reset the dynamo constraints to blank.
     *
     * @throws Exception    If a problem occurs.
     */
    public void resetConstraints() throws Exception
    {
        keyColumnsAndValues_.clear();
        keyConditions_.clear();
        selectColumns_.clear();
        tableList_.clear();
        firstFeature_ = true;
    }

    /**
     * setConstraints() used to set the query.
     *
     * @param feature               The parameters to set (in the form of an IFMEFeature)
     * @throws Exception    If a problem occurs.
     */
    public void setConstraints(IFMEFeature feature) throws Exception
    {
        String searchType = feature.getStringAttribute("fme_search_type");
        // Resetting also empties tableList_, so each call replaces the previous join rather than
        // adding to it.
        resetConstraints();
        setConstraintsSet_ = true; // Tells reader to not scan all tables

        if (searchType.equals("fme_db_join"))
        {
            // Fetch database join attributes
            String currentFeature = feature.getStringAttribute("fme_feature_type" + "{0}");
            tableList_.add(currentFeature);

            // Fetch key attributes
            IFMEStringArray keyCols = DynamoDBReader.gSession.createStringArray();
            IFMEStringArray keyVals = DynamoDBReader.gSession.createStringArray();
            try
            {
                feature.getListAttribute("fme_key_columns", keyCols);
                feature.getListAttribute("fme_key_values", keyVals);
                // Key columns and values are paired by index, so keyVals must have at least as
                // many entries as keyCols. A repeated column name keeps its last value.
                for (int i=0; i<keyCols.entries(); ++i)
                    keyColumnsAndValues_.put(keyCols.getElement(i), keyVals.getElement(i));
            }
            finally
            {
                // The arrays are disposed in finally so they are released even when reading the
                // list attributes throws.
                keyCols.dispose();  keyCols = null;
                keyVals.dispose();  keyVals = null;
            }

            // Fetch defined columns to return
            IFMEStringArray selectColumns = DynamoDBReader.gSession.createStringArray();
            try
            {
                feature.getListAttribute("fme_select_columns", selectColumns);
                for (int i=0; i<selectColumns.entries(); ++i)
                    selectColumns_.add(selectColumns.getElement(i));
            }
            finally
            {
                selectColumns.dispose();
                selectColumns = null;
            }
            // The comparison is set against set. For example select {id} with keys {id -> "5"} is
            // cleared, so all attributes are returned instead of only the key.
            if (selectColumns_.equals(keyColumnsAndValues_.keySet()))
            {
                // Do not define specific columns if all the columns are the key columns
                selectColumns_.clear();
            }
        }
        else
        {
            // Command not recognized
            String errorMsg = "DynamoDB: setConstraints error: the attribute '%0' was set to the invalid/unsupported value '%1'";
            // An unrecognized search type is only logged. setConstraintsSet_ is already true and
            // tableList_ is empty, so open() adds no tables and read() returns null at once.
            errorMsg = errorMsg.replace("%0", "fme_search_type").replace("%1", searchType);
            gLogFile.logMessageString(errorMsg, 2);
        }
    }

    // Global data
    public static IFMELogFile       gLogFile;
    public static IFMEMappingFile   gMappingFile;
    public static IFMESession       gSession;
}
