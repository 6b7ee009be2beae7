package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMEFeature;

import java.util.ArrayList;

// Used internally to provide an interface to the FMEObjects "bridge" between Java and FME.
public final class FMEFactoryBridge implements IFMEFactoryBridge
{
	/**
	 * Native pointer passed in at construction; Java code here never reads or changes it.
	 */
	private long javaBridgeHelperPtr_;
    private ArrayList<String> stringArray_;

	public FMEFactoryBridge(long javaBridgeHelperPtr)
	{
		javaBridgeHelperPtr_ = javaBridgeHelperPtr;
	}

	/**
	 * These are implemented in native code loaded outside this class.
	 */
	public native void setKeywords(ArrayList<String> keywords) throws Exception;
	public native void setOutputTags(ArrayList<String> outputTags) throws Exception;
	public native void setInputTags(ArrayList<String> inputTags) throws Exception;
	public native boolean outputTagSpecified(String outputTag) throws Exception;
	public native long  numOutputTagsSpecified() throws Exception;
	public native boolean inputTagSpecified(String inputTag) throws Exception;
	public native long  numInputTagsSpecified() throws Exception;
	public native void outputFeature(String outputTag, IFMEFeature feature) throws Exception;

	// Passes the list of value keywords to the factory bridge so it may return the valid
	// values for the keywords to the plugin framework.
	public native void setValueKeywords(ArrayList<String> userKeywords) throws Exception;

	// Passes a value keyword and a feature to the factory bridge, which will
	// return the value of the specified value keyword, evaluated for the feature,
	// to the plugin framework.
	public native String getKeywordValue(String keyword, IFMEFeature feature) throws Exception;
    /**
     * Byte-array form of getKeywordValue, taking the same keyword and feature.
     */
    public native byte[] getKeywordByteArrayValue(String keyword, IFMEFeature feature) throws Exception;
}
