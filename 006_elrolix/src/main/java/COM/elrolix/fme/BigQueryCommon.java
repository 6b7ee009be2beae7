package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fmeobjects.IFMEFeature;

import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleOAuthConstants;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Data;
import com.google.api.services.bigquery.Bigquery;
import com.google.api.services.bigquery.model.DatasetList;
import com.google.api.services.bigquery.model.Job;
import com.google.api.services.bigquery.model.JobConfiguration;
import com.google.api.services.bigquery.model.JobConfigurationQuery;
import com.google.api.services.bigquery.model.JobReference;
import com.google.api.services.bigquery.model.ProjectList;
import com.google.api.services.bigquery.model.TableCell;
import com.google.api.services.bigquery.model.TableFieldSchema;
import com.google.api.services.bigquery.model.TableList;
import com.google.api.services.bigquery.model.TableReference;
import com.google.api.services.bigquery.model.TableRow;
import com.google.api.services.bigquery.model.TableSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Static helpers of the BigQuery reader and writer: signing in, listing projects and tables, running query
 * jobs and moving rows and schemas onto features. Table ids are project:dataset.table or
 * project.dataset.table.
 */
public class BigQueryCommon
{
	/** System property giving the service's root URL; the client's own default when unset. */
	private static final String kRootUrlProperty = "bigquery.rootUrl";
	/** System property giving the sign-in (token server) URL; the client's own default when unset. */
	private static final String kTokenServerUrlProperty = "bigquery.tokenServerUrl";

	/**
	 * Stands where the product's decoder of its hidden client secret stands. That decoder is not
	 * part of this code, so the text is handed on as it is given.
	 */
	public static String decrypt(String text)
	{
		return text;
	}

	public static GoogleClientSecrets createClientSecrets(String clientId, String clientSecret)
	{
		return new GoogleClientSecrets().setInstalled(
				new GoogleClientSecrets.Details().setClientId(clientId).setClientSecret(clientSecret));
	}

	public static GoogleCredential createCredentialWithRefreshToken(HttpTransport transport, JsonFactory jsonFactory,
			GoogleClientSecrets clientSecrets, TokenResponse tokenResponse)
	{
		return new GoogleCredential.Builder().setTransport(transport).setJsonFactory(jsonFactory)
				.setClientSecrets(clientSecrets)
				.setTokenServerEncodedUrl(System.getProperty(kTokenServerUrlProperty, GoogleOAuthConstants.TOKEN_SERVER_URL))
				.build().setFromTokenResponse(tokenResponse);
	}

	public static Bigquery buildService(HttpTransport transport, JsonFactory jsonFactory, GoogleCredential credential)
	{
		return new Bigquery.Builder(transport, jsonFactory, credential)
				.setRootUrl(System.getProperty(kRootUrlProperty, Bigquery.DEFAULT_ROOT_URL)).build();
	}

	/** Signs in with the refresh token, as the reader and the writer do, and builds the service. */
	public static Bigquery signIn(HttpTransport transport, JsonFactory jsonFactory, String clientId, String clientSecret,
			String refreshToken) throws Exception
	{
		GoogleClientSecrets clientSecrets = createClientSecrets(clientId, clientSecret);
		GoogleCredential credential = createCredentialWithRefreshToken(transport, jsonFactory, clientSecrets,
				new TokenResponse().setRefreshToken(refreshToken));
		credential.refreshToken();
		return buildService(transport, jsonFactory, credential);
	}

	/** All projects, every page gathered into one list. */
	public static ProjectList listProjects(Bigquery bigquery) throws Exception
	{
		ProjectList all = bigquery.projects().list().execute();
		List<ProjectList.Projects> projects = new ArrayList<ProjectList.Projects>(emptyIfNull(all.getProjects()));
		for (String token = all.getNextPageToken(); token != null; )
		{
			ProjectList page = bigquery.projects().list().setPageToken(token).execute();
			projects.addAll(emptyIfNull(page.getProjects()));
			token = page.getNextPageToken();
		}
		return all.setProjects(projects);
	}

	/** The tables of every dataset of every project, gathered into one list. */
	public static TableList listAllTables(Bigquery bigquery) throws Exception
	{
		List<TableList.Tables> tables = new ArrayList<TableList.Tables>();
		for (ProjectList.Projects project : emptyIfNull(listProjects(bigquery).getProjects()))
		{
			String projectId = project.getProjectReference().getProjectId();
			String datasetToken = null;
			do
			{
				DatasetList datasets = bigquery.datasets().list(projectId).setPageToken(datasetToken).execute();
				for (DatasetList.Datasets dataset : emptyIfNull(datasets.getDatasets()))
				{
					String tableToken = null;
					do
					{
						TableList page = bigquery.tables().list(projectId, dataset.getDatasetReference().getDatasetId())
								.setPageToken(tableToken).execute();
						tables.addAll(emptyIfNull(page.getTables()));
						tableToken = page.getNextPageToken();
					}
					while (tableToken != null);
				}
				datasetToken = datasets.getNextPageToken();
			}
			while (datasetToken != null);
		}
		return new TableList().setTables(tables);
	}

