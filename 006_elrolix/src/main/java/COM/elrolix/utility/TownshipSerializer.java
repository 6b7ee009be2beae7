/*
 * Command-line converter that loads comma-separated lines from the text file named by the first
 * argument into a static table of DLSTownship objects, then writes that table with Java
 * serialization to dlstownships.ser in the input file's directory. main checks that the input
 * exists, storeValuesIntoHash feeds each line to parseAndStoreIntoHash, which fills the shared
 * townshipHash_, and only after all lines load is the table serialized; the outcome is printed as
 * success or failure.
 */
package COM.elrolix.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.commons.io.IOUtils;

public class TownshipSerializer {

  private static Hashtable<String,DLSTownship> townshipHash_ = new Hashtable<String,DLSTownship>();
  private static final String serializedTownshipFilename_ = "dlstownships.ser";

  public static void main(String args[]) {
    
    boolean outputOK = false;

    new TownshipSerializer();

    String textFileToLoad = args[0];

    File townshipSourceFile = new File(textFileToLoad);
    if (townshipSourceFile.exists()) {
      System.out.println("Reading township data from " + textFileToLoad);
      // Using the absolute file gives a parent directory even when the argument is a bare file
      // name.
      String outputDir = (townshipSourceFile.getAbsoluteFile().getParent() + 
                          System.getProperty("file.separator"));
      outputOK = storeValuesIntoHash(textFileToLoad, outputDir);
    } else {
      System.out.println("Input file " + textFileToLoad + " does not exist.");
    }

    if (outputOK) {
      System.out.println("Output successful.");
    } else {
      System.out.println("Output FAILED.");
    }      
  }

  private static boolean storeValuesIntoHash(String textFileToLoad, 
                                             String outputDir) {

    BufferedReader inputFileReader = null;
    try {
      inputFileReader = new BufferedReader(new FileReader(textFileToLoad));
      for (String currentLine = inputFileReader.readLine();
           currentLine != null;
           currentLine = inputFileReader.readLine()) {
	// One malformed line aborts the whole load, and then nothing is written.
	parseAndStoreIntoHash(currentLine);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    } finally {
      IOUtils.closeQuietly(inputFileReader);
    }
    try {
      System.out.println("Writing township data to " 
                         + outputDir 
                         + serializedTownshipFilename_);
      FileOutputStream fileOut =
        new FileOutputStream(outputDir + serializedTownshipFilename_);
      ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
      // The whole Hashtable is written as a single object, so a reader must deserialize it back
      // into that type.
      objectOut.writeObject(townshipHash_);
      objectOut.close();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  private static boolean parseAndStoreIntoHash(String oneLine) {
    
    StringTokenizer oneLineTokenized = new StringTokenizer(oneLine, ",");

    // Each line needs at least seven fields: the key joins the first three in reverse order, so
    // "a,b,c,1,2,3,4" gives key "c-b-a", and the next four are parsed as doubles. Missing or
    // non-numeric fields throw and fail the load; extra fields are ignored, and a later line with
    // the same key replaces the earlier one.
    String key = (String)oneLineTokenized.nextElement();
    key = (String)oneLineTokenized.nextElement() + "-" + key;
    key = (String)oneLineTokenized.nextElement() + "-" + key;

    DLSTownship oneTownship = new DLSTownship(
				  Double.valueOf(
                                    (String)oneLineTokenized.nextElement()).
				    doubleValue(),
				  Double.valueOf(
                                    (String)oneLineTokenized.nextElement()).
				    doubleValue(),
				  Double.valueOf(
                                    (String)oneLineTokenized.nextElement()).
				    doubleValue(),
				  Double.valueOf(
                                    (String)oneLineTokenized.nextElement()).
				    doubleValue()
                                  );
    townshipHash_.put(key, oneTownship);

    return true;
  }

}
