package COM.elrolix.utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;

//**************************************************************************
//**************************************************************************
// CLASS TextFileProcessor.
//**************************************************************************
//**************************************************************************

public class TextFileProcessor implements IUtilityConstants {

  //--------------------------------------------------------------------------
  // Public static constants.
  // 
  //kLineSeparator may be "\n", "\r\n", or "\r".
  //
  //--------------------------------------------------------------------------

  public static final String kLineSeparator = System.getProperty("line.separator");
  /**
   * Platform values, for example "/" and ":" on Unix-like systems or "\" and ";" on Windows.
   */
  public static final String kFileSeparator = System.getProperty("file.separator");
  public static final String kPathSeparator = System.getProperty("path.separator");

  //*************************************************************************
  // PUBLIC STATIC METHOD getTextFileContents.
  //*************************************************************************

  public static String getTextFileContents(String textFilePath) {

    // Every line read loses its own terminator and gets kLineSeparator, including the last one, so
    // a file without a final newline gains one and mixed "\r\n" and "\n" endings become uniform;
    // an empty file yields "".
    StringBuffer contentBuffer = new StringBuffer();
    BufferedReader reader = null;

    // A missing file or a read error returns null instead of partial content, and the finally
    // block closes the reader on every path.
    try   // Ignore any exceptions.
    {
      reader = new BufferedReader(new FileReader(textFilePath));
      String line = reader.readLine();
      while (line != null) {
        contentBuffer.append(line + kLineSeparator);
        line = reader.readLine();
      }
    }
    catch (Exception e)
    { return null; }

    finally
    { IOUtils.closeQuietly(reader); }

    return contentBuffer.toString();

  }  //end getTextFileContents().

  //*************************************************************************
  // PUBLIC STATIC METHOD getDelimitedSubstring.
  //*************************************************************************

  public static String getDelimitedSubstring(
                           String textFilePath, String leftDelimiterString,
                           String rightDelimiterString
                       ) {

    BufferedReader reader = null;

    try   // Ignore any exceptions.
    {
      reader = new BufferedReader(new FileReader(textFilePath));
      String line = reader.readLine();
      final int leftDelimiterLength = leftDelimiterString.length();
      // Only the first occurrence of each delimiter in a line counts, and lines are scanned in
      // order until one has the right delimiter at or after the end of the left one. Example with
      // "[" and "]": "x[ab]y" gives left 1, following index 2, right 4, so "ab" is returned; "[]"
      // returns ""; "]x[" has the right delimiter first, so the search moves to the next line.
      while (line != null) {
        int leftDelimiterIndex = line.indexOf(leftDelimiterString);
        int rightDelimiterIndex = line.indexOf(rightDelimiterString);
        if (leftDelimiterIndex != -1 && rightDelimiterIndex != -1) {
          int leftDelimiterFollowingIndex = leftDelimiterIndex + leftDelimiterLength;
          if (rightDelimiterIndex == leftDelimiterFollowingIndex) {
            reader.close();
            return "";
          }
          else if (rightDelimiterIndex > leftDelimiterFollowingIndex) {
            reader.close();
            return line.substring(
                       leftDelimiterFollowingIndex, rightDelimiterIndex
                   );
          }
        }

        line = reader.readLine();
      }
      // Reached when no line qualifies; a missing file or read error also gives null, while ""
      // means the delimiters were adjacent.
      return null;
    }
    catch (Exception e)
    { return null; }

    finally
    { IOUtils.closeQuietly(reader); }

  }  //end getDelimitedSubstring().

  //*************************************************************************
  // PUBLIC STATIC METHOD convertFileToEscapedUnicode.
  //*************************************************************************

  public static int convertFileToEscapedUnicode(
                        String inputFilePath, String charEncoding, String outputFilePath
                    ) {

    String inputString = getTextFileContents(inputFilePath);

    // kUTFailure is returned for every failure, and kUTSuccess only after the output file has been
    // written.
    if (inputString == null)
    { return kUTFailure; }

    // charEncoding is applied to bytes rebuilt from the characters already read, not to the raw
    // file; null here means the encoding name is unsupported.
    String outputString = getEscapedUnicodeString(inputString, charEncoding);

    if (outputString == null)
    { return kUTFailure; }

    BufferedWriter outputWriter = null;

    try   // Ignore exceptions.
    {
      outputWriter = new BufferedWriter(new FileWriter(outputFilePath));
      outputWriter.write(outputString);
      outputWriter.close();
    }
    catch (IOException e)
    { return kUTFailure; }

    finally
    { IOUtils.closeQuietly(outputWriter); }

    return kUTSuccess;

  }  //end convertFileToEscapedUnicode().

