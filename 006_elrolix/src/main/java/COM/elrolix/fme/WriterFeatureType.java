/*
 * Holds one feature type's writer settings from DEFLINE keywords plus its insert-batching state;
 * copyDefLineParms yields a new type sharing those settings.
 */
package COM.elrolix.fme;

import java.sql.PreparedStatement;
import java.util.ArrayList;

class WriterFeatureType {
	public String name_;

	// From DEFLINE keywords...
	public TableHandlingMode tableHandling_ = TableHandlingMode.CREATE_IF_MISSING;

	public FeatureOperation featureOperation_ = FeatureOperation.INSERT;

	public SelectionMethod selectionMethod_ = SelectionMethod.MATCH_COLUMNS;

	public String matchColumns_[];

	public String whereBuilderClause_;

	public ArrayList<DefLineColumn> columns_ = new ArrayList<DefLineColumn>(); // from DEFLINE

	boolean firstFeature_ = true;

	// for batching inserts

	int numBatchedInserts_ = 0;
	PreparedStatement insertStatement_;

	// shallow copy of definitional parameters (just copy references)
	WriterFeatureType copyDefLineParms() {
		// The copy keeps its default name_, firstFeature_ and batch state, so only definitional
		// settings carry over.
		WriterFeatureType rv = new WriterFeatureType();

		rv.tableHandling_ = tableHandling_;

		rv.featureOperation_ = featureOperation_;

		rv.selectionMethod_ = selectionMethod_;

		// The array is shared, not cloned, so edits show in both types.
		rv.matchColumns_ = matchColumns_;

		rv.whereBuilderClause_ = whereBuilderClause_;

		// Both types share this list; adding columns to one changes the other.
		rv.columns_ = columns_;

		return rv;
	}
}
