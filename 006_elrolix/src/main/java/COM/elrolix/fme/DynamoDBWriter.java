/*
 * Turns FME features into DynamoDB write requests and sends them to one table in batches of at
 * most 25 through batchWriteItem. open must run first: it connects, reads the writer-level mode
 * keyword, parses the feature-type parameters (table name, mode, drop flag, capacities and the
 * attribute schema with its hash and range keys) and pages through the table list to learn whether
 * the table exists. write converts each feature, picks PUT or DELETE, drops or creates the table
 * before the first PUT as configured, queues the request and flushes when the queue reaches 25.
 * close sends what is still queued and shuts the client down, while abort shuts it down without
 * sending.
 */
package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fme.pluginbuilder.IFMEWriter;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeDefinition;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.BatchWriteItemRequest;
import com.amazonaws.services.dynamodbv2.model.BatchWriteItemResult;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;
import com.amazonaws.services.dynamodbv2.model.DeleteRequest;
import com.amazonaws.services.dynamodbv2.model.DeleteTableRequest;
import com.amazonaws.services.dynamodbv2.model.DescribeTableRequest;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.amazonaws.services.dynamodbv2.model.ListTablesResult;
import com.amazonaws.services.dynamodbv2.model.ProvisionedThroughput;
import com.amazonaws.services.dynamodbv2.model.PutRequest;
import com.amazonaws.services.dynamodbv2.model.ResourceNotFoundException;
import com.amazonaws.services.dynamodbv2.model.TableStatus;
import com.amazonaws.services.dynamodbv2.model.WriteRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamoDBWriter implements IFMEWriter {

    /**
     * Static, so every instance shares the mapping file and log file most recently passed to any
     * constructor.
     */
    private static IFMELogFile gLogFile = null;
    private static IFMEMappingFile gMappingFile = null;
    /**
     * Replaced in open by the writer's _WRITER_MODE keyword value; the feature type falls back to
     * it when it gives no mode or asks for INHERIT_FROM_WRITER.
     */
    private String defaultWriterMode_ = "PUT";
    private String writerMode_ = null;
    private AmazonDynamoDBClient client_ = null;
    /**
     * Maps attribute name to its FME type string, with any trailing ",hash" or ",range" marker
     * already stripped; getFeatureAsMap uses it to convert features, and createTable uses it to
     * type the key attributes.
     */
    private Map<String, String> schema_ = new HashMap<String, String>();
    private String table_ = null;
    /**
     * An empty string means no key of that kind was declared; open rejects a second declaration of
     * either.
     */
    private String hashKey_ = "";
    private String rangeKey_ = "";
    private boolean dropTable_ = false;
    /**
     * Default capacities, replaced by the dynamodb_read_capacity and dynamodb_write_capacity
     * parameters; they are used only when this writer creates the table.
     */
    private long readCapacity_ = 10;
    private long writeCapacity_ = 5;
    /**
     * Set by the listTables scan in open, and kept in step when write drops or creates the table.
     */
    private boolean tableExists_ = false;
    Set<String> validTypes_ = new HashSet<String>();
    /**
     * Requests not yet sent; sendRequests removes each batch it sends from the front of this list.
     */
    private List<WriteRequest> writeRequests_ = new ArrayList<WriteRequest>();
    /**
     * Batch size for one batchWriteItem call; write flushes when the queue reaches exactly this
     * many.
     */
    private int maxItems_ = 25;

    public DynamoDBWriter(String name, String description, IFMEMappingFile mappingFile, IFMELogFile logFile, IFMESession session) {
        // The name, description and session are not kept; only the mapping file and log file are
        // stored.
        gMappingFile = mappingFile;
        gLogFile = logFile;
    }

    public void open(ArrayList<String> params) throws Exception {
        client_ = DynamoDBCommon.openConnection(gMappingFile, gLogFile);
        // Read before the parameter loop so that an INHERIT_FROM_WRITER mode can copy it.
        defaultWriterMode_ = DynamoDBCommon.getKeywordValue(gMappingFile, gLogFile, "_WRITER_MODE");

        validTypes_.add("string");
        validTypes_.add("string_set");
        validTypes_.add("number");
        validTypes_.add("number_set");
        validTypes_.add("binary");
        validTypes_.add("binary_set");

        // Get the table name
        table_ = params.get(1);

        // Get any table additional parameters, given as name/value pairs
        for (int i = 2; i < params.size() - 1; i += 2) {
            String paramName = params.get(i);
            String paramValue = params.get(i + 1);

            // The type parameter is not part of the schema
            if (paramName.equals("dynamodb_type")) {
                continue;
            }

            // Get writer mode
            if (paramName.equals("dynamodb_mode")) {
                // Only INHERIT_FROM_WRITER is matched case-insensitively; any other value is
                // stored as given and upper-cased later when write compares it.
                if (paramValue.toUpperCase().equals("INHERIT_FROM_WRITER")) {
                    writerMode_ = defaultWriterMode_;
                } else {
                    writerMode_ = paramValue;
                }
                continue;
            }

            // Get drop table parameter
            if (paramName.equals("dynamodb_drop_table")) {
                if (paramValue.equalsIgnoreCase("yes")) {
                    dropTable_ = true;
                } else {
                    dropTable_ = false;
                }
                continue;
            }

            // Get read capacity
            if (paramName.equals("dynamodb_read_capacity")) {
                // Long.parseLong throws NumberFormatException for non-numeric text, so a bad value
                // aborts open just like a value below 1.
                readCapacity_ = Long.parseLong(paramValue);
                if (readCapacity_ < 1) {
                    String msg = "DynamoDB: Cannot use read capacity %0";
                    msg = msg.replaceAll("%0", Long.toString(readCapacity_));
                    throw new Exception(msg);
                }
                continue;
            }

            // Get write capacity
            if (paramName.equals("dynamodb_write_capacity")) {
                writeCapacity_ = Long.parseLong(paramValue);
                if (writeCapacity_ < 1) {
                    String msg = "DynamoDB: Cannot use write capacity %0";
                    msg = msg.replaceAll("%0", Long.toString(writeCapacity_));
                    throw new Exception(msg);
                }
                continue;
            }

            // If we get here we haven't recognised the parameter name
            // We assume the parameter is part of the schema and store it
            String[] splValues = paramValue.split(",");
            if(splValues.length > 1) {
                String indexValue = splValues[splValues.length-1];
                if(indexValue.equalsIgnoreCase("hash")) {
                    if(!hashKey_.equals("")) {
                        String msg = "DynamoDB: Hash key declared multiple times";
                        throw new Exception(msg);
                    }
                    hashKey_ = paramName;
                } else if(indexValue.equalsIgnoreCase("range")) {
                    if(!rangeKey_.equals("")) {
                        String msg = "DynamoDB: Range key declared multiple times";
                        throw new Exception(msg);
                    }
                    rangeKey_ = paramName;
                } else {
                    String msg = "DynamoDB: Unknown index type '%0'. Must be one of 'HASH' or 'RANGE'";
                    msg = msg.replace("%0", indexValue);
                    throw new Exception(msg);
                }
                paramValue = splValues[0];
            }
            schema_.put(paramName, paramValue);
        }

        if (writerMode_ == null) {
            writerMode_ = defaultWriterMode_;
        }

        // check if table already exists
        ListTablesResult tables = client_.listTables();
        while (true) {
            if (tables.getTableNames().contains(table_)) {
                tableExists_ = true;
                break;
            }
            if (tables.getLastEvaluatedTableName() == null) {
                break;
            }
            tables = client_.listTables(tables.getLastEvaluatedTableName());
        }
    }

    /**
     * Pending requests in writeRequests_ are discarded, not sent.
     */
    public void abort() {
        if (client_ != null) {
            client_.shutdown();
            client_ = null;
        }
    }

    /**
     * Because write flushes whenever the queue reaches 25 and a successful flush empties it, fewer
     * than 25 normally remain here and one sendRequests call covers them. The finally block shuts
     * the client down even if that send throws.
     */
    public void close() throws Exception {
        if (client_ != null) {
            try {
                if (table_ != null) {
                    if (writeRequests_.size() > 0) {
                        sendRequests(table_, writeRequests_);
                    }
                }

            } finally {
                client_.shutdown();
                client_ = null;
            }
        }
    }

    public void write(IFMEFeature feature) throws Exception {
        // Features that convert to an empty map are logged with their contents and skipped without
        // queuing anything or touching the table.
        Map<String, AttributeValue> itemMap = DynamoDBCommon.getFeatureAsMap(feature, schema_, validTypes_, gLogFile);

        if (itemMap.isEmpty()) {
            String msg = "DynamoDB: No non-empty or non-null attributes on the feature writing to table '%0'";
            msg = msg.replace("%0", table_);
            gLogFile.logMessageString(msg, 1);

            // Log the feature contents so user knows which feature failed
            gLogFile.logFeature(feature, 1, 20);
            return;
        }

        // Determine the write mode
        String wMode = writerMode_;
        if (feature.attributeExists("fme_db_operation")) {
            String fOp = feature.getStringAttribute("fme_db_operation");
            if (writerMode_.equalsIgnoreCase("DELETE")) {
                if (fOp.equalsIgnoreCase("PUT") || fOp.equalsIgnoreCase("DELETE")) {
                    wMode = fOp;
                } else {
                    throw new Exception("DynamoDB: fme_db_operation error: the attribute 'fme_db_operation' must be one of PUT or DELETE");
                }
            }
        }

        // The update mode is not supported by the DynamoDB writer
        if (wMode.toUpperCase().equals("UPDATE")) {
            String msg = "DynamoDB: UPDATE not supported";
            throw new Exception(msg);
        }

        // Create the write request
        WriteRequest wReq = new WriteRequest();

        // configure request to be either PUT or DELETE
        if (wMode.toUpperCase().equals("PUT")) {
            // If 'drop table' parameter specified, drop the table and
            // then re-create it
            if (dropTable_ == true) {
                // Dropping happens at most once: the flag is cleared on the first PUT even if the
                // table was absent, so later PUTs keep appending to the recreated table.
                if (tableExists_) {
                    dropTable(table_);
                    tableExists_ = false;
                }
                dropTable_ = false;
            }

            // If table does not exist create it.
            if (!tableExists_) {
                // createTable throws if no hash key was declared, so the first PUT fails for a
                // schema without one.
                createTable(table_, hashKey_, rangeKey_, readCapacity_, writeCapacity_);
                tableExists_ = true;
            }
            wReq.setPutRequest(new PutRequest().withItem(itemMap));
        } else if (wMode.toUpperCase().equals("DELETE")) {
            // A delete key may hold only key attributes, so all others are removed. When no range
            // key exists the empty name in the list matches nothing. When no hash key was
            // declared, the whole attribute map is sent as the key.
            if (!hashKey_.equals("")) itemMap.keySet().retainAll(java.util.Arrays.asList(hashKey_, rangeKey_));
            wReq.setDeleteRequest(new DeleteRequest().withKey(itemMap));
        } 

        writeRequests_.add(wReq);

        // Send the pending requests once a full batch of maxItems_ has been
        // collected. sendRequests returns the number of items sent; if that
        // differs from maxItems_ it is logged.
        if (writeRequests_.size() == maxItems_) {
            int sentItems = sendRequests(table_, writeRequests_);
            if (sentItems != maxItems_) {
                String msg = "DynamoDB: %0 features not sent. Retrying in next batch";
                msg = msg.replaceAll("%0", Integer.toString(sentItems));
                gLogFile.logMessageString(msg, 0);
            }
        }
    }

    public boolean multiFileWriter() {
        return true;
    }

    public int id() {
        return 0;
    }

    /**
     * Sends the first min(size, 25) requests of writeReqs. For example, 30 queued requests send 25
     * and leave 5 in the list. The sublist is wrapped in a map keyed by table name and resubmitted
     * until DynamoDB reports no unprocessed items; the return value is that count.
     */
    public int sendRequests(String tableName, List<WriteRequest> writeReqs) throws Exception {
        // Determine if the number of items in the input list exceeds maxItems_
        // If it does, we truncate the list to maxItems_ and process this sublist first.
        int numItems = 0;

        if (writeReqs.size() > maxItems_) {
            numItems = maxItems_;
        } else {
            numItems = writeReqs.size();
        }

        // batch write returns immediately if the number of records is 0
        if (numItems == 0) {
            return 0;
        }

        String msg = "DynamoDB: Sending %0 feature(s) to table `%1'";
        msg = msg.replaceAll("%0", String.valueOf(numItems));
        msg = msg.replace("%1", tableName);
        gLogFile.logMessageString(msg, 0);

        @SuppressWarnings("unchecked")
        Map<String,List<WriteRequest>> reqItems = new HashMap();
        List<WriteRequest> requests = writeReqs.subList(0, numItems);
        reqItems.put(tableName, requests);

        // Call DynamoDB's batchWriteItem API until no unprocessed items remain
        while (reqItems.size() > 0) {
            try {
                BatchWriteItemResult bRes;
                bRes = client_.batchWriteItem(new BatchWriteItemRequest().withRequestItems(reqItems));
                // Whatever DynamoDB could not process is resubmitted at once on the next pass,
                // with no pause between attempts; an empty result map ends the loop.
                reqItems = bRes.getUnprocessedItems();

            } catch (AmazonServiceException ex) {
                // A status code equal to DynamoDBPriv.kRequestEntityTooLarge gets its own message;
                // any other service error reports the table name and the provider message.
                if (ex.getStatusCode() == DynamoDBPriv.kRequestEntityTooLarge) {
                    throw new Exception("DynamoDB: Request size exceeds maximum limit of 1MB", ex);
                } else {
                    msg = "DynamoDB: Error writing items to table '%0'. Provider error: %1";
                    msg = msg.replace("%0", tableName);
                    msg = msg.replace("%1", ex.getMessage());

                    throw new Exception(msg, ex);
                }
            } catch (AmazonClientException ex) {
                throw new Exception("DynamoDB: Unable to communicate with Amazon DynamoDB", ex);
            }
        }
        // Remove the sent requests from the input list
        requests.clear();

        return numItems;
    }

    /**
     * If the table is already DELETING, no second delete is issued; both paths then block until
     * the table is gone.
     */
    private void dropTable(String tableName) throws Exception {
        String msg;
        DescribeTableRequest descReq = new DescribeTableRequest().withTableName(tableName);

        if(client_.describeTable(descReq).getTable().getTableStatus().equals(
                TableStatus.DELETING.toString())) {
            msg = "DynamoDB: Table '%0' already being dropped, waiting for completion";
            msg = msg.replace("%0", tableName);
            gLogFile.logMessageString(msg, 0);
        } else {
            msg = "DynamoDB: Dropping table '%0'";
            msg = msg.replace("%0", tableName);
            gLogFile.logMessageString(msg, 0);

            DeleteTableRequest dtr = new DeleteTableRequest(tableName);
            client_.deleteTable(dtr);
        }

        // Wait for the table to be gone
        waitForTableToBecomeDeleted(tableName);

        msg = "DynamoDB: Successfully dropped table '%0'";
        msg = msg.replace("%0", tableName);
        gLogFile.logMessageString(msg, 0);
    }

    /**
     * describeTable throws ResourceNotFoundException once the table no longer exists, which is the
     * only normal exit; any status other than DELETING is treated as a failed drop. There is no
     * timeout.
     */
    private void waitForTableToBecomeDeleted(String tableName) throws Exception{
        while(true) {
            try {
                DescribeTableRequest descReq = new DescribeTableRequest().withTableName(tableName);
                if(client_.describeTable(descReq).getTable().getTableStatus().equals(
                        TableStatus.DELETING.toString())) {
                    // Sleep for 5 seconds to avoid throttling errors
                    Thread.sleep(5000);
                } else {
                    String msg = "DynamoDB: Failed to drop table '%0'";
                    msg = msg.replace("%0", tableName);
                    throw new Exception(msg);
                }
            } catch(ResourceNotFoundException ex) {
                return;
            }
        }
    }

    /**
     * Builds a key schema from the hash key and the optional range key, mapping their FME types
     * from schema_ through fmeTypeToDynamoType. Only types accepted by isValidKeyType may be keys,
     * and a range key is considered only after a hash key. The call waits until the new table is
     * ACTIVE.
     */
    private void createTable(String tableName, String hashKey, String rangeKey, long readCap, long writeCap) throws Exception {
        String msg = "";
        if(!rangeKey.equals("")) {
            msg = "DynamoDB: Creating table '%0' with hash key '%1' and range key '%2'";
            msg = msg.replace("%2", rangeKey);
        } else {
            msg = "DynamoDB: Creating table '%0' with hash key '%1'";
        }

        msg = msg.replace("%0", tableName);
        msg = msg.replace("%1", hashKey);
        gLogFile.logMessageString(msg, 0);

        List<KeySchemaElement> kSchema = new ArrayList<KeySchemaElement>();
        List<AttributeDefinition> attrDefinition = new ArrayList<AttributeDefinition>();

        if(!hashKey.equals("")) {
            // Keys are only ever set from schema entries in open, so the lookup finds the type
            // declared with the ",hash" marker.
            String hashKeyType = schema_.get(hashKey);
            String dynamoHashType = DynamoDBCommon.fmeTypeToDynamoType(hashKeyType);
            if(!DynamoDBCommon.isValidKeyType(dynamoHashType)) {
                msg = "DynamoDB: Cannot use attribute '%0' with type '%1' as a key. Type must be one of 'string', 'number', or 'binary'";
                msg = msg.replace("%0", hashKey);
                msg = msg.replace("%1", hashKeyType);

                throw new Exception(msg);
            }

            KeySchemaElement hashSchemaElem = new KeySchemaElement()
                .withAttributeName(hashKey).withKeyType(KeyType.HASH); //Partition key

            attrDefinition.add(new AttributeDefinition()
                .withAttributeName(hashKey)
                .withAttributeType(dynamoHashType));

            kSchema.add(hashSchemaElem);

            // Adding sort key if exists
            if (!rangeKey.equals("")) {
                
                String rangeKeyType = schema_.get(rangeKey);
                String dynamoRangeType = DynamoDBCommon.fmeTypeToDynamoType(rangeKeyType);
                
                if(!DynamoDBCommon.isValidKeyType(dynamoRangeType)) {
                    msg = "DynamoDB: Cannot use attribute '%0' with type '%1' as a key. Type must be one of 'string', 'number', or 'binary'";
                    msg = msg.replace("%0", rangeKey);
                    msg = msg.replace("%1", rangeKeyType);
                    throw new Exception(msg);
                }
                
                KeySchemaElement rangeSchemaElem = new KeySchemaElement()
                    .withAttributeName(rangeKey).withKeyType(KeyType.RANGE);
                
                attrDefinition.add(new AttributeDefinition()
                        .withAttributeName(rangeKey)
                        .withAttributeType(dynamoRangeType));
                
                kSchema.add(rangeSchemaElem);
            }

            // Configure provisioning level
            ProvisionedThroughput capacity = new ProvisionedThroughput()
                .withReadCapacityUnits(readCap)
                .withWriteCapacityUnits(writeCap);

            // Create the request and execute
            CreateTableRequest req = new CreateTableRequest()
                .withTableName(tableName)
                .withKeySchema(kSchema)
                .withAttributeDefinitions(attrDefinition)
                .withProvisionedThroughput(capacity);
            
            client_.createTable(req);

            msg = "DynamoDB: Waiting for table '%0' to become ACTIVE";
            msg = msg.replace("%0", tableName);
            gLogFile.logMessageString(msg, 0);


            // Items cannot be written until the new table is ACTIVE, so write blocks here before
            // queuing its first PUT.
            waitForTableToBecomeActive(tableName);

            msg = "DynamoDB: Successfully created table '%0'";
            msg = msg.replace("%0", tableName);
            gLogFile.logMessageString(msg, 0);
        } else {
            msg = "DynamoDB: No hash key provided when creating table. Please ensure a hash key index is set on the feature type";
            throw new Exception(msg);
        }
    }

    /**
     * Polls every 5 seconds for up to 5 minutes, 5 × 60 × 1000 = 300000 ms, which is about 60
     * polls. The deadline is checked before each poll, so the wait can overrun by up to one sleep.
     */
    private void waitForTableToBecomeActive(String tableName) throws Exception {
        // Wait for table to become active
        long timeOutMillis = System.currentTimeMillis() + (5 * 60 * 1000);
        boolean tableIsActive = false;
        
        while (System.currentTimeMillis() < timeOutMillis && !tableIsActive) {
            DescribeTableRequest descReq = new DescribeTableRequest().withTableName(tableName);

            if(client_.describeTable(descReq).getTable().getTableStatus().equals(
                    TableStatus.ACTIVE.toString())) {
                tableIsActive = true;
            } else {
                // Sleep for 5 seconds to avoid throttling errors
                Thread.sleep(5000);
            }
        }
        if (!tableIsActive) {
            String msg = "DynamoDB: Timed out when waiting for table '%0' to be created";
            msg = msg.replace("%0", tableName);
            throw new Exception(msg);
        }
    }

    /**
     * Writes go out in batches from write and close whatever these calls do, so the transaction
     * methods have no effect.
     */
    public void commitTransaction() throws Exception {
    }

    public void startTransaction() throws Exception {
    }

    public void rollbackTransaction() throws Exception {
    }
}