  //*************************************************************************
  // PUBLIC STATIC METHOD getEscapedUnicodeString.
  //*************************************************************************

  public static String getEscapedUnicodeString(
                           String inputString, String charEncoding
                       ) {

    // Each char contributes at most two bytes, so twice the length always suffices; byteNum
    // records how many are actually used.
    byte[] inputBytes = new byte[2 * inputString.length()];
    char[] inputChars = inputString.toCharArray();
    int byteNum = 0;
    for (int charNum = 0; charNum < inputChars.length; ++charNum) {
      char ch = inputChars[charNum];
      byte hiByte = (byte)(ch >>> 8);
      byte loByte = (byte)(ch & 0xFF);
      // A char whose high byte is zero (U+0000 to U+00FF) becomes one byte, any other becomes two
      // bytes, high then low. Example: "A" (U+0041) gives 41 and U+4E2D gives 4E 2D. Decoding
      // these bytes as charEncoding lets a string whose chars each hold one byte of a multibyte
      // encoding be reassembled into the real characters.
      if (hiByte == 0) {
        inputBytes[byteNum] = loByte;
        ++byteNum;
      }
      else {
        inputBytes[byteNum] = hiByte;
        inputBytes[byteNum + 1] = loByte;
        byteNum += 2;
      }
    }

    try   // Ignore exceptions.
    { return escapeNonLatinUnicode(new String(inputBytes, 0, byteNum, charEncoding)); }
    catch (UnsupportedEncodingException e)
    { return null; }

  }  //end getEscapedUnicodeString().

  //*************************************************************************
  // PUBLIC STATIC METHOD escapeNonLatinUnicode.
  //*************************************************************************

  public static String escapeNonLatinUnicode(String inputString) {

    String[] hexDigits = {
      "0", "1", "2", "3", "4", "5", "6", "7",
      "8", "9", "A", "B", "C", "D", "E", "F"
    };

    char[] inputChars = inputString.toCharArray();
    StringBuffer outputBuffer = new StringBuffer();
    for (int charNum = 0; charNum < inputChars.length; ++charNum) {
      char ch = inputChars[charNum];
      byte hiByte = (byte)(ch >>> 8);
      byte loByte = (byte)(ch & 0xFF);
      if (hiByte == 0) {
        outputBuffer.append(ch);
      }
      else {
        // The bytes are signed, so 0xE9 is held as -23; masking with 0x0F keeps both nibble
        // indexes within 0 to 15 whatever the shift sign-extends.
        byte hiNibble = (byte)(hiByte >> 4 & 0x0F);
        byte loNibble = (byte)(hiByte & 0x0F);
        String hiByteHexString = hexDigits[hiNibble] + hexDigits[loNibble];
        hiNibble = (byte)(loByte >>> 4 & 0x0F);
        loNibble = (byte)(loByte & 0x0F);
        String loByteHexString = hexDigits[hiNibble] + hexDigits[loNibble];
        outputBuffer.append("\\u" + hiByteHexString + loByteHexString);
      }

    }
    return outputBuffer.toString();

  }  //end escapeNonLatinUnicode().

  //*************************************************************************
  // PUBLIC STATIC METHOD getSortedDataTable.
  //*************************************************************************

  public static TreeMap<String, String> getSortedDataTable(
                                            String inputFilePath,
                                            int keyFieldIndex, int valueFieldIndex,
                                            String fieldDelimiter, String commentDenoter
                                        ) {

    ArrayList<ArrayList<String>> dataKeysAndValues
                               = getUnsortedDataTable(
                                     inputFilePath, keyFieldIndex, valueFieldIndex,
                                     fieldDelimiter, commentDenoter
                                 );

    if (dataKeysAndValues == null)
    { return null; }

    // Index 0 holds the keys and index 1 the values, parallel by position. Entries are put in file
    // order, so when a key repeats, the last line's value wins, and the TreeMap orders keys by
    // natural String order.
    ArrayList<String> dataKeys = dataKeysAndValues.get(0);
    ArrayList<String> dataValues = dataKeysAndValues.get(1);
    TreeMap<String, String> dataTable = new TreeMap<String, String>();
    int numEntries = dataKeys.size();
    for (int entryNum = 0; entryNum < numEntries; ++entryNum)
    { dataTable.put(dataKeys.get(entryNum), dataValues.get(entryNum)); }

    return dataTable;

  }  //end getSortedDataTable().

