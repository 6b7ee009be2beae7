/*
 * How the writer treats a table before the first feature of its type is written.
 */
package COM.elrolix.fme;

enum TableHandlingMode {
    USE_EXISTING,
    CREATE_IF_MISSING,
    DROP_CREATE,
    TRUNCATE_EXISTING
}
