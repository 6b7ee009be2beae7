package COM.elrolix.fme;

public class JdbcBackendHelper {
  // The JdbcBackendHelper class allows operations/accommodations that
  // cannot be specified in the JSON translation files.

  // Attempt to select an appropriate helper class.
  public static JdbcBackendHelper createHelper(final String jdbcUrl) {
    JdbcBackendHelper result = null;
    // The prefix match is case-sensitive, and a null URL throws NullPointerException.
    if (jdbcUrl.startsWith("jdbc:teradata://")) {
      result = new TeradataBackendHelper();
    } else {
      result = new JdbcBackendHelper();
    }
    return result;
  }

  public boolean requiresCommitAfterDdl() {
    return false;
  }

  // Identify any type string present in the prototypes for which the
  // correct DDL string is not free-standing.
  public String specializeCreateTableType(final String inTypeName) {
    // Only an exact, case-sensitive match is rewritten, so "DOUBLE" passes through unchanged.
    if (inTypeName.equals("double")) {
      return "double precision";
    } else {
      return inTypeName;
    }
  }
}
