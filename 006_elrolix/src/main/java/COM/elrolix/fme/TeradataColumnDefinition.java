package COM.elrolix.fme;

import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMEGeometryTools;
import COM.elrolix.fmeobjects.IFMELogFile;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Types;

/**
 * One column of a Teradata table: its name, its Teradata type code (CV, I, DA ... or ST_GEOMETRY),
 * the schema type it is defined with (varchar(20), integer ...) and its key and spatial settings.
 */
public final class TeradataColumnDefinition implements Cloneable
{

    /** Teradata type codes and the schema type names they are defined with, in pairs. */
    private static final String[] kTypes_ = { "CF", "char", "CV", "varchar", "CO", "clob",
        "BF", "byte", "BV", "varbyte", "BO", "blob", "I", "integer", "I1", "byteint",
        "I2", "smallint", "I8", "bigint", "F", "float", "D", "decimal", "DA", "date" };

    private String  name_          = null;
    private String  type_          = null;
    private String  columnType_    = null;
    private String  keyType_       = null;
    private boolean geometry_      = false;
    private boolean sqlKeyColumn_  = false;
    private int     length_        = 0;
    private int     scale_         = 0;
    private int     srid_          = 0;
    private int     authSrid_      = 0;
    private String  authName_      = null;
    private String  srsWKT_        = null;

    /**
     * Takes a driver type name (varchar) or a DEF value (varchar(10),prikey) and returns the
     * Teradata type code, or null when the type is not supported.
     */
    public static String columnToTeradataType(String spec)
    {
        if (spec == null)
            return null;
        String base = spec.toLowerCase().split(",")[0].split("\\(")[0].trim();
        for (int i = 0; i < kTypes_.length; i += 2)
        {
            if (kTypes_[i + 1].equals(base))
                return kTypes_[i];
        }
        return null;
    }

    @Override
    public TeradataColumnDefinition clone()
    {
        try
        {
            return (TeradataColumnDefinition) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }

    public String escapeName()
    {
        return TeradataCommon.escapeAndQuoteIdentifier(name_);
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public String getType()
    {
        return type_;
    }

    public void setType(String type)
    {
        type_ = type;
    }

    /**
     * The type the column was defined with, or else one made from its Teradata type code, length
     * and scale, such as varchar(20) or decimal(8,2). Null for an unsupported type.
     */
    public String getColumnType()
    {
        if (columnType_ != null || type_ == null)
            return columnType_;
        for (int i = 0; i < kTypes_.length; i += 2)
        {
            if (kTypes_[i].equals(type_))
            {
                if (type_.equals("D"))
                    return kTypes_[i + 1] + "(" + length_ + "," + scale_ + ")";
                if (type_.equals("CF") || type_.equals("CV") || type_.equals("BF") || type_.equals("BV"))
                    return kTypes_[i + 1] + "(" + length_ + ")";
                return kTypes_[i + 1];
            }
        }
        return null;
    }

    public void setColumnType(String columnType)
    {
        columnType_ = columnType;
    }

    /**
     * The type as CREATE TABLE takes it, such as VARCHAR(20) CHARACTER SET UNICODE; null when
     * the column has no supported type.
     */
    public String getColumnCreateType()
    {
        if (geometry_)
            return "SYSUDTLIB.ST_GEOMETRY";
        String columnType = getColumnType();
        if (columnType == null)
            return null;
        String code = columnToTeradataType(columnType);
        if ("CF".equals(code) || "CV".equals(code) || "CO".equals(code))
            return columnType.toUpperCase() + " CHARACTER SET UNICODE";
        return columnType.toUpperCase();
    }

    public String getKeyType()
    {
        return keyType_;
    }

    public void setKeyType(String keyType)
    {
        keyType_ = keyType;
    }

    public boolean isGeometry()
    {
        return geometry_;
    }

    public void setGeometry(boolean geometry)
    {
        geometry_ = geometry;
    }

    public boolean isSqlKeyColumn()
    {
        return sqlKeyColumn_;
    }

    public void setSqlKeyColumn(boolean sqlKeyColumn)
    {
        sqlKeyColumn_ = sqlKeyColumn;
    }

    public void setLength(int length)
    {
        length_ = length;
    }

    public void setScale(int scale)
    {
        scale_ = scale;
    }

    public int getSrid()
    {
        return srid_;
    }

    public void setSrid(int srid)
    {
        srid_ = srid;
    }

    public void setAuthSrid(int authSrid)
    {
        authSrid_ = authSrid;
    }

    public String getAuthName()
    {
        return authName_;
    }

    public void setAuthName(String authName)
    {
        authName_ = authName;
    }

    public String getSrsWKT()
    {
        return srsWKT_;
    }

    public void setSrsWKT(String srsWKT)
    {
        srsWKT_ = srsWKT;
    }

    /**
     * Binds the feature's value for this column to the statement at index: the geometry as OGC
     * WKT for the geometry column, else the attribute of the column's name, converted to the
     * column's type. A null or missing attribute binds SQL NULL; a date is read as YYYYMMDD.
     */
    public void prepare(IFMEFeature feature, PreparedStatement ps, int index, boolean spatialWriter,
            IFMEGeometryTools geomTools, IFMELogFile log) throws Exception
    {
        if (geometry_)
        {
            if (spatialWriter && feature.hasGeometry())
                ps.setString(index, feature.exportGeometryToOGCWKT());
            else
                ps.setNull(index, Types.CLOB);
            return;
        }

        String type = (type_ == null) ? "" : type_;
        if (feature.getAttributeNullMissingAndType(name_).isMissingOrNull())
        {
            int sqlType = Types.VARCHAR;
            if (type.equals("I") || type.equals("I1") || type.equals("I2") || type.equals("I8"))
                sqlType = Types.BIGINT;
            else if (type.equals("F"))
                sqlType = Types.DOUBLE;
            else if (type.equals("D"))
                sqlType = Types.DECIMAL;
            else if (type.equals("DA"))
                sqlType = Types.DATE;
            else if (type.equals("BF") || type.equals("BV") || type.equals("BO"))
                sqlType = Types.VARBINARY;
            ps.setNull(index, sqlType);
        }
        else if (type.equals("I") || type.equals("I1") || type.equals("I2") || type.equals("I8"))
        {
            ps.setLong(index, feature.getLongAttribute(name_));
        }
        else if (type.equals("F"))
        {
            ps.setDouble(index, feature.getDoubleAttribute(name_));
        }
        else if (type.equals("D"))
        {
            ps.setBigDecimal(index, new BigDecimal(feature.getStringAttribute(name_).trim()));
        }
        else if (type.equals("DA"))
        {
            String digits = feature.getStringAttribute(name_).replaceAll("[^0-9]", "");
            ps.setDate(index, java.sql.Date.valueOf(digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8)));
        }
        else if (type.equals("BF") || type.equals("BV") || type.equals("BO"))
        {
            ps.setBytes(index, feature.getByteArrayAttribute(name_));
        }
        else
        {
            ps.setString(index, feature.getStringAttribute(name_));
        }
    }
}
