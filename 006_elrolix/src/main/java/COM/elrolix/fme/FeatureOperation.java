package COM.elrolix.fme;

/**
 * Reordering these constants changes their ordinal() and compareTo() results.
 */
enum FeatureOperation {
  // Opcodes for pending (cached) writes.
  INSERT, UPDATE, DELETE, MULTIPLE
}