  //*************************************************************************
  // PUBLIC STATIC METHOD getUnsortedDataTable.
  //*************************************************************************

  public static ArrayList<ArrayList<String>> getUnsortedDataTable(
                                                 String inputFilePath,
                                                 int keyFieldIndex, int valueFieldIndex,
                                                 String fieldDelimiter, String commentDenoter
                                             ) {

    BufferedReader fileReader;

    // A missing file gives null; otherwise a successful result holds exactly two lists of equal
    // length, the keys at index 0 and the values at index 1.
    try   // Quit if file can't be read.
    { fileReader = new BufferedReader(new FileReader(inputFilePath)); }
    catch (FileNotFoundException e)
    { return null; }

    // Populate dataKeys and dataValues.

    ArrayList<String> dataKeys = new ArrayList<String>();
    ArrayList<String> dataValues = new ArrayList<String>();

    // The larger index sets the minimum number of fields every data line must have.
    final int maxFieldIndex = (keyFieldIndex >= valueFieldIndex) ?
                              keyFieldIndex : valueFieldIndex;

    try   // Ignore exceptions; the reader is closed in the finally block.
    {
      String line = fileReader.readLine();

      // A line is a comment when it begins with commentDenoter; only exactly empty lines count as
      // blank, so a line of spaces is parsed as data.
      while (line != null) {

        // Throw out comment and blank lines.

        while (line.startsWith(commentDenoter) || line.equals("")) {

          line = fileReader.readLine();
          if (line == null)
          { break; }

        }

        // Set when comment or blank lines ran on to the end of the file.
        if (line == null)
        { break; }

        //Check for parsing error.

        StringTokenizer keyTokenizer = new StringTokenizer(line, fieldDelimiter);

        // StringTokenizer treats each character of fieldDelimiter as a separator and merges runs
        // of them, so empty fields are not counted: "a,,b" with "," has two tokens. With
        // keyFieldIndex 0 and valueFieldIndex 2 a line needs three tokens; one short line discards
        // everything read so far and returns null, and the finally block still closes the reader.
        if (keyTokenizer.countTokens() < maxFieldIndex + 1)
        { return null; }

        // Parse out key and value.

        for (int fieldIndex = 0; fieldIndex < keyFieldIndex; ++fieldIndex)
        { keyTokenizer.nextToken(); }

        String key = keyTokenizer.nextToken();

        // A fresh tokenizer is needed because the first one is already past the key field, which
        // may lie beyond the value field.
        StringTokenizer valueTokenizer
                        = new StringTokenizer(line, fieldDelimiter);

        for (int fieldIndex = 0; fieldIndex < valueFieldIndex; ++fieldIndex)
        { valueTokenizer.nextToken(); }

        // Tokens are stored as delimited, without trimming.
        String value = valueTokenizer.nextToken();

        dataKeys.add(key);
        dataValues.add(value);

        line = fileReader.readLine();

      }  //end while.

      ArrayList<ArrayList<String>> dataKeysAndValues
                                     = new ArrayList<ArrayList<String>>();

      dataKeysAndValues.add(dataKeys);
      dataKeysAndValues.add(dataValues);
      return dataKeysAndValues;
    }
    catch (IOException e)
    { return null; }

  finally
    { IOUtils.closeQuietly(fileReader); }

  }  //end getUnsortedDataTable().

  //*************************************************************************
  // PUBLIC STATIC METHOD copyTextFile.
  //*************************************************************************

