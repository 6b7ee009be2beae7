package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMEFeature;

import java.util.ArrayList;

// This interface provides communication between the FMEObjects API and
// the FME factory.
public interface IFMEFactoryBridge
{
  // Passes the list of user specified keywords to the factory bridge so it may
  // return the associated mapping file information to the plugin framework.
	void setKeywords(ArrayList<String> keywords) throws Exception;

  // Communicates the list of output tags of the plugin factory to the factory bridge.
	void setOutputTags(ArrayList<String> outputTags) throws Exception;

  // Communicates the list of input tags of the plugin factory to the factory bridge.
	void setInputTags(ArrayList<String> inputTags) throws Exception;

  // Queries the factory bridge for the existence of the specified output tag.
	boolean outputTagSpecified(String outputTag) throws Exception;

  // Queries the factory bridge for the number of output tags specified by
  // the user. 
	long numOutputTagsSpecified() throws Exception;

  // Queries the factory bridge for the existence of the specified input tag.
	boolean inputTagSpecified(String inputTag) throws Exception;

  // Queries the factory bridge for the number of input tags specified by
  // the user. 
	long numInputTagsSpecified() throws Exception;

  // Used by a plugin to output features for the specified output tag.
	void outputFeature(String outputTag, IFMEFeature feature) throws Exception;

  // Passes the list of value keywords to the factory bridge so it may return the valid
  // values for the keywords to the plugin framework.
  void setValueKeywords(ArrayList<String> userKeywords) throws Exception;

  // Passes a value keyword and a feature to the factory bridge, which will
  // return the value of the specified value keyword, evaluated for the feature,
  // to the plugin framework.
  String getKeywordValue(String keyword, IFMEFeature feature) throws Exception;
    
    // Returns the value of the specified value keyword for the feature as a byte array.
    byte[] getKeywordByteArrayValue(String keyword, IFMEFeature feature) throws Exception;
}