	/** Each table as project.dataset.table. */
	public static List<String> getTableNames(TableList tables)
	{
		List<String> names = new ArrayList<String>();
		for (TableList.Tables table : emptyIfNull(tables.getTables()))
		{
			TableReference ref = table.getTableReference();
			names.add(ref.getProjectId() + "." + ref.getDatasetId() + "." + ref.getTableId());
		}
		return names;
	}

	public static <T> List<T> emptyIfNull(List<T> list)
	{
		return (list == null) ? Collections.<T>emptyList() : list;
	}

	/**
	 * Throws when the keyword is missing or its value is empty.
	 */
	public static String getKeywordValue(IFMEMappingFile mappingFile, String keyword) throws Exception
	{
		String value = mappingFile.fetchString(keyword);
		if (value == null || value.length() == 0)
			throw new Exception("Google BigQuery: Empty value found for keyword '" + keyword + "'");
		return value;
	}

	/** "WHERE a = 1" and "a = 1" both give "a = 1". */
	public static String stripWhere(String clause)
	{
		return clause.trim().replaceFirst("(?i)^WHERE\\s+", "");
	}

	/** project:dataset.table or project.dataset.table gives { project, dataset, table }. */
	public static String[] parseTableId(String tableId) throws Exception
	{
		int colon = tableId.lastIndexOf(':');
		String[] rest = tableId.substring(colon + 1).split("\\.", (colon < 0) ? 3 : 2);
		String[] parts = (colon < 0) ? rest : new String[] { tableId.substring(0, colon), rest[0], (rest.length > 1) ? rest[1] : null };
		if (parts.length != 3 || parts[2] == null)
			throw new Exception("Google BigQuery: Invalid table id '" + tableId + "'. Must be of the form project.dataset.table");
		return parts;
	}

	/** Starts a query job in the project and returns its reference. */
	public static JobReference startQuery(Bigquery bigquery, String projectId, String sql, boolean useCachedResults,
			boolean allowLargeResults, String writeDisposition, String destinationTableId) throws Exception
	{
		JobConfigurationQuery query = new JobConfigurationQuery().setQuery(sql).setUseQueryCache(useCachedResults)
				.setAllowLargeResults(allowLargeResults).setWriteDisposition(writeDisposition);
		if (destinationTableId != null && destinationTableId.length() > 0)
		{
			String[] parts = parseTableId(destinationTableId);
			query.setDestinationTable(new TableReference().setProjectId(parts[0]).setDatasetId(parts[1]).setTableId(parts[2]));
		}
		Job job = new Job().setConfiguration(new JobConfiguration().setQuery(query));
		return bigquery.jobs().insert(projectId, job).execute().getJobReference();
	}

	/** Polls the job once a second until it is done; throws with the job's error if it failed. */
	public static void waitForJob(Bigquery bigquery, String projectId, String jobId) throws Exception
	{
		while (true)
		{
			Job job = bigquery.jobs().get(projectId, jobId).execute();
			if ("DONE".equals(job.getStatus().getState()))
			{
				if (job.getStatus().getErrorResult() != null)
					throw new Exception("Google BigQuery: Job '" + jobId + "' failed: " + job.getStatus().getErrorResult().getMessage());
				return;
			}
			Thread.sleep(1000);
		}
	}

	/** Gives the schema's fields, in order, the names the reader asked for. */
	public static TableSchema renameSchemaElements(TableSchema schema, ArrayList<String> names)
	{
		if (schema == null)
			return schema;
		List<TableFieldSchema> fields = emptyIfNull(schema.getFields());
		for (int i = 0; i < fields.size() && i < names.size(); i++)
			fields.get(i).setName(names.get(i));
		return schema;
	}

	/**
	 * Sets each cell of the row as a string attribute named by its field; a null cell gives a null
	 * attribute and a repeated field a list attribute name{i}.
	 */
	public static void putRowOnFeature(TableRow row, TableSchema schema, IFMEFeature feature) throws Exception
	{
		List<TableFieldSchema> fields = schema.getFields();
		List<TableCell> cells = emptyIfNull(row.getF());
		for (int i = 0; i < fields.size() && i < cells.size(); i++)
		{
			String name = fields.get(i).getName();
			Object value = cells.get(i).getV();
			if (value == null || Data.isNull(value))
			{
				feature.setAttributeNullWithType(name, IFMEFeature.FME_ATTR_STRING);
			}
			else if (value instanceof List)
			{
				List<?> values = (List<?>) value;
				for (int j = 0; j < values.size(); j++)
				{
					Object item = values.get(j);
					feature.setStringAttribute(name + "{" + j + "}", String.valueOf((item instanceof Map) ? ((Map<?, ?>) item).get("v") : item));
				}
			}
			else
			{
				feature.setStringAttribute(name, value.toString());
			}
		}
	}

	/** Declares each field on the schema feature with its BigQuery type in lower case. */
	public static void putFieldsOnFeature(List<TableFieldSchema> fields, IFMEFeature feature)
	{
		for (TableFieldSchema field : emptyIfNull(fields))
			feature.setSequencedAttribute(field.getName(), field.getType().toLowerCase());
	}
}
