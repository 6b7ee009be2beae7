package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMEFeature;

import java.util.ArrayList;

final public class FMEFactoryBridge implements IFMEFactoryBridge {
	// Hang on to the value passed in at construction time; it identifies the
	// native FMEBridgeHelper instance this bridge is coupled with.

	private long javaBridgeHelperPtr_;

	/**
	 * The pointer is stored without any check, and zero is accepted; the Java code in this class
	 * never reads or changes it after construction.
	 */
	public FMEFactoryBridge(long javaBridgeHelperPtr)
	{
		javaBridgeHelperPtr_ = javaBridgeHelperPtr;
	}

	/*
	 * These methods are defined in the native plug-in factory bridge.
	 */
	public native void setKeywords(ArrayList stringArray) throws Exception;
	/**
	 * Each list is passed to native code by reference, so its contents at the time of the call are
	 * what the native side receives.
	 */
	public native void setOutputTags(ArrayList stringArray) throws Exception;
	public native void setInputTags(ArrayList stringArray) throws Exception;
	public native boolean outputTagSpecified(String tagName) throws Exception;
	public native long numOutputTagsSpecified() throws Exception;
	public native boolean inputTagSpecified(String tagName) throws Exception;
	public native long numInputTagsSpecified() throws Exception;
	public native void outputFeature(String tagName, IFMEFeature feature) throws Exception;

	private ArrayList stringArray_;
}
