/*
 * Shared helpers that connect an FME mapping file and FME features to Amazon DynamoDB.
 * openConnection reads credentials and a region keyword from the mapping file and returns a
 * configured client. If the key keywords are missing or empty, it falls back to the SDK's
 * classpath, system-property and environment providers. Going out, getFeatureAsMap keeps only the
 * attributes named in a type map and converts each one with its declared type, falling back to
 * guessing the type from the value. Going in, putAttributeOnFeature writes a DynamoDB value back
 * onto a feature. Both directions store a set as a JSON object keyed by the attribute name, with
 * binary set members written as hex strings.
 */
package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProviderChain;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.ClasspathPropertiesFileCredentialsProvider;
import com.amazonaws.auth.EnvironmentVariableCredentialsProvider;
import com.amazonaws.auth.SystemPropertiesCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ScalarAttributeType;
import com.amazonaws.util.BinaryUtils;
import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state: every method is static and works only on the mapping file, feature, log and
 * values passed in.
 */
public class DynamoDBCommon {

    /**
     * Returns the mapping file's value for the keyword and rejects an empty one. The catch below
     * wraps every exception, including the empty-value one thrown inside the try, so callers
     * receive the not-found message in both cases.
     */
    public static String getKeywordValue (
        final IFMEMappingFile mappingFile,
        final IFMELogFile logFile,
        final String keyword) throws Exception {

        try {
            final String value = mappingFile.fetchString(keyword);

            if (value.length() == 0) {
                throw new Exception(DynamoDBPriv.kMsgMappingKeywordEmpty + "'" + keyword + "'");
            }

            return value;
        } catch (final Exception e) {
            throw new Exception(DynamoDBPriv.kMsgMappingKeywordNotFound + "'" + keyword + "'");
        }
    }

    /**
     * Explicit keys from the mapping file come first. If either keyword is missing or empty, the
     * lookup exception is swallowed, the value that failed stays empty, and the provider chain is
     * used instead. Example: the access key is present but the secret keyword is absent, so
     * secretKey stays empty and the chain is consulted.
     */
    public static AWSCredentials getAWSCredentials (
        final IFMEMappingFile mappingFile,
        final IFMELogFile logFile
    ) throws Exception {
        String accessKeyId = "";
        String secretKey = "";

        try {
            accessKeyId = getKeywordValue(mappingFile, logFile, DynamoDBPriv.kAccessKeyID);
            secretKey = getKeywordValue(mappingFile, logFile, DynamoDBPriv.kSecretAccessKey);
        } catch (final Exception ignored) {
        }

        AWSCredentials credentials = null;

        // Both values must be non-empty; a single key on its own is never used.
        if (!accessKeyId.equals("") && !secretKey.equals("")) {
            credentials = new BasicAWSCredentials(accessKeyId, secretKey);
        }

        if (credentials == null) {
            final ClasspathPropertiesFileCredentialsProvider classpath = new ClasspathPropertiesFileCredentialsProvider();
            final SystemPropertiesCredentialsProvider system = new SystemPropertiesCredentialsProvider();
            final EnvironmentVariableCredentialsProvider environment = new EnvironmentVariableCredentialsProvider();

            // The chain asks the classpath properties file first, then JVM system properties, then
            // environment variables, and uses the first provider that yields credentials. When
            // none does, getCredentials throws, and openConnection rewraps that with the
            // no-credentials message.
            final AWSCredentialsProviderChain chain = new AWSCredentialsProviderChain(
                classpath,
                system,
                environment
            );

            credentials = chain.getCredentials();
        }

        return credentials;
    }

    public static AmazonDynamoDBClient getDynamoDBClient (
        final AWSCredentials credentials,
        final IFMELogFile logFile
    ) {
        return new AmazonDynamoDBClient (credentials);
    }

