/*
 * Holds thirteen strings that the constructor sets and that are read back only through getters;
 * there are no setters. Nothing is checked or converted: alignments and column spans stay as text,
 * and null or empty values are stored and returned as given.
 */
package COM.elrolix.utility;

/**
 * Layout of a table row of SELECT elements: the text ending each row, and the horizontal
 * alignment and column span of the label and SELECT of the first, last and interior columns.
 */
public class HTMLSelectRowFormat
	{
	private String rowEnd_;
	/**
	 * The four values for the first column, in constructor order: label alignment, label span,
	 * SELECT alignment, SELECT span. The last and interior groups below follow the same order.
	 */
	private String firstLabelHalign_, firstLabelColspan_, firstSelectHalign_, firstSelectColspan_;
	private String lastLabelHalign_, lastLabelColspan_, lastSelectHalign_, lastSelectColspan_;
	private String intLabelHalign_, intLabelColspan_, intSelectHalign_, intSelectColspan_;

	/**
	 * The arguments follow the field order: rowEnd, then four values each for the first, last and
	 * interior columns. Every argument is a String, so two swapped values still compile.
	 */
	public HTMLSelectRowFormat(String rowEnd,
			String firstLabelHalign, String firstLabelColspan, String firstSelectHalign, String firstSelectColspan,
			String lastLabelHalign, String lastLabelColspan, String lastSelectHalign, String lastSelectColspan,
			String intLabelHalign, String intLabelColspan, String intSelectHalign, String intSelectColspan)
		{
		rowEnd_ = rowEnd;
		firstLabelHalign_ = firstLabelHalign; firstLabelColspan_ = firstLabelColspan;
		firstSelectHalign_ = firstSelectHalign; firstSelectColspan_ = firstSelectColspan;
		lastLabelHalign_ = lastLabelHalign; lastLabelColspan_ = lastLabelColspan;
		lastSelectHalign_ = lastSelectHalign; lastSelectColspan_ = lastSelectColspan;
		intLabelHalign_ = intLabelHalign; intLabelColspan_ = intLabelColspan;
		intSelectHalign_ = intSelectHalign; intSelectColspan_ = intSelectColspan;
		}

	/**
	 * Each getter returns the stored reference unchanged.
	 */
	public String getRowEnd()				{ return rowEnd_; }
	public String getFirstLabelHalign()		{ return firstLabelHalign_; }
	public String getFirstLabelColspan()	{ return firstLabelColspan_; }
	public String getFirstSelectHalign()	{ return firstSelectHalign_; }
	public String getFirstSelectColspan()	{ return firstSelectColspan_; }
	public String getLastLabelHalign()		{ return lastLabelHalign_; }
	public String getLastLabelColspan()		{ return lastLabelColspan_; }
	public String getLastSelectHalign()		{ return lastSelectHalign_; }
	public String getLastSelectColspan()	{ return lastSelectColspan_; }
	public String getIntLabelHalign()		{ return intLabelHalign_; }
	public String getIntLabelColspan()		{ return intLabelColspan_; }
	public String getIntSelectHalign()		{ return intSelectHalign_; }
	public String getIntSelectColspan()		{ return intSelectColspan_; }
	}
