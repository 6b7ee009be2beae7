package COM.elrolix.utility;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.io.IOUtils;

public class HTMLSelectTableCodeGenerator
	{
	/**
	 * Same as the full overload with bUseNumbering true, so each SELECT is named the prefix
	 * followed by its index.
	 */
	public static HTMLSelectTableCode getCode(String selectValuesFilespec, int fontSize, String fontFace, String fontColor, int selectHeight,
											int maxNumColumns, HTMLSelectRowFormat selectRowFormat, String selectNamePrefix,
											String selectValueDelimiter, String selectedOptionDelimiter, int groupFieldNum,
											boolean sortSelectOptions, int sortFieldNum, boolean sortAscending,
											String totalSelectedOptions, String onChangeHandler, String languageCode)
		{
		return getCode(selectValuesFilespec, fontSize, fontFace, fontColor, selectHeight,
				maxNumColumns, selectRowFormat, selectNamePrefix,
				selectValueDelimiter, selectedOptionDelimiter, groupFieldNum,
				sortSelectOptions, sortFieldNum, sortAscending,
				totalSelectedOptions, onChangeHandler, languageCode, true);
		}


	/** returns the code that will generate the SELECT elements contained
	 *  within table rows (TR).
	 *  The code will generate as many "options groups" (each one an individual select window)
	 *  for a row as specified by maxNumColumns.  The number of SELECT elements that it will
	 *  contain will be determined by how many option groups that are specified within the
	 *  select group file.
	 *
	 *	@param selectValuesFilespec name of select file (values, groups, labels)
	 *  @param fontSize size in points
	 *  @param fontFace type face
	 *  @param fontColor color of font
	 *	@param selectHeight how large one select element will be
	 *	@param maxNumColumns number of select elements in a row (number of columns in row)
	 *	@param selectRowFormat textual representation of row label halignment and colspan
	 *	and select halignment and colspan
	 * 	@param selectNamePrefix name prefix for all SELECT elements (name + NUM)
	 * 	@param selectValueDelimiter the delimiter string used in the configuration file
	 * 	@param selectedOptionDelimiter the delimiter char used in totalSelectedOptions string
	 *	@param groupFieldNum field within the configuration file that is to be used
	 *	to do the "grouping" of the strings (i.e., which sorted SELECT WINDOW element will it go into)
	 * 	@param sortSelectOptions if true sort, otherwise do not sort
	 * 	@param sortFieldNum field within the configuration file that is to be used
	 * 	for sorting the strings if sort is specified (i.e. which will be displayed alphabetically)
	 * 	@param sortAscending if true then sort ascending order (lower to higher values),
	 * 	if false then sort descending order (high to low)
	 *	@param totalSelectedOptions a set of selected option values saved from before
	 *	@param onChangeHandler JavaScript function that will be called when an option changes (can be "")
	 *	@param languageCode code such as "en_US" that indicates what set of alphabetic characters
	 *	@param bUseNumbering if true the SELECT names are the prefix followed by a number, otherwise just the prefix
	 *	@see StringProcessor#groupStringsByKeyField
	 */
	public static HTMLSelectTableCode getCode(String selectValuesFilespec, int fontSize, String fontFace, String fontColor, int selectHeight,
											int maxNumColumns, HTMLSelectRowFormat selectRowFormat, String selectNamePrefix,
											String selectValueDelimiter, String selectedOptionDelimiter, int groupFieldNum,
											boolean sortSelectOptions, int sortFieldNum, boolean sortAscending,
											String totalSelectedOptions, String onChangeHandler, String languageCode,
											boolean bUseNumbering)
		{
		// A missing file returns null, as do a read error and a file with no valid option lines.
		BufferedReader inputFileReader = null;
		try { inputFileReader = new BufferedReader(new FileReader(selectValuesFilespec)); }
		catch (FileNotFoundException e) { return null; }

		final String SELECT_VALUES_COMMENT_CHAR = "#";

		// Read in all strings in the valid LISTBOX configuration file
		String optionValue = "";
		String optionLabel = "";
		String currentOptionGroup = "";
		Vector<String> ungroupedStrings = new Vector<String>();
		try
			{
			String currentLine = inputFileReader.readLine();
			while (currentLine != null)
				{
				// Blank lines and lines starting with # are skipped and never tokenized.
				if (!currentLine.equals("") && !currentLine.startsWith(SELECT_VALUES_COMMENT_CHAR))
					{
					StringTokenizer tokenizer = new StringTokenizer(currentLine, selectValueDelimiter);
					boolean allFieldsPresent = true;
					// A line needs value, label and group as its first three tokens. A short line
					// keeps the previous line's leftovers in these variables, and allFieldsPresent
					// rejects it.
					try
						{
						optionValue = tokenizer.nextToken();
						optionLabel = tokenizer.nextToken();
						currentOptionGroup = tokenizer.nextToken();
						}
					catch (NoSuchElementException e)
						{
						allFieldsPresent = false;
						}
					// Lines whose label or group is "-" or "delete" (in any case) are dropped,
					// along with incomplete lines.
					if (optionLabel.equals("-") || optionLabel.toLowerCase().equals("delete") ||
					currentOptionGroup.equals("-") || currentOptionGroup.toLowerCase().equals("delete") ||
					!allFieldsPresent)
						{
						}
					else
						{
						// One select option line of config file is valid
						ungroupedStrings.addElement(currentLine);
						}
					}
				currentLine = inputFileReader.readLine();
				}
			}
		catch (IOException e)
			{
			return null;
			}
		finally
			{
			IOUtils.closeQuietly(inputFileReader);
			}

		// If no line is valid, the result is null rather than an empty table.
		if (ungroupedStrings.size() < 1)
			return null;

		// All LISTBOX values are placed in groups based on what LISTBOX group name
		// is indicated in the groupFieldNum field of the string.
		// If sorting is requested the groups are then sorted.
		Vector<String> groupedStrings = StringProcessor.groupStringsByKeyField(ungroupedStrings, selectValueDelimiter, groupFieldNum);
		if (sortSelectOptions)
			{
			groupedStrings = StringProcessor.sortGroupedStringsByKeyField(groupedStrings, selectValueDelimiter,
					groupFieldNum, sortFieldNum, sortAscending, languageCode);
			}

		final String END_OF_SELECT_TABLE_CELL = "</SELECT>\n</TD>";
		boolean firstOptionGroup = true;
		int columnCount = 0;
		int numSelectElements = 0;
		String previousOptionGroup = "";
		StringBuffer codeBuffer = new StringBuffer();
		codeBuffer.append("\n<TR>\n");
		final String TD_HALIGN_START = "<TD WIDTH=\"";
		Enumeration<?> groupedStringsEnum = groupedStrings.elements();
		while (groupedStringsEnum.hasMoreElements())
			{
			// Only the first three tokens are used here. A new SELECT starts whenever the group
			// differs from the previous line, so a group that reappears after another group opens
			// a second SELECT.
			StringTokenizer tokenizer = new StringTokenizer((String)groupedStringsEnum.nextElement(), selectValueDelimiter);
			optionValue = tokenizer.nextToken();
			optionLabel = tokenizer.nextToken();
			currentOptionGroup = tokenizer.nextToken();

			// If first line in source file or new group then generate new SELECT code and append -- else just do line
			if (!currentOptionGroup.equals(previousOptionGroup))
				{
				// Either move to new row or make a new cell within same row depending on which column we're on

				// End the previous option list
				if (!firstOptionGroup) codeBuffer.append(END_OF_SELECT_TABLE_CELL);

				// The row wraps before the next cell is opened, so a row holds at most
				// maxNumColumns SELECTs and never ends empty. For example, 3 columns and 7 groups
				// give rows of 3, 3 and 1.
				if (columnCount == maxNumColumns)
					{
					codeBuffer.append(selectRowFormat.getRowEnd() + "\n</TR>\n<TR>\n");
					columnCount = 0;
					}

				// Create new HTML option list box
				String firstLabelHalign, firstSelectHalign, lastLabelHalign, lastSelectHalign, intLabelHalign, intSelectHalign;
				String firstLabelColspan, lastLabelColspan, intLabelColspan, firstSelectColspan, lastSelectColspan, intSelectColspan;
				if (columnCount == 0)
					{
					firstLabelHalign = selectRowFormat.getFirstLabelHalign();
					firstLabelColspan = selectRowFormat.getFirstLabelColspan();
					firstSelectHalign = selectRowFormat.getFirstSelectHalign();
					firstSelectColspan = selectRowFormat.getFirstSelectColspan();
					}
				else if (columnCount == maxNumColumns - 1)
					{
					lastLabelHalign = selectRowFormat.getLastLabelHalign();
					lastLabelColspan = selectRowFormat.getLastLabelColspan();
					lastSelectHalign = selectRowFormat.getLastSelectHalign();
					lastSelectColspan = selectRowFormat.getLastSelectColspan();
					}
				else
					{
					intLabelHalign = selectRowFormat.getIntLabelHalign();
					intLabelColspan = selectRowFormat.getIntLabelColspan();
					intSelectHalign = selectRowFormat.getIntSelectHalign();
					intSelectColspan = selectRowFormat.getIntSelectColspan();
					}

				// Assume for now that all columns are equal width
				Integer labelWidth = new Integer(100 / maxNumColumns);

				String labelCode =
					TD_HALIGN_START +
					labelWidth.toString() +
					"%\"><FONT SIZE=\"" +
					fontSize +
					"\" FACE=\"" +
					fontFace +
					"\" COLOR=\"" +
					fontColor +
					"\">" +
					currentOptionGroup +
					":<BR>";

				// The index is taken before numSelectElements is incremented, so the names run
				// prefix0, prefix1, and so on. Without numbering, every SELECT shares the bare
				// prefix. onChangeHandler must be non-null; "" omits the ONCHANGE attribute.
				codeBuffer.append(labelCode + "\n<SELECT NAME=\"" + (bUseNumbering ? selectNamePrefix + numSelectElements : selectNamePrefix) + "\" MULTIPLE SIZE=" + selectHeight +
								(!onChangeHandler.equals("") ? " ONCHANGE=\"" + onChangeHandler + "\"" : "") + ">\n");

				firstOptionGroup = false;
				columnCount++;
				numSelectElements++;
				}

			// See if this is an option that should be SELECTED (because it's in totalSelectedOptions)...
			// If the option value has no space character it is matched exactly against the tokens
			// of totalSelectedOptions; otherwise a substring search of totalSelectedOptions is used.
			String selectedKeyword = "";
			// With delimiter "," and totalSelectedOptions "a,bc", the value "b" is not selected. A
			// value with a space such as "b c" matches "x,b c" and also "xb cy", because any
			// substring counts.
			if (optionValue.indexOf(" ") == -1)
				{
				StringTokenizer selectedOptionTokenizer = new StringTokenizer(totalSelectedOptions, selectedOptionDelimiter);
				while (selectedOptionTokenizer.hasMoreTokens())
					{
					if (optionValue.equals(selectedOptionTokenizer.nextToken()))
						{
						selectedKeyword = " SELECTED";
						break;
						}
					}
				}
			else if (totalSelectedOptions.indexOf(optionValue) != -1)
				selectedKeyword = " SELECTED";

			// Make code for line of SELECT list (must be done for one option group each loop)
			codeBuffer.append("<OPTION VALUE=\"" + optionValue + "\"" + selectedKeyword + ">\n" + optionLabel + "\n");
			previousOptionGroup = currentOptionGroup;
			}
		// Closes the last open cell and row. This assumes at least one option was written, so a
		// SELECT is open.
		codeBuffer.append(END_OF_SELECT_TABLE_CELL + selectRowFormat.getRowEnd() + "\n</TR>\n");
		// The count equals the number of group changes. When numbered, the names used run from
		// prefix0 to prefix(count-1).
		return new HTMLSelectTableCode(codeBuffer.toString(), numSelectElements);
		}
	}