    /**
     * The client is built with credentials before the region is set on it. A missing or empty
     * region keyword throws the generic keyword exception from getKeywordValue. The catch below
     * does not intercept it, because it handles only IllegalArgumentException.
     */
    public static AmazonDynamoDBClient openConnection (
        final IFMEMappingFile mappingFile,
        final IFMELogFile logFile) throws Exception {

        AmazonDynamoDBClient dynamoDBClient = null;
        AWSCredentials credentials;

        try {
            credentials = getAWSCredentials(mappingFile, logFile);
        } catch (final Exception e) {
            throw new Exception(DynamoDBPriv.kMsgNoCredentials, e);
        }

        dynamoDBClient = getDynamoDBClient(credentials, logFile);

        try {
            final String region = getKeywordValue(mappingFile, logFile, DynamoDBPriv.kRegion);

            // Names must match exactly and in upper case, e.g. US_WEST_2; GOVCLOUD maps to the
            // SDK's GovCloud constant.
            if (region.equals("US_EAST_1")) {
                dynamoDBClient.setRegion(Region.getRegion(Regions.US_EAST_1));
            } else if (region.equals("US_WEST_1")) {
                dynamoDBClient.setRegion(Region.getRegion(Regions.US_WEST_1));
            } else if (region.equals("US_WEST_2")) {
                dynamoDBClient.setRegion(Region.getRegion(Regions.US_WEST_2));
            } else if (region.equals("EU_WEST_1")) {
                dynamoDBClient.setRegion(Region.getRegion(Regions.EU_WEST_1));
            } else if (region.equals("AP_NORTHEAST_1")) {
                dynamoDBClient.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
            } else if (region.equals("AP_SOUTHEAST_1")) {
                dynamoDBClient.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));
            } else if (region.equals("AP_SOUTHEAST_2")) {
                dynamoDBClient.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_2));
            } else if (region.equals("SA_EAST_1")) {
                dynamoDBClient.setRegion(Region.getRegion(Regions.SA_EAST_1));
            } else if (region.equals("GOVCLOUD")) {
                dynamoDBClient.setRegion(Region.getRegion(Regions.GovCloud));
            } else {
                // Any other value, e.g. a lower-case us-east-1, is logged and replaced by the SDK
                // default region rather than rejected.
                logFile.logMessageString(DynamoDBPriv.kMsgDefaultRegion, 1);
                dynamoDBClient.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
            }
        } catch (final IllegalArgumentException e) {
            throw new Exception(DynamoDBPriv.kMsgErrorSettingRegion, e);
        }

        return dynamoDBClient;
    }

    /**
     * Tests the value's fields in a fixed order (binary, binary set, string, string set, number,
     * number set) and writes only the first one that is non-null. A value with none of these, such
     * as a boolean, leaves the feature unchanged.
     */
    public static void putAttributeOnFeature (
        final Map.Entry<String, AttributeValue> item,
        final IFMEFeature feature
    ) throws Exception {

        final String key = item.getKey();
        final AttributeValue value = item.getValue();

        if (value.getB() != null) {
            // Binary

            if (value.getB().hasArray()) {
                // The buffer's whole backing array is passed as is, whatever the buffer's
                // position.
                feature.setByteArrayAttribute(key, value.getB().array());
            } else {
                // Other buffers are read into a new array of limit() bytes, starting at the
                // current position; the read advances that position.
                final ByteBuffer buffer = value.getB();
                final byte[] all = new byte[buffer.limit()];
                buffer.get(all);
                feature.setByteArrayAttribute(key, all);
            }
        } else if (value.getBS() != null) {
            // Binary set

            final List<String> binarySet = new ArrayList<>();

            // Each binary member becomes a hex string so the set can be stored as text, e.g. two
            // bytes become four hex digits.
            for (final ByteBuffer aBinary : value.getBS()) {
                final byte[] all = new byte[aBinary.limit()];
                aBinary.get(all);
                binarySet.add(BinaryUtils.toHex(all));
            }

            // Stored as a JSON object keyed by the attribute name, e.g. key tags gives
            // {"tags":["0aff"]}, the same shape attributeToAWSAttribute parses back.
            final JSONObject valueJSON = new JSONObject().put(key, binarySet);
            feature.setStringAttribute(key, valueJSON.toString());
        } else if (value.getS() != null) {
            // String

            feature.setStringAttribute(key, value.getS());
        } else if (value.getSS() != null) {
            // String set

            final JSONObject valueJSON = new JSONObject().put(key, value.getSS());
            feature.setStringAttribute(key, valueJSON.toString());
        } else if (value.getN() != null) {
            // Number

            feature.setStringAttribute(key, value.getN());
        } else if (value.getNS() != null) {
            // Number set

            final JSONObject valueJSON = new JSONObject().put(key, value.getNS());
            // Number sets use the same JSON shape, with each number kept as the text DynamoDB
            // returned.
            feature.setStringAttribute(key, valueJSON.toString());
        }
    }

    /**
     * Builds the item for one feature. retainAll drops attributes absent from typesMap before any
     * conversion, so an untyped attribute never reaches the item. An attribute whose conversion
     * yields null (empty, unparsable or unsupported) is left out of the map rather than stored as
     * null.
     */
    public static Map<String, AttributeValue> getFeatureAsMap (
        final IFMEFeature feature,
        final Map<String, String> typesMap,
        final Set<String> supportedTypesSet,
        final IFMELogFile logFile
    ) throws Exception {
        final Map<String, AttributeValue> item = new HashMap<>();

        // DynamoDB requires that a given field has a single type.
        // Since we don't have an 'any type' option, we favor
        // typesMap over runtime type detection.

        final ArrayList<String> keys = new ArrayList<>();
        feature.getAllAttributeNames(keys);
        keys.retainAll(typesMap.keySet());

        for (final String key : keys) {
            // If a key specific type was defined, then use that.

            AttributeValue attr = null;

            attr = attributeToAWSAttribute(
               key,
               feature,
               typesMap,
               supportedTypesSet,
               logFile
            );

            // If that fails, then try runtime type detection to find an appropriate type.

            if (attr == null) {
                // Detection runs only after the typed conversion returned null, including when the
                // declared type was unknown and logged.
                attr = attributeToAWSAttribute(key, feature);
            }

            if (attr != null) {
                item.put(key, attr);
            }
        }

        return item;
    }

    /**
     * Converts attribute a using the type typesMap declares for it. Returns null when either map
     * is null, when the type is missing or unsupported (logged), when the value is empty, or when
     * it doesn't parse; the caller then falls back to detection.
     */
    public static AttributeValue attributeToAWSAttribute (
        final String a,
        final IFMEFeature f,
        final Map<String, String> typesMap,
        final Set<String> supportedTypesSet,
        final IFMELogFile logFile
    ) throws Exception {

        if (typesMap == null || supportedTypesSet == null) {
            return null;
        }

        final String type = typesMap.get(a);

        if (type == null || !supportedTypesSet.contains(type)) {
            logFile.logMessageString (
                DynamoDBPriv.kMsgTypeError + type,
                1
            );

            return null;
        }

        AttributeValue item = null;

        // Dealing with sets.
        if (type.endsWith("_set")) {
            // Any type ending in _set is read as JSON, e.g. {"ids":["1","2"]} on attribute ids
            // with type number_set gives NS [1, 2]. A _set type other than the three known ones
            // leaves item null.
            try {
                final String attrStr = f.getStringAttribute(a);
                final JSONObject attrJSON = new JSONObject(attrStr);
                final JSONArray attrArrayJSON = attrJSON.getJSONArray(a);
                final List<String> list = jsonArrayToList(attrArrayJSON);

                // jsonArrayToList has already dropped empty members, so an array of only empty
                // strings also yields no item.
                if (!list.isEmpty()) {
                    if (type.equals(DynamoDBPriv.kStringSet)) {
                        item = new AttributeValue().withSS(list);
                    } else if (type.equals(DynamoDBPriv.kNumberSet)) {
                        item = new AttributeValue().withNS(list);
                    } else if (type.equals(DynamoDBPriv.kBinarySet)) {
                        final List<ByteBuffer> binarySet = new ArrayList<>();

                        for (final String aBinary : list) {
                            // Each member is hex-decoded into its own buffer. Members that decode
                            // to zero bytes leave position at zero and are skipped, so a binary
                            // set never carries an empty member.
                            final byte[] binaryBytes = BinaryUtils.fromHex(aBinary);
                            final ByteBuffer binaryByteBuffer = ByteBuffer.allocate(binaryBytes.length);
                            binaryByteBuffer.put(binaryBytes, 0, binaryBytes.length);

                            // Add only if we actually put something in the bytebuffer

                            if (binaryByteBuffer.position() > 0) {
                                // Rewind so the buffer is read from the start.

                                binaryByteBuffer.position(0);
                                binarySet.add(binaryByteBuffer);
                            }
                        }

                        // We don't send empty sets.

                        if (binarySet.size() > 0) {
                            item = new AttributeValue().withBS(binarySet);
                        }
                    }
                }

                return item;
            } catch (final Exception e) {
                // Malformed JSON, no array under the attribute name, or a bad hex member all make
                // the typed conversion give null.
                return null;
            }
        }

        try {
            if (type.equals(DynamoDBPriv.kString)) {
                final String attrStr = f.getStringAttribute(a);

                // We don't send empty attributes.

                if (attrStr.length() > 0) {
                    item = new AttributeValue().withS(attrStr);
                } else {
                    item = null;
                }
            } else if (type.equals(DynamoDBPriv.kNumber)) {
                final String attrStr = f.getStringAttribute(a);
                // Example: 3.5 passes and is sent as the text 3.5; abc or an empty value throws
                // here, and the catch returns null.
                Double.parseDouble(attrStr); //This is to force an immediate exception if it can't be parsed.

                    // We don't send empty attributes.

                if (attrStr.length() > 0) {
                    item = new AttributeValue().withN(attrStr);
                } else {
                    item = null;
                }
            } else if (type.equals(DynamoDBPriv.kBinary)) {
                // The bytes are copied into a fresh buffer; an empty array leaves position at
                // zero, so no item is made.
                final byte[] bytes = f.getByteArrayAttribute(a);
                final ByteBuffer byteBuffer = ByteBuffer.allocate(bytes.length);
                byteBuffer.put(bytes, 0, bytes.length);

                // Rewind so the buffer is read from the start.

                if (byteBuffer.position() > 0) {
                    byteBuffer.position(0);
                    item = new AttributeValue().withB(byteBuffer);
                }
            }
        } catch (final Exception e) {
            // Any exception while reading or parsing a scalar value, e.g. from a missing
            // attribute, also ends in null.
            return null;
        }

        return item;
    }

    /**
     * Guesses a type by trying converters in this order: number set, string set, binary set,
     * number, string, binary; the first non-null result wins. Number set comes before string set,
     * and number before string, because a numeric array or numeric text would also pass the string
     * checks. Example: 42 is not a JSON object, so the set parsers fail and it becomes N 42;
     * {"x":["a"]} on attribute x fails number parsing and becomes SS [a].
     */
    public static AttributeValue attributeToAWSAttribute (
        final String a,
        final IFMEFeature f
    ) {
        AttributeValue Item = null;

        // An absent attribute yields null without trying any converter.
        if (!f.attributeExists(a)) return Item;

        if ((Item = attributeToAWSNumberSet(a, f)) == null) {
            if ((Item = attributeToAWSStringSet(a, f)) == null) {
                if ((Item = attributeToAWSBinarySet(a, f)) == null) {
                    if ((Item = attributeToAWSNumber(a, f)) == null) {
                        if ((Item = attributeToAWSString(a, f)) == null) {
                            Item = attributeToAWSBinary(a, f);
                        }
                    }
                }
            }
        }

        return Item;
    }

    public static AttributeValue attributeToAWSStringSet(
        final String a,
        final IFMEFeature f
    ) {
        // Each two-argument wrapper reads the attribute as text and turns any read exception into
        // null.
        try {
            return attributeToAWSStringSet(a, f.getStringAttribute(a));
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Parses text of the form {"a":[...]} and returns a string set of its non-empty members.
     * Malformed JSON, no array under a, or an empty list gives null.
     */
    public static AttributeValue attributeToAWSStringSet(
        final String a,
        final String arrStr
    ) {
        try {
            final JSONObject arr = new JSONObject(arrStr);
            final List<String> list = jsonArrayToList(arr.getJSONArray(a));
            AttributeValue val = null;

            // We don't send empty attributes

            if (!list.isEmpty()) {
                val = new AttributeValue().withSS(list);
            }

            return val;
        } catch (final Exception e) {
            return null;
        }
    }

    public static AttributeValue attributeToAWSString(
        final String a,
        final IFMEFeature f
    ) {
        try {
            return attributeToAWSString(f.getStringAttribute(a));
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Empty text gives null; a null str throws inside the try and also gives null.
     */
    public static AttributeValue attributeToAWSString(final String str) {
        try {
            AttributeValue val = null;

            // We don't send empty attributes.

            if (str.length() > 0) {
                val = new AttributeValue().withS(str);
            }

            return val;
        } catch (final Exception e) {
            return null;
        }
    }

    public static AttributeValue attributeToAWSNumberSet(
        final String a,
        final IFMEFeature f
    ) {
        try {
            return attributeToAWSNumberSet(a, f.getStringAttribute(a));
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Every member must parse as a double before any set is built, so one bad member such as 1x
     * rejects the whole set.
     */
    public static AttributeValue attributeToAWSNumberSet(
        final String a,
        final String arrStr
    ) {
        try {
            final JSONObject arr = new JSONObject(arrStr);
            final List<String> list = jsonArrayToList(arr.getJSONArray(a));

            // Check that each element in the list is a number

            for (final String element : list) {
                Double.parseDouble(element); // Immediate exception if this is not a valid number
            }

            // We don't send empty attributes.

            AttributeValue val = null;

            if (!list.isEmpty()) {
                val = new AttributeValue().withNS(list);
            }

            return val;
        } catch (final Exception e) {
            return null;
        }
    }

    public static AttributeValue attributeToAWSNumber(
        final String a,
        final IFMEFeature f
    ) {
        try {
            return attributeToAWSNumber(f.getStringAttribute(a));
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Accepts what Double.parseDouble accepts but sends the original text unchanged, e.g. 1e3
     * stays 1e3 rather than 1000.0.
     */
    public static AttributeValue attributeToAWSNumber(final String numStr) {
        try {
            Double.parseDouble(numStr);

            return new AttributeValue().withN(numStr);
        } catch (final Exception e) {
            return null;
        }
    }

    public static AttributeValue attributeToAWSBinarySet(
        final String a,
        final IFMEFeature f
    ) {
        try {
            return attributeToAWSBinarySet(a, f.getStringAttribute(a));
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Members are wrapped rather than copied here. The emptiness test looks at the hex text after
     * it has been decoded, and a non-hex member throws, so the whole set becomes null.
     */
    public static AttributeValue attributeToAWSBinarySet(
        final String a,
        final String arrStr
    ) {
        try {
            final JSONObject arr = new JSONObject(arrStr);
            final List<String> list = jsonArrayToList(arr.getJSONArray(a));
            final List<ByteBuffer> arrBB = new ArrayList<>();

            for (final String binStr : list) {
                final byte[] binByte = BinaryUtils.fromHex(binStr);
                // We don't send empty attributes.

                if (binStr.length() > 0) {
                    arrBB.add(ByteBuffer.wrap(binByte));
                }
            }

            AttributeValue val = null;
            // We don't send empty attributes.

            if (!arrBB.isEmpty()) {
                val = new AttributeValue().withBS(arrBB);
            }

            return val;
        } catch (final Exception e) {
            return null;
        }
    }

    public static AttributeValue attributeToAWSBinary(
        final String a,
        final IFMEFeature f
    ) {
        try {
            // Reads the attribute as raw bytes, not as hex text.
            return attributeToAWSBinary(f.getByteArrayAttribute(a));
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Decodes hex text first and then defers to the byte-array overload, so invalid hex or an
     * empty result both give null.
     */
    public static AttributeValue attributeToAWSBinary(final String binStrIn) {
        try {
            final byte[] binByteIn = BinaryUtils.fromHex(binStrIn);
            return attributeToAWSBinary(binByteIn);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Wraps the array, so the value shares it with the caller; an empty array gives null.
     */
    public static AttributeValue attributeToAWSBinary(final byte[] arr) {
        try {
            AttributeValue val = null;

            // We don't send empty attributes.

            if (arr.length > 0) {
                final ByteBuffer bb = ByteBuffer.wrap(arr);
                val = new AttributeValue().withB(bb);
            }

            return val;
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Maps the six type names to DynamoDB type codes, e.g. number_set to NS. Any other name throws
     * a plain Exception with no message.
     */
    public static String fmeTypeToDynamoType (String type) throws Exception {
        if (type.equals(DynamoDBPriv.kString)) {
            return "S";
        } else if (type.equals(DynamoDBPriv.kNumber)) {
            return "N";
        } else if (type.equals(DynamoDBPriv.kBinary)) {
            return "B";
        } else if (type.equals(DynamoDBPriv.kStringSet)) {
            return "SS";
        } else if (type.equals(DynamoDBPriv.kNumberSet)) {
            return "NS";
        } else if (type.equals(DynamoDBPriv.kBinarySet)) {
            return "BS";
        } else {
            throw new Exception();
        }
    }

    /**
     * True only for codes that ScalarAttributeType.fromValue accepts, the scalar S, N and B. A set
     * code such as SS from fmeTypeToDynamoType returns false.
     */
    public static boolean isValidKeyType (String keyType) {
        try {
            ScalarAttributeType.fromValue(keyType);
        } catch (final IllegalArgumentException e) {
            return false;
        }

        return true;
    }

    /**
     * Converts each element with toString and drops the ones that come out empty, e.g. ["a", "",
     * 3] gives [a, 3]. A null array gives null rather than an empty list.
     */
    public static List<String> jsonArrayToList (
        final JSONArray ptr
    ) throws Exception {
        if (ptr == null) {
            return null;
        }

        final List<String> list = new ArrayList<>();
        final int ptrLength = ptr.length();
        String val;

        // Nested arrays or objects become their JSON text.
        for (int i = 0; i < ptrLength; ++i) {
            val = ptr.get(i).toString();

            if (val.length() > 0) {
                list.add(val);
            }
        }

        return list;
    }
}