  public static BufferedWriter copyTextFile(
                                   File sourceFile, File destFile, boolean closeDestFile
                               ) throws FileNotFoundException, IOException {

    // Lines are copied one at a time with the platform separator after each, so the copy ends with
    // a separator even when the source does not.
    BufferedReader sourceReader = null;
    BufferedWriter destWriter = null;
    try {
      sourceReader = new BufferedReader(new FileReader(sourceFile));
      destWriter = new BufferedWriter(new FileWriter(destFile));

      String line = sourceReader.readLine();
      while (line != null) {
        destWriter.write(line);
        destWriter.newLine();
        line = sourceReader.readLine();
      }
      // Flushing here means everything copied is in the file even when the writer is handed back
      // open.
      destWriter.flush();
    }
    catch (IOException e) {
      // On an I/O error the writer is closed regardless of closeDestFile and the exception is
      // rethrown, so the caller never receives an open writer after a failure.
      IOUtils.closeQuietly(destWriter);
      throw e;
    }
    finally {
      IOUtils.closeQuietly(sourceReader);
      if (closeDestFile)
      { IOUtils.closeQuietly(destWriter); }
    }

    // With closeDestFile false the caller owns the returned open writer and can append more lines
    // before closing it; otherwise the result is null.
    return closeDestFile ? null : destWriter;

  }  //end copyTextFile().

  //*************************************************************************
  // PUBLIC STATIC METHOD copyTextFile.
  //
  //This method selectively copies a text file starting at the first line
  //that starts with beginLineStart; lines before it are written as empty
  //lines. Copying stops after copying the first line that starts with
  //endLineStart. If beginLineStart is null, copying starts with the first
  //line. If endLineStart is null, copying ends with the last line.
  //*************************************************************************

  public static BufferedWriter copyTextFile(
                                   File sourceFile, File destFile,
                                   String beginLineStart, String endLineStart,
                                   boolean closeDestFile
                               ) throws FileNotFoundException, IOException {

    //If beginLineStart is null, we have already found it-- in effect, it's
    //the first line of the input file.

    boolean pastBeginLine = false;
    if (beginLineStart == null)
    { pastBeginLine = true; }

    BufferedReader sourceReader = null;
    BufferedWriter destWriter = null;
    try {
      sourceReader = new BufferedReader(new FileReader(sourceFile));
      destWriter = new BufferedWriter(new FileWriter(destFile));

      String line = sourceReader.readLine();
      while (line != null) {
        // The begin test runs before the write, so the matching line itself is copied.
        if (!pastBeginLine && line.startsWith(beginLineStart))
        { pastBeginLine = true; }
        if (pastBeginLine)
        { destWriter.write(line); }
        // A separator is written for every line read, so output line positions match the input up
        // to the stopping point.
        destWriter.newLine();
        // The end check runs after writing and whether or not the begin line has been seen, so an
        // end line that precedes the begin line stops the copy with only blank lines written.
        if (endLineStart != null && line.startsWith(endLineStart))
        { break; }
        line = sourceReader.readLine();
      }
    }
    catch (IOException e) {
      IOUtils.closeQuietly(destWriter);
      throw e;
    }
    finally {
      IOUtils.closeQuietly(sourceReader);
      if (closeDestFile)
      { IOUtils.closeQuietly(destWriter); }
    }

    // This overload does not flush, so when the writer is returned open its buffered lines reach
    // the file only once the caller flushes or closes it.
    return closeDestFile ? null : destWriter;

  }  //end copyTextFile().

  //*************************************************************************
  // PUBLIC STATIC METHOD processKeywordLines.
  //
  //Input lines are read with Reader.readLine(). Output file will contain
  //lines with system line separators.
  //*************************************************************************

  public static Hashtable<String, String> processKeywordLines(
                                              String filePath,
                                              boolean performReplacements,
                                              Hashtable<String, String> keywordValueReplacements,
                                              String startValuePrefix, boolean makeBackup
                                          ) {

    // Delegates with values written unquoted and one space between the start value and the value.
    return processKeywordLines(
               filePath, performReplacements,
               keywordValueReplacements, startValuePrefix,
               makeBackup, false, true
           );

  }  //end processKeywordLines().

  //*************************************************************************
  // PUBLIC STATIC METHOD processKeywordLines.
  //
  //Input lines are read with Reader.readLine(). Output file will contain
  //lines with system line separators.
  //*************************************************************************

