package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeobjects.IFMEStringArray;

import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class JdbcCommon {

  public static String getStringDirective(
      final IFMEMappingFile mappingFile, final String key, final String defaultValue) {
    // Any exception thrown by fetchString is swallowed and defaultValue is returned in its place.
    try {
      return mappingFile.fetchString(key);
    } catch (Exception ignored) {
      return defaultValue;
    }
  }

  // Decode from FME parsable text before returning.
  public static String getWwjdStringDirective(
      final IFMEMappingFile mappingFile,
      final IFMESession session,
      final String key,
      final String deflt) {
    String intermediate = getStringDirective(mappingFile, key, deflt);
    // The default also goes through decoding, so callers must supply it in FME parsable form.
    return session.decodeFromFMEParsableText(intermediate);
  }

  public static Integer getIntDirective(
      final IFMEMappingFile mappingFile, final String key, final Integer defaultValue)
      throws NumberFormatException {
    // defaultValue must be non-null. A present but non-numeric value throws NumberFormatException
    // rather than falling back to the default.
    return Integer.parseInt(getStringDirective(mappingFile, key, defaultValue.toString()));
  }

  public static void logMessage(
      final IFMESession sess,
      final IFMELogFile log,
      final int errnum,
      final int sevnum,
      final Object... args) {
    // The string array holds the message substitution values.
    // We protect against native memory leaks via 'try/finally' block.
    IFMEStringArray substitutions = sess.createStringArray();
    try { // Protect against leaking native memory.
      for (Object subsObj : args) {
        if (subsObj != null) {
          substitutions.append(subsObj.toString());
        } else {
          // Null arguments become the text "<null>", so later substitution values keep their
          // positions.
          substitutions.append("<null>");
        }
      }
      log.logMessage(errnum, substitutions, sevnum);
    } finally {
      // This runs even when logMessage throws, so the native array is always released.
      substitutions.dispose();
      substitutions = null;
    }
  }

  public static Connection openConnection(
      final String url,
      final IFMEMappingFile mappingFile,
      final IFMESession session,
      final IFMELogFile logFile)
      throws Exception {
    // Centralized connection creation.
    // Creates the connection with auto-commit disabled.
    Properties connectionProps = new Properties();
    String db_user = getWwjdStringDirective(mappingFile, session, JdbcPriv.kUsername, "");
    // An empty user or password leaves the property unset, so credentials come only from the URL
    // or the driver.
    if (db_user.length() > 0) {
      connectionProps.setProperty("user", db_user);
    }
    String db_pass = getWwjdStringDirective(mappingFile, session, JdbcPriv.kPassword, "");
    if (db_pass.length() > 0) {
      connectionProps.setProperty("password", db_pass);
    }
    // Fall back to the system class loader when no context class loader is set.
    if (null == Thread.currentThread().getContextClassLoader()) {
      Thread.currentThread().setContextClassLoader(ClassLoader.getSystemClassLoader());
    }
    Connection conn = null;
    try {
      conn = DriverManager.getConnection(url, connectionProps);
    } catch (java.sql.SQLException sql_ex) {
      Throwable inner = sql_ex.getCause();
      // Only an UnknownHostException cause adds the extra severity-2 message. The original
      // exception is rethrown in every case.
      if (inner instanceof UnknownHostException) {
        // Issue a more diagnostic message when the server host cannot be found.
        logMessage(session, logFile, JdbcPriv.kMsg930000_FailedToLookUpHost, 2, url);
      }
      throw sql_ex; // Re-throw.
    }
    try {
      // The caller owns the returned connection and must commit and close it. If setAutoCommit
      // fails, the connection is closed before the rethrow.
      conn.setAutoCommit(false);
      return conn; // Java is owner.
    } catch (java.sql.SQLException sql_ex) {
      // Make sure we don't pass an open connection on exceptional exit.
      conn.close();
      throw sql_ex;
    }
  }

  // Add quotes around an identifier (a column or table name), and escape any quotes inside the string.
  public static String escapeAndQuoteIdentifier(final String identifier) {
    // For example, my"col becomes "my""col". A null identifier yields "null" inside quotes.
    String escaped = identifier == null ? null : identifier.replace("\"", "\"\"");
    return "\"" + escaped + "\"";
  }

  public static String escapeAndQuoteTableName(final String tableName) {
    String result = null;

    // "dbo.roads" becomes "dbo"."roads". Names with any other number of dots are quoted whole, so
    // "a.b.c" becomes "a.b.c" in one pair of quotes. A null name throws NullPointerException.
    String[] parts = tableName.split("\\.");

    if (parts.length == 2) {
      // This looks like a schema-owned table ("owner.table").
      result = escapeAndQuoteIdentifier(parts[0]) + "." + escapeAndQuoteIdentifier(parts[1]);
    } else {
      result = escapeAndQuoteIdentifier(tableName); // Valid for simple names, questionable for broken names.
    }

    return result;
  }

  // Escape a string literal, substituting pairs of single quotes for single quotes.
  public static String escapeStringLiteral(String input) {
    final String kInQuote = "'";
    final String kOutQuote = "''";

    // For example, O'Brien becomes O''Brien. A null input throws NullPointerException.
    return input.replace(kInQuote, kOutQuote);
  }

  // Add the driver's search string escape before wildcard characters
  // (underscore and percent sign).
  public static String escapeSearchString(String input, Connection conn) throws Exception {
    String escapeString = conn.getMetaData().getSearchStringEscape(); // Get what the driver provides.
    final String kInUnder = "_";
    final String kOutUnder = escapeString + kInUnder;
    final String kInPercent = "%";
    final String kOutPercent = escapeString + kInPercent;

    // With an escape of "\", the input a_b% becomes a\_b\%. The escape string itself is not
    // doubled.
    return input.replace(kInUnder, kOutUnder).replace(kInPercent, kOutPercent);
  }

}
