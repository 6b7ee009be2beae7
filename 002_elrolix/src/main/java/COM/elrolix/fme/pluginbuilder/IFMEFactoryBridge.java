/*
 * Calls a factory makes back to its host: declaring its keywords and input and output tag lists,
 * asking whether or how many tags were specified, and emitting a feature under an output tag.
 * FMEFactoryBridge implements every one natively.
 */
package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMEFeature;

import java.util.ArrayList;

public interface IFMEFactoryBridge {
	/*
	 * These methods must be defined by the concrete FME Bridge.
	 */
	public void setKeywords(ArrayList stringArray) throws Exception;
	public void setOutputTags(ArrayList stringArray) throws Exception;
	public void setInputTags(ArrayList stringArray) throws Exception;
	public boolean outputTagSpecified(String tagName) throws Exception;
	public long numOutputTagsSpecified() throws Exception;
	public boolean inputTagSpecified(String tagName) throws Exception;
	public long numInputTagsSpecified() throws Exception;
	public void outputFeature(String tagName, IFMEFeature feature) throws Exception;
}
