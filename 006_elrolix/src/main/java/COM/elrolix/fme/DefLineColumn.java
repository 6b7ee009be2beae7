package COM.elrolix.fme;

/**
 * Both fields are package-private and stay null until assigned.
 */
class DefLineColumn {
  // This class is a simple representation for a collection of RDBMS column information.
  String name_;
  String type_;
}
