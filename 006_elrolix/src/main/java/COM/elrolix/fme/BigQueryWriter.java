/*
 * Writes features into Google BigQuery tables by streaming inserts. open reads the refresh token
 * and an optional billing project, then signs in. write only turns each feature into a JSON row
 * buffered under its table id, and commitTransaction sends each table's buffer in one insertAll
 * request and then empties the buffer. close commits whatever is still buffered before shutting
 * the transport, while abort discards the buffer first so close has nothing to send.
 */
package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fme.pluginbuilder.IFMEWriter;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.services.bigquery.Bigquery;
import com.google.api.services.bigquery.model.ErrorProto;
import com.google.api.services.bigquery.model.TableDataInsertAllRequest;
import com.google.api.services.bigquery.model.TableDataInsertAllResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BigQueryWriter implements IFMEWriter
{
	/**
	 * Static, so every writer shares the mapping file and log of the last one constructed.
	 */
	private static IFMELogFile				gLogFile					= null;
	private static IFMEMappingFile			gMappingFile				= null;
	/** An attribute name of a list element, name{i}. */
	private static final Pattern			LIST_ITEM					= Pattern.compile("(.+)\\{(\\d+)\\}");
	
	/**
	 * Null before open and after close; close commits only while it is set.
	 */
	private Bigquery						bigQuery_					= null;
	private String							refreshToken_				= "";
	private String							clientID_					= "YOUR_CLIENT_ID.apps.googleusercontent.com";
	private String							clientSecret_				= "";
	/**
	 * Stays empty when the keyword lookup fails; write then leaves dataset.table ids unprefixed.
	 */
	private String							billingProjectId_			= "";
	/** Rows waiting to be sent, per table id (project:dataset.table). */
	private Map<String, List<TableDataInsertAllRequest.Rows>> bufferedRows_ = new LinkedHashMap<String, List<TableDataInsertAllRequest.Rows>>();
	private HttpTransport					httpTransport_				= new NetHttpTransport();
	private JsonFactory						jsonFactory_				= new JacksonFactory();
	
	public BigQueryWriter(IFMEMappingFile map_, IFMELogFile log_, IFMESession session)
	{
		gMappingFile = map_;
		gLogFile = log_;
	}
	
	@Override
	public void open(ArrayList<String> params) throws Exception
	{
		refreshToken_ = BigQueryCommon.getKeywordValue(gMappingFile, "_REFRESH_TOKEN");
		// A missing or unreadable billing project is not an error for the writer.
		try
		{
			billingProjectId_ = BigQueryCommon.getKeywordValue(gMappingFile, "_BILLING_PROJECT");
		}
		catch (Exception ignored)
		{
		}
		
		clientSecret_ = BigQueryCommon.decrypt(BigQueryPriv.kFMEEncryptedClientSecret);
		
		bigQuery_ = BigQueryCommon.signIn(httpTransport_, jsonFactory_, this.clientID_, clientSecret_, refreshToken_);
	}

	@Override
	public void abort() throws Exception
	{
		// Discarding the buffer before close makes close's commit send nothing.
		rollbackTransaction();
		close();
	}

	@Override
	public void close() throws Exception
	{
		// The transport is shut down even when the commit throws, and the commit's exception still
		// propagates.
		try
		{
			if (bigQuery_ != null)
				commitTransaction();
		}
		finally
		{
			if (httpTransport_ != null)
				httpTransport_.shutdown();
			httpTransport_ = null;
			jsonFactory_ = null;
			bigQuery_ = null;
		}
	}

	@Override
	public boolean multiFileWriter()
	{
		return true;
	}

	@Override
	public int id()
	{
		return 0;
	}

	/**
	 * Buffers the feature's attributes as a row of the table its feature type names. Missing and
	 * null values are left out, a list attribute name{i} becomes the repeated field name, and fme_
	 * attributes stay out.
	 */
	@Override
	public void write(IFMEFeature feature_) throws Exception
	{	
		String tableId = feature_.getFeatureType();
		// dataset.table is in the billing project
		if (tableId.indexOf(':') < 0 && tableId.split("\\.").length == 2 && billingProjectId_.length() > 0)
			tableId = billingProjectId_ + ":" + tableId;
		String[] parts = BigQueryCommon.parseTableId(tableId);
		
		ArrayList<String> names = new ArrayList<String>();
		feature_.getAllAttributeNames(names);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		Map<String, TreeMap<Integer, String>> lists = new LinkedHashMap<String, TreeMap<Integer, String>>();
		for (String name : names)
		{
			if (name.startsWith("fme_") || feature_.getAttributeNullMissingAndType(name).isMissingOrNull())
				continue;
			Matcher m = LIST_ITEM.matcher(name);
			// List items are gathered by base name and sorted by index; tags{1}=b and tags{0}=a
			// give tags [a, b], and indices 0 and 5 give a two-element list.
			if (m.matches())
			{
				if (!lists.containsKey(m.group(1)))
					lists.put(m.group(1), new TreeMap<Integer, String>());
				// An index too large for an int makes Integer.valueOf throw.
				lists.get(m.group(1)).put(Integer.valueOf(m.group(2)), feature_.getStringAttribute(name));
			}
			else
				row.put(name, feature_.getStringAttribute(name));
		}
		// Lists are added after scalar attributes, so a list replaces a plain attribute of the
		// same base name.
		for (Map.Entry<String, TreeMap<Integer, String>> list : lists.entrySet())
			row.put(list.getKey(), new ArrayList<String>(list.getValue().values()));
		
		// The key is rebuilt from the parsed parts in project:dataset.table form, and
		// commitTransaction parses it back.
		String key = parts[0] + ":" + parts[1] + "." + parts[2];
		if (!bufferedRows_.containsKey(key))
			bufferedRows_.put(key, new ArrayList<TableDataInsertAllRequest.Rows>());
		bufferedRows_.get(key).add(new TableDataInsertAllRequest.Rows().setJson(row));
	}
	
	@Override
	public void startTransaction() throws Exception
	{
	}

	/**
	 * Sends the buffered rows, one insertAll a table. Rows the service rejects are logged with
	 * their reason; the others are kept. A failed request throws.
	 */
	@Override
	public void commitTransaction() throws Exception
	{
		// If a request throws, the clear at the end is skipped, so every table stays buffered,
		// including tables already sent.
		for (Map.Entry<String, List<TableDataInsertAllRequest.Rows>> table : bufferedRows_.entrySet())
		{
			String[] parts = BigQueryCommon.parseTableId(table.getKey());
			List<TableDataInsertAllRequest.Rows> rows = table.getValue();
			TableDataInsertAllResponse response;
			try
			{
				response = bigQuery_.tabledata().insertAll(parts[0], parts[1], parts[2],
						new TableDataInsertAllRequest().setSkipInvalidRows(true).setRows(rows)).execute();
			}
			catch (IOException e)
			{
				String msg = ("Google BigQuery: Unable to insert rows into table %0").replace("%0", table.getKey());
				throw new Exception(msg, e);
			}
			for (TableDataInsertAllResponse.InsertErrors rowErrors : BigQueryCommon.emptyIfNull(response.getInsertErrors()))
			{
				for (ErrorProto error : BigQueryCommon.emptyIfNull(rowErrors.getErrors()))
				{
					String msg = "Google BigQuery: Row %0 rejected by table %1: %2";
					// An error's index is a position in the rows sent for this table, so the same
					// list gives the rejected row's JSON for the level-1 log message.
					msg = msg.replace("%0", String.valueOf(rows.get(rowErrors.getIndex().intValue()).getJson()))
							.replace("%1", table.getKey()).replace("%2", error.getReason() + ": " + error.getMessage());
					gLogFile.logMessageString(msg, 1);
				}
			}
		}
		bufferedRows_.clear();
	}

	@Override
	public void rollbackTransaction() throws Exception
	{
		// Drops only rows not yet sent; rows already committed stay in their tables.
		bufferedRows_.clear();
	}
}
