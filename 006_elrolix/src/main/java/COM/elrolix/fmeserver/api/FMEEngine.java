package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Utility class that represents a FME engine.
 */

public class FMEEngine implements IFMEEngine,IFMEServerMessageConstants {
	/**
	 * Both constructors always assign this field, so the -1 default is never seen after
	 * construction.
	 */
	private long currentJobID_ = -1;
	private String fmeHostName_ = null;
	private String fmeInstanceName_ = null;
	private String fmePlatform_ = null;
	private int fmeBuildNumber_;
	private int transactionPort_;
	private int resultSuccessCount_;
	private int resultFailureCount_;
	private int maxTransactionResultSuccess_;
	private int maxTransactionResultFailure_;

	public FMEEngine(long currentJobID,
					String fmeHostName,
					String fmeInstanceName,
					String fmePlatform,
					int fmeBuildNumber,
					int transactionPort,
					int resultSuccessCount,
					int resultFailureCount,
					int maxTransactionResultSuccess,
					int maxTransactionResultFailure) {
		currentJobID_ = currentJobID;
		fmeHostName_ = fmeHostName;
		fmeInstanceName_ = fmeInstanceName;
		fmePlatform_ = fmePlatform;
		fmeBuildNumber_ = fmeBuildNumber;
		transactionPort_ = transactionPort;
		resultSuccessCount_ = resultSuccessCount;
		resultFailureCount_ = resultFailureCount;
		maxTransactionResultSuccess_ = maxTransactionResultSuccess;
		maxTransactionResultFailure_ = maxTransactionResultFailure;
	}

	/**
	 * Builds an engine from an FMEENGINE node. The attribute names read here must match those
	 * addElement writes.
	 */
	public FMEEngine(Node node) {
		// Every numeric attribute must be present and a whole number in range. An absent one reads
		// as an empty string, valueOf throws NumberFormatException, and no engine is built.
		currentJobID_ = Long.valueOf(node.valueOf("@current_job_id"));
		// String attributes are not checked, so an absent one becomes an empty string rather than
		// null.
		fmeHostName_ = node.valueOf("@fmehost_name");
		fmeInstanceName_ = node.valueOf("@fmeinstance_name");
		fmePlatform_ = node.valueOf("@fme_platform");
		fmeBuildNumber_ = Integer.valueOf(node.valueOf("@fmebuild_number"));
		transactionPort_ = Integer.valueOf(node.valueOf("@tx_port"));
		resultSuccessCount_ = Integer.valueOf(node.valueOf("@result_success_count"));
		resultFailureCount_ = Integer.valueOf(node.valueOf("@result_failure_count"));
		maxTransactionResultSuccess_ = Integer.valueOf(node.valueOf("@max_tx_result_success"));
		maxTransactionResultFailure_ = Integer.valueOf(node.valueOf("@max_tx_result_failure"));
	}

   /**
    * Creates a list of engines based on the result XML received.
    * @param fmeEngineNode the result XML representing a list of FME engines.
    * @return an collection of IFMEEngine objects representing the FME engines retrieved earlier.
    */
   public static ArrayList<IFMEEngine> getFMEEnginesFromNode(Node fmeEngineNode) {
	   ArrayList<IFMEEngine> fmeEngines_ = new ArrayList<IFMEEngine>();
	   // Only direct FMEENGINE children are read; with none the result is an empty list.
	   List nodes = fmeEngineNode.selectNodes("./FMEENGINE");
	   Iterator iter = nodes.iterator();
	   while (iter.hasNext()) {
		   Node node = (Node)iter.next();
		   FMEEngine fmeEngine = new FMEEngine(node);
		   fmeEngines_.add(fmeEngine);
	   }
	   return fmeEngines_;
   }

   /**
    * Add the element corresponding to this IFMEEngine object to 
    * a root Element node.
	* @param fmeEngine the engine to add to the root element
    * @param root the root Element to add this IFMEEngine object to.
    * @return the new Element.
    */
   public static Element addElement(IFMEEngine fmeEngine,Element root) {
	   Element elem = root.addElement("FMEENGINE");

	   // Each attribute name here must match the one the node constructor reads, or a written
	   // engine cannot be read back.
	   elem.addAttribute("current_job_id",String.valueOf(fmeEngine.getCurrentJobID()));
	   elem.addAttribute("fmehost_name",fmeEngine.getFMEHostName());
	   elem.addAttribute("fmeinstance_name",fmeEngine.getFMEInstanceName());
	   elem.addAttribute("fmebuild_number",String.valueOf(fmeEngine.getFMEBuildNumber()));
	   elem.addAttribute("tx_port",String.valueOf(fmeEngine.getTransactionPort()));
	   elem.addAttribute("result_success_count",String.valueOf(fmeEngine.getResultSuccessCount()));
	   elem.addAttribute("result_failure_count",String.valueOf(fmeEngine.getResultFailureCount()));
	   elem.addAttribute("max_tx_result_success",String.valueOf(fmeEngine.getMaxTransactionResultSuccess()));
	   elem.addAttribute("max_tx_result_failure",String.valueOf(fmeEngine.getMaxTransactionResultFailure()));
	   // String.valueOf turns a null platform into the text "null". The other string attributes
	   // are passed straight through.
	   elem.addAttribute("fme_platform",String.valueOf(fmeEngine.getFMEPlatform()));

	   return elem;
   }

   /**
    * Get the current job ID.
    * @return the job ID
    */
   public long getCurrentJobID() {
	   return currentJobID_;
   }

   /**
    * Get the FME build number
    * @return the FME build number 
    */
   public int getFMEBuildNumber() {
	   return fmeBuildNumber_;
   }
  
   /** 
    * Get the FME hostname
    * @return the FME hostname
    */
   public String getFMEHostName() {
	   // The getter returns the prettyUpString form, and addElement writes that form rather than
	   // the raw field.
	   return FMEServerUtils.prettyUpString(fmeHostName_);
   }
   
   /**
    * Get the fme instance name
    * @return the FME instance name
    */
   public String getFMEInstanceName() {
	   return FMEServerUtils.prettyUpString(fmeInstanceName_);
   }
   
   /**
    * Get the FME platform name
    * @return the FME platform name
    */
   public String getFMEPlatform() {
	   return FMEServerUtils.prettyUpString(fmePlatform_);
   }

   /**
    * Get the maximum transaction result failure count
    * @return the maximum transaction result failure count
    */
   public int getMaxTransactionResultFailure() {
	   return maxTransactionResultFailure_;
   }

   /**
    * Get the maximum transaction result success count
    * @return the maximum transaction result success count
    */
   public int getMaxTransactionResultSuccess() {
	   return maxTransactionResultSuccess_;
   }
   /**
    * Get the result failure count
    * @return the result failure count
    */
   public int getResultFailureCount() {
	   return resultFailureCount_;
   }

   /**
    * Get the result success counts
    * @return the result success counts
    */
   public int getResultSuccessCount() {
	   return resultSuccessCount_;
   }
   
   /**
    * Get the transaction port 
    * @return the transaction port 
    */
   public int getTransactionPort() {
	   return transactionPort_;
   }
}