  public static
  Hashtable<String, String> processKeywordLines(
                                String filePath,
                                boolean performReplacements,
                                Hashtable<String, String> keywordValueReplacements,
                                String startValuePrefix, boolean makeBackup,
                                boolean encloseValuesInQuotes,
                                boolean addSpaceAfterStartValue
                            ) {

    // Loading the whole file first lets the same path be overwritten later; line endings are
    // already normalized to kLineSeparator at this point.
    String fileText = getTextFileContents(filePath);
    if (fileText == null)
    { return null; }

    //Comment lines and comment blocks are copied unchanged. Output will
    //contain lines with system line separators.

    StringBuffer commentBlockBuffer = new StringBuffer();
    StringBuffer outputBuffer = new StringBuffer();
    // Lines are re-read from memory so a comment block can be consumed several lines at a time.
    BufferedReader reader = new BufferedReader(new StringReader(fileText));

    //Table of the matched start values and their original values.

    Hashtable<String, String> originalKeywordValues = new Hashtable<String, String>();

    try {
      String inputLine = reader.readLine();
      String outputLine = null;
      while (inputLine != null) {
        if (inputLine.startsWith("#"))
        { outputLine = inputLine; }
        else if (inputLine.startsWith("/*") && inputLine.length() >= 4 && inputLine.endsWith("*/"))
        { outputLine = inputLine; }
        else if (inputLine.startsWith("/*")) {
          commentBlockBuffer.setLength(0);   //Clear buffer.
          commentBlockBuffer.append(inputLine + kLineSeparator);
          inputLine = reader.readLine();
          while (inputLine != null && !inputLine.endsWith("*/")) {
            commentBlockBuffer.append(inputLine + kLineSeparator);
            inputLine = reader.readLine();
          }

          // When input ends inside a block, the buffer already ends in a separator and the outer
          // loop stops after this pass.
          if (inputLine != null)
          { commentBlockBuffer.append(inputLine); }

          outputLine = commentBlockBuffer.toString();
        }
        else {    //Need to check for key words.

          // Hashtable keys come in no defined order, so if two start values both prefix a line,
          // such as "size" and "sizeMax" on a "sizeMax 3" line, which one matches is not
          // predictable.
          Enumeration<String> keywords = keywordValueReplacements.keys();
          while (keywords.hasMoreElements()) {
            String keyword = keywords.nextElement();
            String startValue =
                       (startValuePrefix == null) ? keyword : startValuePrefix + keyword;
            if (inputLine.startsWith(startValue)) {
              // Example: prefix "set ", keyword "size", line "set size  42" gives start value "set
              // size" and original "42"; with replacement "64" the line becomes "set size 64", or
              // "set size "64"" when quoting.
              String originalKeywordValue =
                         inputLine.substring(startValue.length()).trim();
              // Results are keyed by the full start value, not the bare keyword, and a later line
              // with the same start value overwrites the earlier original.
              originalKeywordValues.put(startValue, originalKeywordValue);
              if (performReplacements) {
                inputLine =
                  encloseValuesInQuotes ?
                  startValue + (addSpaceAfterStartValue ? " " : "") +
                  "\"" + keywordValueReplacements.get(keyword) + "\""
                  :
                  startValue + (addSpaceAfterStartValue ? " " : "") +
                  keywordValueReplacements.get(keyword);
              }

              // Only the first matching keyword is processed.

              break;
            }

          }  //end while().

          outputLine = inputLine;

        }

        outputBuffer.append(outputLine + kLineSeparator);
        if (inputLine != null)   //Null if a comment block ran to the end of input.
        { inputLine = reader.readLine(); }

      }  //end while().

      reader.close();

    }
    catch (IOException ioException)
    { return null; }

    // Without replacements the file is left alone and the call only collects current values.
    if (performReplacements) {
      // The backup copies the file still on disk to filePath plus ".bak" before it is overwritten;
      // if that fails, null is returned and the original is not touched.
      if (makeBackup) {
        try
        { copyTextFile(new File(filePath), new File(filePath + ".bak"), true); }
        catch (Exception e)
        { return null; }
      }

      FileWriter writer = null;
      try {
        // FileWriter truncates the file and writes in the platform default encoding; a failure
        // after this point returns null even though the file may already be truncated.
        writer = new FileWriter(filePath);
        writer.write(outputBuffer.toString());
        writer.close();
      }
      catch (IOException ioException)
      { return null; }
      finally
      { IOUtils.closeQuietly(writer); }

    }

    // Holds the values found before any replacement; it is empty when no line matched.
    return originalKeywordValues;

  }  //end processKeywordLines().
  


}  //end class.
