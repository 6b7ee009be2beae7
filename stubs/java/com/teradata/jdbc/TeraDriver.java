// Stands in for the Teradata JDBC driver (com.teradata.jdbc.TeraDriver): accepts the jdbc:teradata://
// URL the plug-ins build and hands their SQL on to one in-memory H2 database of this JVM, where the
// URL's DATABASE is a schema (the session's default). It rewrites only the Teradata-only syntax the
// plug-ins send (LOCKING modifiers, DELETE ... ALL, UNIQUE PRIMARY INDEX, Teradata type names) and
// reports column types under Teradata's names. dbc.dbcinfo answers the version query. Spatial SQL
// (SYSSPATIAL tables, ST_Geometry) is not answered. -Dteradata.h2=PATH keeps the database in files at PATH
// instead (so that separate runs share it).
package com.teradata.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeraDriver implements java.sql.Driver {
    static final String H2 = "jdbc:h2:" + System.getProperty("teradata.h2", "mem:teradata") + ";DB_CLOSE_DELAY=-1;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

    static {
        try {
            DriverManager.registerDriver(new TeraDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        Matcher m = Pattern.compile("DATABASE=([^,]*)").matcher(url);
        Connection c = DriverManager.getConnection(H2, "sa", "");
        try (Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA IF NOT EXISTS DBC");
            s.execute("CREATE TABLE IF NOT EXISTS DBC.DBCINFO(InfoKey VARCHAR(30) PRIMARY KEY, InfoData VARCHAR(30))");
            s.execute("MERGE INTO DBC.DBCINFO VALUES ('VERSION', '16.20.53.07')");
            if (m.find() && !m.group(1).isEmpty()) {
                s.execute("CREATE SCHEMA IF NOT EXISTS " + quote(m.group(1)));
                s.execute("SET SCHEMA " + quote(m.group(1)));
            }
        }
        return wrap(c, Connection.class);
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The plug-ins' Teradata SQL as H2 takes it. */
    public static String sql(String s) {
        s = s.replaceFirst("(?is)^\\s*LOCKING\\s+(TABLE\\s+)?\\S+\\s+FOR\\s+(ACCESS|WRITE)\\s*", "");
        if (s.isEmpty()) return "SELECT 1"; // a lock on its own
        s = s.replaceFirst("(?is)^DELETE\\s+(\\S+)\\s*\\.\\s*(\\S+)\\s+ALL$", "DELETE FROM $1.$2");
        s = s.replaceFirst("(?is)\\)\\s*UNIQUE PRIMARY INDEX\\s*\\((.*)\\)$", ", PRIMARY KEY($1))");
        return s.replaceAll("(?i) CHARACTER SET \\w+", "").replaceAll("(?i)\\bBYTEINT\\b", "TINYINT")
            .replaceAll("(?i)\\bVARBYTE\\(", "VARBINARY(").replaceAll("(?i)\\bBYTE\\(", "BINARY(");
    }

    /** A column's type as Teradata's driver names it. */
    static String typeName(int type, String h2Name) {
        return switch (type) {
            case Types.VARCHAR -> "VARCHAR";
            case Types.CHAR -> "CHAR";
            case Types.TINYINT -> "BYTEINT";
            case Types.DOUBLE, Types.FLOAT, Types.REAL -> "FLOAT";
            case Types.NUMERIC, Types.DECIMAL -> "DECIMAL";
            case Types.CLOB -> "CLOB";
            case Types.BLOB -> "BLOB";
            case Types.VARBINARY -> "VARBYTE";
            case Types.BINARY -> "BYTE";
            default -> h2Name;
        };
    }

    /** H2's object behind the JDBC interface it is used through, with the SQL and type names rewritten. */
    @SuppressWarnings("unchecked")
    static <T> T wrap(Object target, Class<T> iface) {
        return (T) Proxy.newProxyInstance(TeraDriver.class.getClassLoader(), new Class<?>[] {iface}, (p, m, a) -> {
            if (a != null && a.length > 0 && a[0] instanceof String s && m.getName().matches("execute\\w*|prepareStatement|addBatch"))
                a[0] = sql(s);
            if (target instanceof ResultSetMetaData md && m.getName().equals("getColumnTypeName"))
                return typeName(md.getColumnType((Integer) a[0]), md.getColumnTypeName((Integer) a[0]));
            Object r;
            try {
                r = m.invoke(target, a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Class<?> t = m.getReturnType();
            return r != null && (t == Statement.class || t == java.sql.PreparedStatement.class || t == ResultSet.class
                || t == ResultSetMetaData.class) ? wrap(r, t) : r;
        });
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:teradata://");
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 16;
    }

    @Override
    public int getMinorVersion() {
        return 20;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() {
        return Logger.getGlobal();
    }
}
