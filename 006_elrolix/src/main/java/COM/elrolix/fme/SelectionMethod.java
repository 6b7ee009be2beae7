/*
 * How an update or delete picks rows: equality on match columns, or an evaluated WHERE template.
 */
package COM.elrolix.fme;

enum SelectionMethod {
    MATCH_COLUMNS,
    BUILDER
}
