/*
 * Reads rows from database tables over JDBC and turns each row into a feature; it also serves
 * table schemas and per-table metadata. open connects and builds the first table queue from reader
 * parameters or mapping-file definition lines. setConstraints first calls resetConstraints, then
 * may replace that queue and pick a search mode: all features, envelope, metadata, SQL execution
 * or key join. read works through tableList_ from the front: it introspects the head table, runs
 * one query and returns one feature per row, and when the rows run out it drops the head and
 * recurses. readSchema removes entries from the same queue to emit one schema feature per table.
 */
package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fme.pluginbuilder.IFMEReader;
import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMEPoint;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeobjects.IFMEStringArray;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Per-instance state is the table queue, the open result set with its introspected table, and the
 * active filters. The four static fields are shared by every instance and overwritten by each
 * constructor.
 */
public final class TeradataReader
  implements IFMEReader
{
	private final String readerTypeName_;
	private String dataset_;
	private Connection teradataConnection_;
	private ArrayList<String> tableList_;
	private TeradataTableDefinition currentTable_;
	private ResultSet readResult_;
	private String whereClause_;
	private String intersectEnvelope_;
	private ArrayList<String> metadataList_;
	/**
	 * Once setConstraints has run, open stops filling tableList_ from its parameters.
	 */
	private boolean setConstraintsSet_;
	private boolean spatialReader_;
	private boolean retrieveAllTableNames_;
	/**
	 * Makes the next readSchema list every table and view in the dataset before serving schemas;
	 * it is cleared after that one listing.
	 */
	private boolean getFullTableListOnNextReadSchema_;
	/**
	 * SQL waiting to be moved into tableList_ by the next read call; it is nulled once moved.
	 */
	private String executeSQL_;
	/**
	 * True for the SQL-execution and key-join modes, so the head of tableList_ is handled as SQL
	 * text rather than a table name.
	 */
	private boolean hasExecuteSQL_;
	private boolean hasData_;
	/**
	 * Seconds passed to every Statement.setQueryTimeout call; it stays 30 unless the mapping
	 * file's _QUERY_TIMEOUT keyword overrides it in open.
	 */
	private int queryTimeout_;
	/**
	 * Wanted auto-commit mode; only the execute-SQL search type turns it off, and setConstraints
	 * applies it to the live connection.
	 */
	private boolean useAutoCommit_;
	private static IFMESession gSession;
	private static IFMELogFile gLogFile;
	private static IFMEMappingFile gMappingFile;
	private static IFMECoordSysManager gCoordSysMan;

	/**
	 * The static session, mapping file, log and coordinate manager are replaced here, so every
	 * instance uses the objects from the most recently built reader.
	 */
	public TeradataReader(String readerTypeName, IFMEMappingFile mappingFile, IFMELogFile logFile, IFMECoordSysManager coordSysMan, IFMESession session)
	{
		this.dataset_ = "";
		this.teradataConnection_ = null;
 		this.tableList_ = new ArrayList<String>();
		this.currentTable_ = null;
		this.readResult_ = null;
		this.whereClause_ = null;
		this.intersectEnvelope_ = null;
		this.metadataList_ = null;
		this.setConstraintsSet_ = false;
		this.spatialReader_ = false;
		this.retrieveAllTableNames_ = false;
		this.getFullTableListOnNextReadSchema_ = false;
		this.executeSQL_ = null;
		this.hasExecuteSQL_ = false;
		this.hasData_ = false;
		this.queryTimeout_ = 30;
		this.useAutoCommit_ = true;

		this.readerTypeName_ = readerTypeName;
		gSession = session;
		gMappingFile = mappingFile;
		gLogFile = logFile;
		gCoordSysMan = coordSysMan;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void open(ArrayList parameters)
		throws Exception
	{
		// Parameter 0 is the dataset name; any later entries are scanned below as keyword/value
		// pairs.
		this.dataset_ = (String)parameters.get(0);
		// Compares the lowercased type name with a fixed name. The flag only decides whether
		// readSchema skips non-spatial tables when listing all tables.
		this.spatialReader_ = this.readerTypeName_.toLowerCase().equals("com.safe.fme.teradata_spatial");

		this.queryTimeout_ = TeradataCommon.getKeywordInt(gMappingFile, "_QUERY_TIMEOUT", this.queryTimeout_);

		this.teradataConnection_ = TeradataCommon.openTeradataConnection(TeradataCommon.getConnectionInfo(gMappingFile), this.dataset_, false, this.queryTimeout_);
		// Starts in auto-commit mode, because useAutoCommit_ stays true until an execute-SQL
		// constraint changes it.
		this.teradataConnection_.setAutoCommit(this.useAutoCommit_);
		gLogFile.logMessageString("Teradata (JDBC): connection opened successfully", 0);

		// Check for a search envelope given in the mapping file
		ArrayList envelopeList = null;
		// A failing fetchStringArray is taken to mean no envelope, which leaves intersectEnvelope_
		// null.
		try
		{
			envelopeList = gMappingFile.fetchStringArray("_SEARCH_ENVELOPE");
		}
		catch (Exception e)
		{
			// No search envelope, which is normal
		}

		if (envelopeList != null)
		{
			try
			{
				// Entries 1 to 4 are min x, min y, max x and max y. A missing or non-numeric entry
				// lands in the catch below and makes open fail.
				double minX = Double.parseDouble((String) envelopeList.get(1));
				double minY = Double.parseDouble((String) envelopeList.get(2));
				double maxX = Double.parseDouble((String) envelopeList.get(3));
				double maxY = Double.parseDouble((String) envelopeList.get(4));

				// An envelope of all zeros means no spatial filter.
				if (minX != 0 || minY != 0 || maxX != 0 || maxY != 0)
				{
					// Reversed bounds are swapped, so x given as 5 to 2 becomes 2 to 5.
					if (minX > maxX)
					{
						double tempX = minX;
						minX = maxX;
						maxX = tempX;
					}

					if (minY > maxY)
					{
						double tempY = minY;
						minY = maxY;
						maxY = tempY;
					}
					// The ring runs min corner, up the left edge, across the top, down the right
					// edge and back to the start. Bounds 2,1,5,4 give (2 1, 2 4, 5 4, 5 1, 2 1),
					// each value printed by %f with six decimals.
					this.intersectEnvelope_ = String.format("POLYGON((%1$f %2$f, %1$f %3$f, %4$f %3$f, %4$f %2$f, %1$f %2$f))", minX, minY, maxY, maxX);
				}
			}
			catch (Exception e)
			{
				throw new Exception("Teradata (JDBC) Reader: Invalid search envelope provided (" + envelopeList.toString() + ")");
			}
		}

		// Skipped when setConstraints has already chosen the tables.
		if (!this.setConstraintsSet_)
		{
			if (parameters.size() > 1)
			{
				// Every index from 1 is tested as a keyword, with the next entry as its value, so
				// values are also tested as keywords.
				for (int i = 1; i + 1 < parameters.size(); ++i)
				{
					// Table ids come from +ID or IDs keywords, but only while all-table retrieval
					// is still off.
					if (!this.retrieveAllTableNames_ && (parameters.get(i).equals("+ID") || parameters.get(i).equals("IDs")))
					{
						this.tableList_.add((String) parameters.get(i + 1));
					}
					// RETRIEVE_ALL_TABLE_NAMES YES discards the ids gathered so far and leaves the
					// queue for readSchema to fill from database metadata. Ids that appear after
					// it are then blocked by the check above.
					if (parameters.get(i).equals("RETRIEVE_ALL_TABLE_NAMES") && ((String)parameters.get(i + 1)).equalsIgnoreCase("YES"))
					{
						this.retrieveAllTableNames_ = true;
						this.getFullTableListOnNextReadSchema_ = true;
						this.tableList_.clear();
					}
				}
			}
			else
			{
				// With only the dataset parameter, each mapping-file definition line adds its
				// second entry as a table name.
				for (Iterator i = gMappingFile.fetchDefLines(); i.hasNext(); )
				{
					ArrayList defLine = (ArrayList) i.next();
					this.tableList_.add((String) defLine.get(1));
				}
			}
		}
	}

	@Override
	public void abort() throws Exception
	{
		// Closing the statement that produced the result set also closes the result set; the
		// result set is closed directly only when it has no statement.
		if (this.readResult_ != null)
		{
			try
			{
				if (this.readResult_.getStatement() != null)
				{
					this.readResult_.getStatement().close();
				}
				else
				{
					this.readResult_.close();
				}
			}
			catch (Exception e)
			{
				// A failed close is logged at level 1, and the connection is still closed below.
				gLogFile.logMessageString("Teradata (JDBC): abort failed. Provider error: "+ e.getMessage(), 1);
			}
			this.readResult_ = null;
		}
		close();
	}

	@Override
	public void close() throws Exception
	{
		if (this.teradataConnection_ == null) return;

		try
		{
			try
			{
				// Pending work is committed only when auto-commit is off, which is the case after
				// an execute-SQL constraint.
				if (!this.teradataConnection_.getAutoCommit())
				{
					this.teradataConnection_.commit();
				}
			}
			finally
			{
				// The finally closes the connection and clears the field even if commit throws;
				// that error is then rethrown wrapped.
				this.teradataConnection_.close();
				this.teradataConnection_ = null;
			}
		}
		catch (Exception e)
		{
			throw new Exception("Teradata (JDBC): close connection failed. Provider error: "+ e.getMessage(), e);
		}
	}

	@Override
	public int id() {
	return 0;
	}

	@Override
	public IFMEFeature read(IFMEFeature feature) throws Exception
	{
		// A pending statement from setConstraints replaces the whole queue, so it becomes the only
		// item to read.
		if (this.executeSQL_ != null)
		{
			this.tableList_.clear();
			this.tableList_.add(this.executeSQL_);
			this.executeSQL_ = null;
		}

		// Nothing queued means the end of features.
		if (this.tableList_.size() == 0 && !this.hasData_)
		{
			return null;
		}

		// Metadata mode: each call introspects the head table, returns one feature describing it
		// and removes the head, giving one feature per requested table.
		if (this.metadataList_ != null)
		{
			TeradataTableDefinition def = TeradataCommon.introspect(this.tableList_.get(0), this.dataset_, gLogFile, this.teradataConnection_, false, this.hasExecuteSQL_, this.queryTimeout_);
			for (int i = 0; i < this.metadataList_.size(); ++i)
			{
				String attr = this.metadataList_.get(i);
				if (attr.equals("fme_contains_spatial_column"))
				{
					feature.setStringAttribute(attr, (def.getGeometryColumn() == null) ? "no" : "yes");
				}
				else if (attr.equals("fme_coordinate_system"))
				{
					TeradataColumnDefinition geomCol = def.getGeometryColumn();
					// An SRID of 0 leaves the coordinate system attribute unset.
					if (geomCol != null && geomCol.getSrid() != 0)
					{
						try
						{
							// If this is an EPSG number, we will use it
							if (geomCol.getAuthName() != null && geomCol.getAuthName().equals("EPSG"))
							{
								feature.setStringAttribute(attr, "EPSG:" + geomCol.getSrid());
							}
							else
							{
								// A non-EPSG authority has its OGC WKT converted by the coordinate
								// system manager; a failed conversion is logged and the attribute
								// is skipped.
								feature.setStringAttribute(attr, gCoordSysMan.defineCoordSysFromOGCDef("", geomCol.getSrsWKT()));
							}
						}
						catch (Exception e)
						{
							gLogFile.logMessageString("Teradata (JDBC): failed to set Spatial Reference System " + e.getMessage(), 1);
						}
					}
				}
				else if (attr.equals("fme_num_entries"))
				{
					// The count is 0 when the count query fails, because getRowCount swallows the
					// error.
					feature.setIntAttribute(attr, getRowCount(def));
				}
				else if (attr.equals("fme_extents"))
				{
					getExtentMetadata(def, feature);
				}
				else if (attr.equals("fme_feature_identifier"))
				{
					getFeatureIdentifier(def, feature);
				}
				else if (attr.equals("fme_geometry"))
				{
					// Entry 0 is always no-geometry; a table with a geometry column adds the other
					// four geometry kinds in entries 1 to 4.
					feature.setStringAttribute("fme_geometry{0}", "fme_no_geom");
					if (def.getGeometryColumn() != null)
					{
						feature.setStringAttribute("fme_geometry{1}", "fme_point");
						feature.setStringAttribute("fme_geometry{2}", "fme_line");
						feature.setStringAttribute("fme_geometry{3}", "fme_area");
						feature.setStringAttribute("fme_geometry{4}", "fme_collection");
					}
				}
				else
				{
					throw new Exception("Teradata (JDBC): metadata error, invalid attribute name: " + attr);
				}
			}
			feature.setFeatureType(def.getTableName());
			this.tableList_.remove(0);
			return feature;
		}

		// With no open result set, reading starts on the head of the queue.
		if (this.readResult_ == null)
		{
			String nextTable = this.tableList_.get(0);
			// In SQL mode, text that does not begin with select is run only for its side effect
			// and yields no features; the queue head is left in place.
			if (this.hasExecuteSQL_ && !nextTable.trim().toLowerCase().startsWith("select"))
			{
				try
				{
					Statement stmt = this.teradataConnection_.createStatement();
					try
					{
						stmt.setQueryTimeout(this.queryTimeout_);
						stmt.execute(nextTable);
					}
					finally
					{
						stmt.close();
					}
				}
				catch (SQLException e)
				{
					int ecode = e.getErrorCode();
					// Error codes 3513 and 3514 end reading quietly with null; any other SQL error
					// is rethrown with the statement text.
					if (ecode == 3513 || ecode == 3514)
					{
						return null;
					}
					throw new Exception("Teradata (JDBC): failed to execute query " + this.tableList_.get(0), e);
				}
				return null;
			}
			this.currentTable_ = TeradataCommon.introspect(nextTable, this.dataset_, gLogFile, this.teradataConnection_, false, this.hasExecuteSQL_, this.queryTimeout_);

			String sql = null;
			if (this.hasExecuteSQL_)
			{
				// In SQL mode the introspected definition's table name holds the query itself, and
				// it is run as is.
				sql = this.currentTable_.getTableName();
			}
			else
			{
				// Table mode selects every introspected column in order, so the row loop below can
				// fetch each one by name.
				String geometryColumn = "";
				sql = "SELECT ";

				// Build a list of columns, remembering the geometry column for the spatial filter
				for (Iterator<TeradataColumnDefinition> i = this.currentTable_.getColumns().iterator(); i.hasNext(); )
				{
					TeradataColumnDefinition col = i.next();
					if (col.isGeometry())
					{
						geometryColumn = col.escapeName();
						sql += geometryColumn;
					}
					else
					{
						sql += col.escapeName();
					}
					// Don't add a comma on the last element of the list
					if (i.hasNext()) sql += ", ";
				}

				sql += " FROM " + this.currentTable_.escapeTableName();
				if (this.whereClause_ != null)
				{
					sql += " WHERE (" + this.whereClause_ + ")";
				}

				if (this.intersectEnvelope_ != null)
				{
					if (this.currentTable_.getGeometryColumn() == null)
					{
						throw new Exception("Teradata (JDBC): Spatial filtering is not valid on non-spatial object '%0'".replace("%0", this.currentTable_.getTableName()));
					}

					// The spatial predicate is joined to the where clause with AND, or starts the
					// WHERE when there is none. For example, where A > 1 gives WHERE (A > 1) AND
					// geom.ST_Intersects(NEW SYSUDTLIB.ST_Geometry('POLYGON(...)', srid)) = 1.
					sql += (this.whereClause_ == null) ? " WHERE " : " AND ";
					sql += geometryColumn + ".ST_Intersects(NEW SYSUDTLIB.ST_Geometry('" + this.intersectEnvelope_ + "'";
					int srid = this.currentTable_.getGeometryColumn().getSrid();
					// With an SRID of 0, the geometry constructor gets no SRID argument.
					if (srid != 0)
					{
						sql += ", " + srid;
					}
					sql += ")) = 1";
				}
			}

			// On failure the statement is closed here. On success it stays open with readResult_
			// and is closed when the table runs out, or by abort or resetConstraints.
			Statement stmt = this.teradataConnection_.createStatement();
			try
			{
				stmt.setQueryTimeout(this.queryTimeout_);
				this.readResult_ = stmt.executeQuery(sql);
			}
			catch (Exception e)
			{
				stmt.close();
				throw e;
			}
		}

		// Each call returns at most one row. The column's type code picks the JDBC getter and the
		// type used for nulls.
		if (this.readResult_.next())
		{
			for (TeradataColumnDefinition col : this.currentTable_.getColumns())
			{
				String attribName = col.getName();
				String type = col.getType();

				if (type.equals("CO"))
				{
					Clob clob = this.readResult_.getClob(attribName);
					if (clob == null)
					{
						feature.setAttributeNullWithType(attribName, IFMEFeature.FME_ATTR_ENCODED_STRING);
						continue;
					}
					try
					{
						Reader reader = clob.getCharacterStream();
						char[] clobData = null;
						try
						{
							// The buffer is sized to the Clob length. The loop keeps reading until
							// the buffer is full or the reader returns nothing more, because one
							// read may return fewer characters.
							clobData = new char[(int)clob.length()];
							for (int n = 0, r; n < clobData.length && (r = reader.read(clobData, n, clobData.length - n)) > 0; n += r)
							{
							}
						}
						finally
						{
							reader.close();
						}
						feature.setStringAttribute(attribName, new String(clobData));
					}
					finally
					{
						// The Clob is freed even when reading it fails.
						clob.free();
					}
				}
				else if (type.equals("CF") || type.equals("CV"))
				{
					String val = this.readResult_.getString(attribName);
					if (this.readResult_.wasNull())
					{
						feature.setAttributeNullWithType(attribName, IFMEFeature.FME_ATTR_ENCODED_STRING);
					}
					else
					{
						if (type.equals("CF"))
						{
							// Fixed-width values lose only trailing blanks, so 'AB  ' becomes 'AB'
							// while leading blanks stay.
							val = val.replaceAll(" +$", "");	// Strip trailing spaces
						}
						feature.setStringAttribute(attribName, val);
					}
				}
				else if (type.equals("BF") || type.equals("BV") || type.equals("BO"))
				{
					byte[] b = this.readResult_.getBytes(attribName);
					if (this.readResult_.wasNull())
					{
						feature.setAttributeNullWithType(attribName, IFMEFeature.FME_ATTR_ENCODED_STRING);
					}
					else
					{
						feature.setByteArrayAttribute(attribName, b);
					}
				}
				else if (col.isGeometry())
				{
					String wellknown = this.readResult_.getString(attribName);
					if (!this.readResult_.wasNull())
					{
						// Geometry data may come back as a Clob instead of a string
						if (wellknown.contains("Clob"))
						{
							Clob clob = this.readResult_.getClob(attribName);
							try
							{
								char geoData[] = new char[(int)clob.length()];
								Reader reader = clob.getCharacterStream();
								try
								{
									for (int n = 0, r; n < geoData.length && (r = reader.read(geoData, n, geoData.length - n)) > 0; n += r)
									{
									}
								}
								finally
								{
									reader.close();
								}
								wellknown = new String(geoData);
							}
							finally
							{
								clob.free();
							}
						}
						// The flag attribute exists only during the WKT import and is removed
						// right after, so it does not stay on the output feature.
						feature.setStringAttribute("_ogc_do_not_simplify_single_item_collections_", "TRUE");
						feature.importGeometryFromOGCWKT(wellknown);
						feature.removeAttribute("_ogc_do_not_simplify_single_item_collections_");
					}

					// The coordinate system is set even when the geometry value is null. An EPSG
					// authority gives "EPSG:" plus the SRID; otherwise the column's WKT is
					// converted when it is non-empty.
					TeradataColumnDefinition geoCol = this.currentTable_.getGeometryColumn();
					if (geoCol.getAuthName() != null && geoCol.getAuthName().equals("EPSG"))
					{
						feature.setCoordSys("EPSG:" + this.currentTable_.getGeometryColumn().getSrid());
					}
					else
					{
						if (geoCol.getSrsWKT() != null && !geoCol.getSrsWKT().equals(""))
						{
							feature.setCoordSys(gCoordSysMan.defineCoordSysFromOGCDef("", geoCol.getSrsWKT()));
						}
					}
				}
				else if (type.equals("I") || type.equals("I2") || type.equals("I1") || type.equals("I8"))
				{
					// All four integer widths are read as long, and a null is typed int64.
					long val = this.readResult_.getLong(attribName);
					if (this.readResult_.wasNull())
					{
						feature.setAttributeNullWithType(attribName, IFMEFeature.FME_ATTR_INT64);
					}
					else
					{
						feature.setLongAttribute(attribName, val);
					}
				}
				else if (type.equals("F") || type.equals("D"))
				{
					double val = this.readResult_.getDouble(attribName);
					if (this.readResult_.wasNull())
					{
						feature.setAttributeNullWithType(attribName, IFMEFeature.FME_ATTR_REAL64);
					}
					else
					{
						feature.setDoubleAttribute(attribName, val);
					}
				}
				else if (type.equals("DA"))
				{
					Date date = this.readResult_.getDate(attribName);
					if (this.readResult_.wasNull())
					{
						feature.setAttributeNullWithType(attribName, IFMEFeature.FME_ATTR_ENCODED_STRING);
					}
					else
					{
						// Calendar months are zero-based, hence the +1. The result is eight digits
						// (year, month, day), each zero-padded, in the default time zone.
						Calendar cal = Calendar.getInstance();
						cal.setTime(date);
						feature.setStringAttribute(attribName, String.format("%04d%02d%02d",
								cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
					}
				}
				else
				{
					// Unknown types are logged and left off the feature; the row is still
					// returned.
					gLogFile.logMessageString("Teradata (JDBC): invalid attribute type " + type + ", " + this.currentTable_.getTableName() + "." + attribName, 1);
				}
			}
			feature.setFeatureType(this.currentTable_.getTableName());
			return feature;
		}

		// Current table is exhausted; move on to the next one
		if (this.tableList_.size() > 0)
		{
			// The finished table is removed from the head of the queue and its statement closed.
			// The recursive read then opens the next table, or returns null once the queue is
			// empty.
			this.tableList_.remove(0);
		}

		if (this.readResult_.getStatement() != null)
		{
			this.readResult_.getStatement().close();
		}
		else
		{
			this.readResult_.close();
		}
		this.readResult_ = null;
		this.currentTable_ = null;
		this.hasData_ = false;
		return read(feature);
	}

	@Override
	public IFMEFeature readSchema(IFMEFeature feature) throws Exception
	{
		try
		{
			return readSchemaHelper(feature);
		}
		catch (Exception e)
		{
			// When listing all tables, the full stack trace is logged at level 2 before the error
			// is rethrown.
			if (this.retrieveAllTableNames_)
			{
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				gLogFile.logMessageString(sw.toString(), 2);
			}
			throw e;
		}
	}

	public IFMEFeature readSchemaHelper(IFMEFeature feature) throws Exception
	{
		// The same feature object is reused, so any attributes from the previous schema are
		// cleared first.
		feature.resetFeature();

		if (this.getFullTableListOnNextReadSchema_)
		{
			this.getFullTableListOnNextReadSchema_ = false;
			// Escape search pattern wildcards in the dataset name
			DatabaseMetaData metaData = this.teradataConnection_.getMetaData();
			// Only tables and views are listed, and column 3 of each metadata row is the table
			// name.
			ResultSet tables = metaData.getTables(null, JdbcCommon.escapeSearchString(this.dataset_, this.teradataConnection_), null, new String[] { "TABLE", "VIEW" });
			try
			{
				while (tables.next())
				{
					this.tableList_.add(tables.getString(3));
				}
			}
			finally
			{
				tables.close();
			}
		}

		if (this.tableList_.size() == 0)
		{
			return null;
		}

		// The head is removed before introspection, so a table that fails is not tried again.
		String tableName = this.tableList_.remove(0);
		boolean isSpatial = false;
		try
		{
			feature.setFeatureType(tableName);
			TeradataTableDefinition def = TeradataCommon.introspect(tableName, this.dataset_, gLogFile, this.teradataConnection_, false, this.hasExecuteSQL_, this.queryTimeout_);

			if (!this.retrieveAllTableNames_)
			{
				// Entry 0 of the geometry list is the none kind; a geometry column adds seven more
				// kinds in entries 1 to 7.
				feature.setStringAttribute("fme_geometry{0}", "teradata_none");
			}
			for (Iterator<TeradataColumnDefinition> i = def.getColumns().iterator(); i.hasNext(); )
			{
				TeradataColumnDefinition col = i.next();
				String type = col.getColumnType();
				String attrName = col.getName();
				if (col.isGeometry())
				{
					isSpatial = true;	// Identify at least one geometry column
					if (!this.retrieveAllTableNames_)	// Geometry types are not calculated when we get all the table definitions
					{
						feature.setStringAttribute("fme_geometry{1}", "teradata_point");
						feature.setStringAttribute("fme_geometry{2}", "teradata_line");
						feature.setStringAttribute("fme_geometry{3}", "teradata_polygon");
						feature.setStringAttribute("fme_geometry{4}", "teradata_multipoint");
						feature.setStringAttribute("fme_geometry{5}", "teradata_multiline");
						feature.setStringAttribute("fme_geometry{6}", "teradata_multipolygon");
						feature.setStringAttribute("fme_geometry{7}", "teradata_collection");
					}
				}
				else if (type != null)
				{
					if (!this.retrieveAllTableNames_)
					{
						// Each typed non-geometry column becomes an attribute whose value is its
						// column type.
						feature.setSequencedAttribute(attrName, type);
					}
				}
				else if (!this.retrieveAllTableNames_)
				{
					gLogFile.logMessageString("Teradata (JDBC): readSchema encountered invalid column '" + attrName + "'", 1);
				}
			}
		}
		catch (Exception e)
		{
			// When listing all tables, a failing table is logged and skipped by recursing to the
			// next one; otherwise the error propagates.
			if (this.retrieveAllTableNames_)
			{
				gLogFile.logMessageString("Teradata (JDBC) Reader: Failed to read schema for '%0'.  Skipping table and continuing".replace("%0", tableName), 1);
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				gLogFile.logMessageString(sw.toString(), 1);
				return readSchema(feature);
			}
			else
			{
				throw e;
			}
		}

		// Returned in every case except the spatial reader listing all tables with no geometry
		// column found; a table of only numeric columns is skipped there.
		if (isSpatial || !this.spatialReader_ || !this.retrieveAllTableNames_)
		{
			return feature;
		}

		// The spatial reader skips non-spatial tables when listing all tables
		return readSchema(feature);
	}

	@Override
	public boolean spatialEnabled()
		throws Exception
	{
		return true;
	}

	@Override
	public boolean getProperties(String propertyName, ArrayList output)
		throws Exception
	{
		// The output is a flat list of name/value pairs, such as fme_search_type then
		// fme_all_features. '*' appends every group in order, and the result is false only for an
		// unrecognised name.
		output.clear();
		boolean got = false;
		if (propertyName.equals("fme_search_type") || propertyName.equals("*"))
		{
			output.add("fme_search_type");
			output.add("fme_all_features");
			output.add("fme_search_type");
			output.add("fme_envelope_intersects");
			output.add("fme_search_type");
			output.add("fme_metadata");
			output.add("fme_search_type");
			output.add("fme_execute_sql");
			output.add("fme_search_type");
			output.add("fme_db_join");
			got = true;
		}

		if (propertyName.equals("fme_all_features") || propertyName.equals("*"))
		{
			output.add("fme_all_features");
			output.add("fme_feature_type");
			output.add("fme_all_features");
			output.add("fme_where");
			got = true;
		}

		if (propertyName.equals("fme_envelope_intersects") || propertyName.equals("*"))
		{
			output.add("fme_envelope_intersects");
			output.add("fme_feature_type");
			output.add("fme_envelope_intersects");
			output.add("fme_where");
			got = true;
		}

		if (propertyName.equals("fme_metadata") || propertyName.equals("*"))
		{
			output.add("fme_metadata");
			output.add("fme_geometry");
			output.add("fme_metadata");
			output.add("fme_contains_spatial_column");
			output.add("fme_metadata");
			output.add("fme_feature_identifier");
			output.add("fme_metadata");
			output.add("fme_feature_type");
			output.add("fme_metadata");
			output.add("fme_num_entries");
			output.add("fme_metadata");
			output.add("fme_coordinate_system");
			output.add("fme_metadata");
			output.add("fme_extents");
			got = true;
		}

		if (propertyName.equals("fme_execute_sql") || propertyName.equals("*"))
		{
			output.add("fme_execute_sql");
			output.add("fme_sql_statement");
			got = true;
		}

		if (propertyName.equals("fme_db_join") || propertyName.equals("*"))
		{
			output.add("fme_db_join");
			output.add("fme_feature_type");
			output.add("fme_db_join");
			output.add("fme_select_columns");
			output.add("fme_db_join");
			output.add("fme_key_columns");
			output.add("fme_db_join");
			output.add("fme_key_values");
			got = true;
		}
		return got;
	}

	@Override
	public void resetConstraints()
		throws Exception
	{
		try
		{
			// The result set is closed before its statement. Errors are only logged, and the
			// fields below are reset either way.
			if (this.readResult_ != null)
			{
				Statement stmt = this.readResult_.getStatement();
				this.readResult_.close();
				if (stmt != null)
				{
					stmt.close();
				}
			}
		}
		catch (Exception e)
		{
			gLogFile.logMessageString("Teradata (JDBC): constraint error: "+ e.getMessage(), 1);
		}

		this.readResult_ = null;
		this.currentTable_ = null;
		this.whereClause_ = null;
		this.intersectEnvelope_ = null;
		this.metadataList_  = null;
		this.tableList_.clear();
		this.executeSQL_ = null;
		this.hasExecuteSQL_ = false;
		// Auto-commit goes back to the default here; setConstraints switches the live connection
		// at its end.
		this.useAutoCommit_ = true;
	}

	@Override
	public void setConstraints(IFMEFeature parameters)
		throws Exception
	{
		// Every constraint starts from a reset state, so filters from an earlier search never
		// carry into this one.
		resetConstraints();

		// Stops a later open from refilling the queue from its parameters.
		this.setConstraintsSet_ = true;

		String searchType = parameters.getStringAttribute("fme_search_type");
		if (searchType.equals("fme_all_features"))
		{
			IFMEStringArray stringArray = gSession.createStringArray();
			try
			{
				parameters.getListAttribute("fme_feature_type", stringArray);
				this.tableList_.clear();
				for (int i = 0; i < stringArray.entries(); ++i)
				{
					this.tableList_.add(stringArray.getElement(i));
				}
			}
			finally
			{
				stringArray.dispose();
				stringArray = null;
			}

			try
			{
				// A missing fme_where is expected to throw and is ignored; an empty clause is
				// ignored as well.
				String whereClause = parameters.getStringAttribute("fme_where");
				if (whereClause.length() > 0)
				{
					this.whereClause_ = whereClause;
				}
			}
			catch (Exception e)
			{
				/* Not specified */
			}
		}
		else if (searchType.equals("fme_envelope_intersects"))
		{
			IFMEStringArray stringArray = gSession.createStringArray();
			try
			{
				parameters.getListAttribute("fme_feature_type", stringArray);
				this.tableList_.clear();
				for (int i = 0; i < stringArray.entries(); ++i)
				{
					this.tableList_.add(stringArray.getElement(i));
				}
			}
			finally
			{
				stringArray.dispose();
				stringArray = null;
			}

			try
			{
				String whereClause = parameters.getStringAttribute("fme_where");
				if (whereClause.length() > 0)
				{
					this.whereClause_ = whereClause;
				}
			}
			catch (Exception e)
			{
				/* Not specified */
			}

			// The bounding box of the constraint geometry becomes the envelope polygon, with the
			// same corner order open uses.
			if (parameters.getGeometry() != null)
			{
				IFMEPoint minLimit = gSession.geometryTools().createPoint();
				IFMEPoint maxLimit = gSession.geometryTools().createPoint();
				try
				{
					parameters.getGeometry().bounds(minLimit, maxLimit);
					this.intersectEnvelope_ = String.format("POLYGON((%1$f %2$f, %1$f %3$f, %4$f %3$f, %4$f %2$f, %1$f %2$f))", minLimit.getX(), minLimit.getY(), maxLimit.getY(), maxLimit.getX());
				}
				finally
				{
					minLimit.dispose();
					minLimit = null;

					maxLimit.dispose();
					maxLimit = null;
				}
			}
			else
			{
				// With no geometry, the search goes ahead without a spatial filter after logging.
				gLogFile.logMessageString("Teradata (JDBC): constraint error: invalid envelope", 1);
			}
		}
		else if (searchType.equals("fme_metadata"))
		{
			IFMEStringArray stringArray = gSession.createStringArray();
			try
			{
				parameters.getListAttribute("fme_feature_type", stringArray);
				this.tableList_.clear();
				for (int i = 0; i < stringArray.entries(); ++i)
				{
					this.tableList_.add(stringArray.getElement(i));
				}
			}
			finally
			{
				stringArray.dispose();
				stringArray = null;
			}

			// Only the six recognised metadata names on the constraint feature are kept; any other
			// attribute names are ignored.
			this.metadataList_ = new ArrayList<String>();
			ArrayList attributes = new ArrayList();
			parameters.getAllAttributeNames(attributes);
			for (int i = 0; i < attributes.size(); ++i)
			{
				String attr = (String) attributes.get(i);
				if (attr.equals("fme_geometry")
						|| attr.equals("fme_num_entries")
						|| attr.equals("fme_feature_identifier")
						|| attr.equals("fme_coordinate_system")
						|| attr.equals("fme_contains_spatial_column")
						|| attr.equals("fme_extents"))
				{
					this.metadataList_.add(attr);
				}
			}

			// Default list when no metadata attributes were requested
			if (this.metadataList_.size() == 0)
			{
				this.metadataList_.add("fme_extents");
				this.metadataList_.add("fme_geometry");
				this.metadataList_.add("fme_num_entries");
				this.metadataList_.add("fme_feature_identifier");
				this.metadataList_.add("fme_coordinate_system");
				this.metadataList_.add("fme_contains_spatial_column");
			}
		}
		else if (searchType.equals("fme_execute_sql"))
		{
			// The statement is queued for the next read. Auto-commit is turned off, so its work is
			// committed at close or when auto-commit is turned back on.
			this.executeSQL_ = parameters.getStringAttribute("fme_sql_statement");
			this.hasExecuteSQL_ = true;
			this.useAutoCommit_ = false;
		}
		else if (searchType.equals("fme_db_join"))
		{
			// Builds a join query from the first feature type, the selected columns (or * when
			// none are given), and an equality for each key column. Columns A and B with values 1
			// and x give WHERE A = '1' AND B = 'x', before identifier quoting.
			String tableName = parameters.getStringAttribute("fme_feature_type{0}");

			String sql = "SELECT ";
			IFMEStringArray stringArray = gSession.createStringArray();
			try
			{
				parameters.getListAttribute("fme_select_columns", stringArray);
				if (stringArray.entries() == 0)
				{
					sql += "*";
				}
				else
				{
					for (int i = 0; i < stringArray.entries(); ++i)
					{
						if (i > 0)
						{
							sql += ",";
						}
						sql += TeradataCommon.escapeAndQuoteIdentifier(stringArray.getElement(i));
					}
				}
			}
			finally
			{
				stringArray.dispose();
				stringArray = null;
			}

			sql += " FROM "; 
			sql += TeradataCommon.escapeAndQuoteIdentifier(tableName);
			sql += " WHERE ";

			IFMEStringArray columnArray = gSession.createStringArray();
			IFMEStringArray valueArray = gSession.createStringArray();
			try
			{
				parameters.getListAttribute("fme_key_columns", columnArray);
				parameters.getListAttribute("fme_key_values", valueArray);
				// Values are paired with key columns by position.
				for (int i = 0; i < columnArray.entries(); ++i)
				{
					if (i > 0)
					{
						sql += " AND ";
					}
					sql += TeradataCommon.escapeAndQuoteIdentifier(columnArray.getElement(i)) + " = ";
					sql += '\'' + TeradataCommon.escapeStringLiteral(valueArray.getElement(i)) + '\'';
				}
			}
			finally
			{
				columnArray.dispose();
				columnArray = null;
				valueArray.dispose();
				valueArray = null;
			}
			// Because this query begins with SELECT, read runs it as a row query rather than as a
			// side-effect statement.
			this.executeSQL_ = sql;
			this.hasExecuteSQL_ = true;
		}
		else
		{
			gLogFile.logMessageString("setConstraints() error: the attribute 'fme_search_type' was set to the invalid/unsupported value '" + searchType + "'", 2);
		}

		// Apply the requested auto-commit mode, committing pending work first
		if (this.teradataConnection_ != null)
		{
			// Switching from manual to auto-commit commits pending work first; switching the other
			// way needs no commit.
			boolean autoCommit = this.teradataConnection_.getAutoCommit();
			if (this.useAutoCommit_ != autoCommit)
			{
				if (this.useAutoCommit_ && !autoCommit)
				{
					this.teradataConnection_.commit();
				}
				this.teradataConnection_.setAutoCommit(this.useAutoCommit_);
			}
		}
	}

	/**
	 * Returns 0 both for an empty table and when the count query fails; failures are logged at
	 * level 2, not thrown.
	 */
	private int getRowCount(TeradataTableDefinition table)
	{
		int rowCount = 0;
		try
		{
			String sql = "SELECT COUNT(*) FROM " + table.escapedQuotedQualifiedTablename();
			Statement stmt = this.teradataConnection_.createStatement();
			try
			{
				stmt.setQueryTimeout(this.queryTimeout_);
				ResultSet rows = stmt.executeQuery(sql);
				try
				{
					if (rows.next())
					{
						rowCount = rows.getInt(1);
					}
					else
					{
						gLogFile.logMessageString("Teradata (JDBC): row count failed", 2);
					}
				}
				finally
				{
					rows.close();
				}
			}
			finally
			{
				stmt.close();
			}
		}
		catch (Exception e)
		{
			gLogFile.logMessageString("Teradata (JDBC): row count failed Provider error: "+ e.getMessage(), 2);
		}
		return rowCount;
	}

	private void getExtentMetadata(TeradataTableDefinition def, IFMEFeature feature)
	   throws Exception
   {
		// Non-spatial tables get no extents.
		if (def.getGeometryColumn() == null) return;

		String colname = def.getGeometryColumn().escapeName();

		// Aggregates the bounding rectangle of every geometry in the table into one overall box.
		String sql = String.format("SELECT MIN(%s.ST_Mbr().xmin()), MIN(%s.ST_Mbr().ymin()), MAX(%s.ST_Mbr().xmax()), MAX(%s.ST_Mbr().ymax()) FROM %s",
					colname, colname, colname, colname, def.escapedQuotedQualifiedTablename());

		Statement stmt = this.teradataConnection_.createStatement();
		try
		{
			stmt.setQueryTimeout(this.queryTimeout_);
			ResultSet rs = stmt.executeQuery(sql);
			try
			{
				double x, y, x2, y2;
				if (rs.next())
				{
					x = rs.getDouble(1);
					// A null aggregate, as from a table with no non-null geometries, leaves the
					// feature without extents.
					if (rs.wasNull()) return;
					y = rs.getDouble(2);
					if (rs.wasNull()) return;
					x2 = rs.getDouble(3);
					if (rs.wasNull()) return;
					y2 = rs.getDouble(4);
					if (rs.wasNull()) return;
				}
				else
				{
					return;
				}

				// Extents are stored both as four attributes and as a closed five-point rectangle;
				// min 0,0 and max 10,5 give (0 0, 0 5, 10 5, 10 0, 0 0).
				feature.setDoubleAttribute("fme_min_x", x);
				feature.setDoubleAttribute("fme_min_y", y);
				feature.setDoubleAttribute("fme_max_x", x2);
				feature.setDoubleAttribute("fme_max_y", y2);
				feature.add2DCoordinate(x, y);
				feature.add2DCoordinate(x, y2);
				feature.add2DCoordinate(x2, y2);
				feature.add2DCoordinate(x2, y);
				feature.add2DCoordinate(x, y);
			}
			finally
			{
				rs.close();
			}
		}
		finally
		{
			stmt.close();
		}
	}

	private void getFeatureIdentifier(TeradataTableDefinition table, IFMEFeature feature)
		throws Exception
	{
		ResultSet pkeys = null;
		try
		{
			DatabaseMetaData metadata = this.teradataConnection_.getMetaData();
			// Asks for the best row identifier with session scope, excluding nullable columns.
			pkeys = metadata.getBestRowIdentifier(null, table.getDatasetName(), table.getTableName(), DatabaseMetaData.bestRowSession, false);
		}
		catch (SQLException e)
		{
			// A failed metadata query is logged, and the feature is left without an identifier.
			gLogFile.logMessageString("Teradata (JDBC) Writer: Feature identifier query failed.  Provider error: "+ e.getMessage(), 1);
			return;
		}

		try
		{
			while (pkeys.next())
			{
				// In JDBC's best-row-identifier result, column 3 is the SQL data type and column 2
				// the column name. The first INTEGER or SMALLINT column becomes the identifier,
				// and other types are skipped.
				int sqlType = pkeys.getInt(3);
				if (sqlType != java.sql.Types.INTEGER && sqlType != java.sql.Types.SMALLINT)
				{
					continue;
				}
				feature.setStringAttribute("fme_feature_identifier", pkeys.getString(2));
				return;
			}
		}
		finally
		{
			pkeys.close();
		}
	}
}
