package COM.elrolix.fme;

/**
 * Backend helper class for Teradata databases.
 */
class TeradataBackendHelper extends JdbcBackendHelper {

    /**
     * Makes prepareForWriting commit right after each DROP TABLE and CREATE TABLE.
     */
    @Override
    public boolean requiresCommitAfterDdl()
    {
        return true;
    }
}
