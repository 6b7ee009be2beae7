/*
 * Reads Google BigQuery tables as features for a plugin host. open pulls mapping-file keywords,
 * signs in and fills a queue of feature types, unless setConstraints has already filled that queue
 * for a table read, a key-column join or a raw SQL statement. read serves the queue from the
 * front: it starts one query job per feature type, pages through the results with a page token and
 * hands out one row per call. readSchema consumes the same queue, taking one type per call and
 * turning its table schema into attributes. The mapping file, log and session handed to the
 * constructor sit in static fields, so the last reader built replaces them for every instance.
 */
package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fme.pluginbuilder.IFMEReader;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeobjects.IFMEStringArray;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.client.util.Joiner;
import com.google.api.services.bigquery.Bigquery;
import com.google.api.services.bigquery.model.GetQueryResultsResponse;
import com.google.api.services.bigquery.model.JobReference;
import com.google.api.services.bigquery.model.ProjectList;
import com.google.api.services.bigquery.model.Table;
import com.google.api.services.bigquery.model.TableFieldSchema;
import com.google.api.services.bigquery.model.TableList;
import com.google.api.services.bigquery.model.TableRow;
import com.google.api.services.bigquery.model.TableSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BigQueryReader implements IFMEReader
{
	/**
	 * Set by open through signIn and cleared by close.
	 */
	private Bigquery				bigQuery_					= null;
	/**
	 * Queue of feature types still to read; read works on the head entry and readSchema removes
	 * the head on each call.
	 */
	private List<String> 			inputFeatureTypes_ 			= new ArrayList<String>();
	/**
	 * Per-type query settings, keyed by the feature type string exactly as it was queued, before
	 * read's dot-to-colon rewrite.
	 */
	private Map<String, FeatureTypeOptions> featureTypeOptions_ = new HashMap<String, FeatureTypeOptions>();
	/**
	 * Rows of the current result page not yet emitted; null means no query has been fetched yet
	 * for the head type.
	 */
	private List<TableRow> 			cachedResults_ 				= null;
	private TableSchema				currSchema_ 				= null;
	private String 					customSQL_  				= "";
	private boolean 				executeCustomSQL_ 			= false;
	private boolean					allProjectNames_			= false;
	private boolean					allTableNames_				= false;
	/**
	 * While false, open builds the queue from its parameters; setConstraints sets it so open keeps
	 * the queue it built.
	 */
	private boolean setConstraintsSet_							= false;
	/**
	 * True until the head type's query job has been started; later pages of the same type reuse
	 * queryResults_ instead of starting a new job.
	 */
	private boolean firstFeature_								= true;
	
	private String refreshToken_								= "";
	private String clientID_  									= "YOUR_CLIENT_ID.apps.googleusercontent.com";
	private String clientSecret_ 								= "";
	/**
	 * Token for the next result page; null once the last page has been fetched, and before any
	 * fetch.
	 */
	private String pageToken_									= null;
	/**
	 * Empty means each query is billed to the project parsed from its own table id.
	 */
	private String billingProjectId_ 							= "";
	
	/**
	 * Kept across pages so the same request can be re-executed with a new page token.
	 */
	private Bigquery.Jobs.GetQueryResults queryResults_ 		= null;
	private HttpTransport httpTransport_ 						= new NetHttpTransport();
	private JsonFactory jsonFactory_ 							= new JacksonFactory();
	
	/**
	 * Static, so these are shared by all readers and set by whichever constructor ran last.
	 */
	public static IFMELogFile gLogFile							= null;
	public static IFMEMappingFile gMappingFile					= null;
	public static IFMESession gSession							= null;

	public BigQueryReader(IFMEMappingFile map_, IFMELogFile log_, IFMESession session_)
	{
		gMappingFile = map_;
		gLogFile = log_;
		gSession = session_;
	}
	
	@Override
	public void open(ArrayList<String> params_) throws Exception
	{	
		// Keywords come first because signIn needs the refresh token and the branch below needs
		// the listing flags.
		fetchKeywords(params_);
		
		
		clientSecret_ = BigQueryCommon.decrypt(BigQueryPriv.kFMEEncryptedClientSecret);
		
		bigQuery_ = BigQueryCommon.signIn(httpTransport_, jsonFactory_, this.clientID_, clientSecret_, refreshToken_);
		
		// When setConstraints has run, the queue it built stands and the parameters are not
		// consulted.
		if (!setConstraintsSet_)
		{
			inputFeatureTypes_ = fetchFeatureTypes(params_);
			// An empty list with neither listing flag set leaves the queue empty, so read returns
			// null at once.
			if (inputFeatureTypes_.size() == 0 && !(allTableNames_ || allProjectNames_))
			{
				// This is normal behaviour for a non-constrained reader
				// (i.e. a reader without setConstraints)
				return;
			}
			else if (allProjectNames_)
			{
				// Project-listing mode replaces any queued ids with every project id the account
				// can list.
				ProjectList projectList = BigQueryCommon.listProjects(bigQuery_);
				inputFeatureTypes_.clear();
				for (ProjectList.Projects project : BigQueryCommon.emptyIfNull(projectList.getProjects()))
				{
					String projectId = project.getProjectReference().getProjectId();
					inputFeatureTypes_.add(projectId);
				}
			}
			else if (allTableNames_)
			{
				// Table-listing mode replaces the queue with every table name. These entries get
				// no options, so in this mode only readSchema is meant to consume them.
				TableList tables = BigQueryCommon.listAllTables(bigQuery_);
				inputFeatureTypes_ = BigQueryCommon.getTableNames(tables);
			}
		}
	}
	
	/**
	 * Per-type query settings. The defaults use cached results, disallow large results, write with
	 * WRITE_EMPTY, name no destination table and have an empty schema, which makes read select
	 * every column.
	 */
	private final class FeatureTypeOptions
	{
		
		private String whereClause 								= "";
		private boolean useCachedResults 						= true;
		private boolean allowLargeResults 						= false;
		private String writeDisposition 						= "WRITE_EMPTY";
		private String destinationTableId 						= "";
		/**
		 * Keys are column names that drive the SELECT list and the renaming of result columns;
		 * values are whatever type text the source supplied.
		 */
		private LinkedHashMap<String, String> schema 				= new LinkedHashMap<String, String>();
		
		
		public boolean useCachedResults() { return useCachedResults; }
		
		public void setUseCachedResults(boolean useCachedResults)
		{
			this.useCachedResults = useCachedResults;
		}
		
		public boolean allowLargeResults() { return allowLargeResults; }
		
		public void setAllowLargeResults(boolean allowLargeResults)
		{
			this.allowLargeResults = allowLargeResults;
		}
		
		public String getWhereClause() { return whereClause; }
		
		public void setWhereClause(String whereClause)
		{
			this.whereClause = whereClause;
		}
		
		public LinkedHashMap<String, String> getSchema() { return schema; }
		
		/**
		 * Copies into an insertion-ordered map, but callers pass a HashMap, so the column order is
		 * that map's iteration order, not the order in which columns were given.
		 */
		public void setSchema(Map<String, String> schema)
		{
			this.schema = new LinkedHashMap<String, String>(schema);
		}
		
		public String getWriteDisposition() { return writeDisposition; }
		
		public void setWriteDisposition(String writeDisposition)
		{
			this.writeDisposition = writeDisposition;
		}
		
		public String getDestinationTableId() { return destinationTableId; }
		
		public void setDestinationTableId(String destinationTableId)
		{
			this.destinationTableId = destinationTableId;
		}
	}
	
	/**
	 * Parameters are name/value pairs starting at index 1, or at index 2 when the first two
	 * entries are equal; for example, ["X","X","RETRIEVE_ALL_TABLE_NAMES","YES"] starts at 2 and
	 * sets allTableNames_. A trailing entry with no value is ignored.
	 */
	public void fetchKeywords(ArrayList<String> attributes) throws Exception
	{
		if (attributes.size() > 1)
		{
			int i = 1;
			if (attributes.get(0).equals(attributes.get(1)))
				i = 2;
			for (; i < attributes.size() - 1; i+=2)
			{				
				if (attributes.get(i).equals("RETRIEVE_ALL_TABLE_NAMES") && attributes.get(i+1).equals("YES"))
					allTableNames_ = true;
				else if (attributes.get(i).equals("RETRIEVE_ALL_PROJECT_NAMES") && attributes.get(i+1).equals("YES"))
					allProjectNames_ = true;
			}
		}
		
		// Unlike the billing project lookup below, this lookup is not wrapped, so anything it
		// throws leaves open before sign-in.
		refreshToken_ = BigQueryCommon.getKeywordValue(gMappingFile, "_REFRESH_TOKEN");
		
		// The billing project is looked up only when not in a listing mode; any exception from the
		// lookup counts as "not specified" and leaves billingProjectId_ empty.
		if (!allProjectNames_ && !allTableNames_)
		{
			try
			{
				billingProjectId_ = BigQueryCommon.getKeywordValue(gMappingFile, "_BILLING_PROJECT");
				gLogFile.logMessageString(("Google BigQuery: Using billing project %0").replace("%0", billingProjectId_), 0);
			}
			catch (Exception ignored) 
			{
				gLogFile.logMessageString("Google BigQuery: No billing project specified. Using project " +
					"ID associated with each feature type as the billing project", 0);
			}
		}
	}
	
	/**
	 * Collects feature types from "+ID"/"IDs" parameter pairs, with default options, and then from
	 * each DEF line, whose options replace those defaults for the same name. The HashSet drops
	 * duplicates, so the returned order is not the input order.
	 */
	public List<String> fetchFeatureTypes(ArrayList<String> attributes) throws Exception
	{
		Set<String> inputFeatures = new HashSet<String>();
		
		if (attributes.size() > 1)
		{
			int i = 1;
			if (attributes.get(0).equals(attributes.get(1)))
				i = 2;
			for (; i < attributes.size() - 1; i+=2)
			{				
				if (attributes.get(i).equals("+ID") || attributes.get(i).equals("IDs"))
				{
					String fType = attributes.get(i+1);
					inputFeatures.add(fType);
					FeatureTypeOptions options = new FeatureTypeOptions();
					featureTypeOptions_.put(fType, options);
				}
			}
		}
		
		for (Iterator<ArrayList<String>> it = gMappingFile.fetchDefLines(); it.hasNext();)
		{
			ArrayList<String> defLine = it.next();
			// Entry 1 of a DEF line is the feature type name; the keyword/value pairs start at
			// entry 2.
			String name = defLine.get(1);
			FeatureTypeOptions options = new FeatureTypeOptions();
			inputFeatures.add(name);
			featureTypeOptions_.put(name, options);
			Map<String, String> schema = new HashMap<String, String>();
			for (int i = 2; i < defLine.size() - 1; i+=2)
			{
				String keyword = defLine.get(i);
				String value = defLine.get(i+1);
				// These keywords carry no query setting and are skipped so they do not become
				// schema columns.
				if (keyword.equalsIgnoreCase("googlebigquery_type") || 
						keyword.equalsIgnoreCase("ENABLE_DESTINATION_TABLE"))
					/* PASS */;
				else if (keyword.equalsIgnoreCase("googlebigquery_sql_where_clause"))
				{
					// An empty where value leaves the clause empty, so read adds no WHERE.
					if (value.length() > 0)
						options.setWhereClause(BigQueryCommon.stripWhere(value));
				}
				else if (keyword.equalsIgnoreCase("googlebigquery_use_cached_results"))
				{
					options.setUseCachedResults(value.equalsIgnoreCase("YES"));
				}
				else if (keyword.equalsIgnoreCase("googlebigquery_allow_large_results"))
				{
					options.setAllowLargeResults(value.equalsIgnoreCase("YES"));
				}
				else if (keyword.equalsIgnoreCase("googlebigquery_write_preference"))
				{
					// The value is checked case-insensitively but stored as written; for example,
					// "write_append" passes and is passed on in lower case.
					if (value.equalsIgnoreCase("WRITE_APPEND") || value.equalsIgnoreCase("WRITE_EMPTY") || 
							value.equalsIgnoreCase("WRITE_TRUNCATE"))
						options.setWriteDisposition(value);
					else
					{
						String msg = ("Google BigQuery: Invalid write preference '%0'. Must be one of {WRITE_EMPTY, WRITE_APPEND, WRITE_TRUNCATE}");
						msg = msg.replace("%0", value);
						throw new Exception(msg);
					}
				}
				else if (keyword.equalsIgnoreCase("googlebigquery_destination_table"))
				{
					options.setDestinationTableId(value);
				}
				else
				{
					// Any keyword not recognised above is treated as a column name mapped to its
					// type.
					schema.put(keyword,  value);
				}
			}
			options.setSchema(schema);
		}
		
		
		return new ArrayList<String>(inputFeatures);
	}
	
	public void abort() throws Exception
	{
		close();
	}

	@Override
	public void close() throws Exception
	{
		// Nothing recreates the transport or factory, so a later open would hand signIn a null
		// transport.
		if (httpTransport_ != null)
			httpTransport_.shutdown();
		httpTransport_ = null;
		jsonFactory_ = null;
		bigQuery_ = null;
	}

	@Override
	public int id()
	{
		return 0;
	}
	
	@Override
	public IFMEFeature read(IFMEFeature feature_) throws Exception
	{
		// Loops so that a type whose query yields no rows is dropped and the next type is tried
		// within the same call; returns null only when the queue is empty.
		while (inputFeatureTypes_.size() > 0)
		{
			String currFType = inputFeatureTypes_.get(0);
	
			// Fetches when no query has run yet for the head type, or when its page is drained and
			// the service reported another page.
			if (cachedResults_ == null || (cachedResults_.isEmpty() && pageToken_ != null))
			{
				// Looked up before the colon rewrite below, because the map is keyed by the queued
				// string.
				FeatureTypeOptions options = featureTypeOptions_.get(currFType);
					
				// FIXME should be parsing this replace into the common parse function
				if (!currFType.contains(":"))
					currFType = currFType.replaceFirst("\\.", ":");
				
				if (executeCustomSQL_) 
				{
					// Custom SQL names no table to take a project from, so it needs an explicit
					// billing project.
					if (billingProjectId_.equals(""))
						throw new Exception("Google BigQuery: No billing project specified. A billing project " +
								"must be specified when executing custom queries");
				}
				
				// You can get a project ID from a string of the format project:dataset.table
				String projectId = billingProjectId_.equals("") ? BigQueryCommon.parseTableId(currFType)[0] : billingProjectId_;

				// Only the first fetch for a type builds the SQL and starts a job; later pages
				// re-execute queryResults_.
				if (firstFeature_)
				{
					String sqlText = "";
					if (executeCustomSQL_) 
					{
						gLogFile.logMessageString(("Google BigQuery: Executing custom SQL: %0").replace("%0", customSQL_),
								0);
						sqlText = customSQL_;						
					}
					else
					{
						String query = "";
						String columns = "";
						// For example, schema keys a and b on table "p:d.t" give "SELECT a,b FROM
						// [p:d.t]".
						if (options.getSchema().isEmpty())
						{
							columns = "*";
						}
						else
							columns = Joiner.on(',').join(options.getSchema().keySet());
		
						query = "SELECT " + columns;
		
						query += " FROM [" + currFType + "]";
						// An fme_where attribute on the passed-in feature overrides the stored
						// clause; if that attribute exists but is empty, no WHERE is added and the
						// stored clause is ignored too.
						if (feature_.attributeExists("fme_where"))
						{
							String where = feature_.getStringAttribute("fme_where");
							if (where.length() > 0)
								query += " WHERE " + BigQueryCommon.stripWhere(where);
						}
						else if (!options.getWhereClause().equals(""))
							query += " WHERE " + options.getWhereClause();
						
						sqlText = query;
					}
					gLogFile.logMessageString(("Google BigQuery: Executing read SQL: %0").replace("%0", sqlText),
							0);
					
					try
					{
						
						JobReference queryJob = BigQueryCommon.startQuery(bigQuery_, projectId, sqlText, options.useCachedResults(), 
								options.allowLargeResults(), options.getWriteDisposition(), options.getDestinationTableId());
						
						queryResults_ = bigQuery_.jobs().getQueryResults(projectId, queryJob.getJobId());
					}
					catch (IOException e)
					{
						String msg = ("Google BigQuery: Unable to run query: %0").replace("%0", sqlText);
						throw new Exception(msg, e);
					}
				}
				
				// Set only for the second and later pages; the first page is requested with no
				// token.
				if (pageToken_ != null)
					queryResults_.setPageToken(pageToken_);
				
				try
				{
					GetQueryResultsResponse query = queryResults_.execute();
					// If the job has not finished, waits for it once and re-executes the request
					// to get the real results.
					if (!query.getJobComplete())
					{
						BigQueryCommon.waitForJob(bigQuery_, projectId, queryResults_.getJobId());
						query = queryResults_.execute();
					}
					
					if (options != null && !options.getSchema().isEmpty())
					{
						// When specific columns were requested, the result schema's elements are
						// renamed using those keys, in the schema map's key order.
						currSchema_ = BigQueryCommon.renameSchemaElements(query.getSchema(), 
								new ArrayList<String>(options.getSchema().keySet()));
					}
					else
						currSchema_ = query.getSchema();
					
					// A null token marks this page as the last one for the type.
					pageToken_ = query.getPageToken();
					
					// A page with no rows becomes an empty list, so the emptiness checks below
					// still work.
					cachedResults_ = BigQueryCommon.emptyIfNull(query.getRows());
				
				}
				catch (IOException e)
				{
					String msg = "Google BigQuery: Error retrieving query results from job '%0' executed on table %1. " +
							"Provider error: %2";
					msg = msg.replace("%0", queryResults_.getJobId()).replace("%1", currFType).replace("%2", e.getMessage());
					throw new Exception(msg, e);
				}
			}
			
			firstFeature_ = false;
			
			boolean outputted = false;
			if (!cachedResults_.isEmpty())
			{
				// Emits exactly one row per call, removed from the front of the page.
				BigQueryCommon.putRowOnFeature(cachedResults_.remove(0), currSchema_, feature_);
				// The output feature type is the queued string, not the colon-rewritten id used
				// for the query.
				feature_.setFeatureType(inputFeatureTypes_.get(0));
				feature_.setStringAttribute("googlebigquery_type", "googlebigquery_none");
				outputted = true;
			}
			
			// Once the page is drained and there is no next page, the type leaves the queue and
			// all per-type state resets. This can happen in the same call that emitted the type's
			// last row, and that row is still returned.
			if (cachedResults_.isEmpty() && pageToken_ == null)
			{
				inputFeatureTypes_.remove(0);
				currSchema_ = null;
				cachedResults_ = null;
				pageToken_ = null;
				firstFeature_ = true;
			}
			
			if (outputted)
				return feature_;				
		}
		return null;
	}
	
	/**
	 * Retrieve the schema of the next feature type.
	 * @param feature_ The feature to receive the schema
	 * @return The schema feature, or null when no feature types remain
	 * @throws Exception 
	 */
	@Override
	public IFMEFeature readSchema(IFMEFeature feature_) throws Exception
	{
		// Shares the queue with read, so schema calls consume the types that read would otherwise
		// serve.
		if (inputFeatureTypes_.size() == 0)
			return null;
		
		String currFType = inputFeatureTypes_.remove(0);
		
		// In the listing modes the feature carries only the name, with no table lookup.
		if (!allProjectNames_ && !allTableNames_)
		{
			// Parts 0, 1 and 2 are used as project, dataset and table.
			String[] parts = BigQueryCommon.parseTableId(currFType);

			String projectId = parts[0];
			String datasetId = parts[1];
			String tableId = parts[2];
			
			Table tableInfo = bigQuery_.tables().get(projectId, datasetId, tableId).execute();
			List<TableFieldSchema> schemaFields = tableInfo.getSchema().getFields();
			BigQueryCommon.putFieldsOnFeature(schemaFields, feature_);
			// Marks the schema as having no geometry.
			feature_.setStringAttribute("fme_geometry{0}", "googlebigquery_none");
		}
		feature_.setFeatureType(currFType);
		return feature_;
	}

	@Override
	public boolean spatialEnabled() throws Exception
	{
		return true;
	}

	@Override
	public boolean getProperties(String identifier_, ArrayList<String> properties_) throws Exception
	{
		// Output is flat (category, property) pairs; "*" returns the pairs of every category, and
		// an unknown identifier returns false with the list cleared.
		boolean identifierRecognized = false;
		properties_.clear();
		if (identifier_.equals("fme_search_type") || identifier_.equals("*"))
		{
			identifierRecognized = true;
			properties_.add("fme_search_type");
			properties_.add("fme_all_features");
			
			properties_.add("fme_search_type");
			properties_.add("fme_db_join");
			
			properties_.add("fme_search_type");
			properties_.add("fme_execute_sql");
		}
		if (identifier_.equals("fme_all_features") || identifier_.equals("*"))
		{
			identifierRecognized = true;
			properties_.add("fme_all_features");
			properties_.add("fme_feature_type");
			
			properties_.add("fme_all_features");
			properties_.add("fme_where");
			
			properties_.add("fme_all_features");
			properties_.add("fme_attribute_list");
		}
		if (identifier_.equals("fme_execute_sql") || identifier_.equals("*"))
		{
			identifierRecognized = true;
			properties_.add("fme_execute_sql");
			properties_.add("fme_sql_statement");
		}
		if (identifier_.equals("fme_db_join") || identifier_.equals("*"))
		{
			identifierRecognized = true;
			properties_.add("fme_db_join");
			properties_.add("fme_feature_type");
			
			properties_.add("fme_db_join");
			properties_.add("fme_select_columns");
			
			properties_.add("fme_db_join");
			properties_.add("fme_key_columns");
			
			properties_.add("fme_db_join");
			properties_.add("fme_key_values");
			
		}
		return identifierRecognized;
	}

	@Override
	public void resetConstraints() throws Exception
	{
		// Clears every per-query field, so the next read starts a fresh job for the first queued
		// type.
		setConstraintsSet_ = false;
		customSQL_ = "";
		executeCustomSQL_ = false;
		inputFeatureTypes_.clear();
		featureTypeOptions_.clear();
		cachedResults_ = null;
		currSchema_ = null;
		pageToken_ = null;
		queryResults_ = null;
		firstFeature_ = true;
	}

	@Override
	public void setConstraints(IFMEFeature feature) throws Exception
	{
		// Read before the reset, which does not touch the incoming feature.
		String searchType = feature.getStringAttribute("fme_search_type");
		resetConstraints();
		setConstraintsSet_ = true;
		// Every listed type gets the same where clause and the same column list.
		if (searchType.equals("fme_all_features"))
		{
			IFMEStringArray featureTypes = gSession.createStringArray();
			try
			{
				feature.getListAttribute("fme_feature_type", featureTypes);
				inputFeatureTypes_.clear();
				for (int i = 0; i < featureTypes.entries(); i++)
				{
					String fType = featureTypes.getElement(i);
					inputFeatureTypes_.add(fType);
					FeatureTypeOptions options = new FeatureTypeOptions();
					if (feature.attributeExists("fme_where"))
					{
						String where = feature.getStringAttribute("fme_where");
						if (where.length() > 0)
							options.setWhereClause(BigQueryCommon.stripWhere(where));
					}
					
					IFMEStringArray attributeList = gSession.createStringArray();
					try
					{
						// The attribute list becomes schema keys with empty types, which limits
						// read's SELECT to those columns.
						feature.getListAttribute("fme_attribute_list", attributeList);
						Map<String, String> schema = new HashMap<String, String>();
						for (int j = 0; j < attributeList.entries(); j++)
							schema.put(attributeList.getElement(j), "");
						options.setSchema(schema);
					}
					finally
					{
						attributeList.dispose();
						attributeList = null;
					}
					
					featureTypeOptions_.put(fType, options);
				}
			}
			finally
			{
				featureTypes.dispose();
				featureTypes = null;
			}
		}
		else if (searchType.equals("fme_db_join"))
		{
			// Only the first fme_feature_type entry is used, and it is rewritten to
			// project:dataset.table form the same way read does.
			String featureType = feature.getStringAttribute("fme_feature_type{0}");
			if (!featureType.contains(":"))
				featureType = featureType.replaceFirst("\\.", ":");
			inputFeatureTypes_.add(featureType);
			
			FeatureTypeOptions options = new FeatureTypeOptions();
			String query = "SELECT ";
			Map<String, String> schema = new HashMap<String, String>();
			IFMEStringArray selectColumns = gSession.createStringArray();
			try
			{
				feature.getListAttribute("fme_select_columns", selectColumns);
				// With no select columns the join selects "*"; with columns a and b it selects
				// "a,b".
				if (selectColumns.entries() == 0)
					query += "*";
				else
				{
					for (int i = 0; i < selectColumns.entries(); i++)
					{
						if (i > 0)
							query += ",";
						query += selectColumns.getElement(i);
						schema.put(selectColumns.getElement(i), "");
					}
				}
			}
			finally
			{
				selectColumns.dispose();
				selectColumns = null;
				// The options entry is stored even if fetching the column list throws.
				featureTypeOptions_.put(featureType, options);
			}
			
			// Unlike read's generated query, this FROM does not wrap the table id in brackets.
			query += " FROM " + featureType;
			query += " WHERE ";
			
			IFMEStringArray keys = gSession.createStringArray();
			IFMEStringArray keyValues = gSession.createStringArray();
			try
			{
				feature.getListAttribute("fme_key_columns", keys);
				feature.getListAttribute("fme_key_values", keyValues);
				
				// Each key i is paired with value i, so there must be at least as many values as
				// keys. For example, keys id and name with values 7 and O'Neil give "WHERE id =
				// '7' AND name = 'O\'Neil'".
				for (int i = 0; i < keys.entries(); i++)
				{
					if (i > 0)
						query += " AND ";
					query += keys.getElement(i) + " = ";
					// Escape the key value so it stays a single string literal
					String keyValue = keyValues.getElement(i).replace("\\", "\\\\").replace("'", "\\'");
					query += "'" + keyValue + "'";
				}
			}
			finally
			{
				keys.dispose();
				keys = null;
				keyValues.dispose();
				keyValues = null;
			}
			
			// The join runs as custom SQL, so read requires a billing project for it.
			customSQL_ = query;
			executeCustomSQL_ = true;
		}
		else if (searchType.equals("fme_execute_sql"))
		{
			// The SQL text itself is both the queue entry and the options key, so it also becomes
			// the output feature type.
			customSQL_ = feature.getStringAttribute("fme_sql_statement");
			executeCustomSQL_ = true;
			inputFeatureTypes_.add(customSQL_);
			featureTypeOptions_.put(customSQL_, new FeatureTypeOptions());
		}
		else
		{
			// An unsupported search type is only logged; the queue stays empty after the reset, so
			// read returns null.
			String msg = "Google BigQuery: setConstraints error: the attribute '%0' was set to the invalid/unsupported value '%1'";
			msg = msg.replace("%0", "fme_search_type").replace("%1", searchType);
			gLogFile.logMessageString(msg, 2);
		}
	}
}
