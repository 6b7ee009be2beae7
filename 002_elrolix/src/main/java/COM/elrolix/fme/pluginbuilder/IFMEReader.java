/*
 * Reader plug-in contract: open receives mapping-file contents, read and readSchema take a
 * supplied feature and return a feature, spatialEnabled and setConstraints cover constrained
 * reading, and id identifies the reader.
 */
package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMEFeature;

import java.util.ArrayList;

public interface IFMEReader {
	public void open(ArrayList mappingFileContents) throws Exception;
	public void abort() throws Exception;
	public void close() throws Exception;

	public int id();

	public IFMEFeature read(IFMEFeature aFeature) throws Exception;
	public IFMEFeature readSchema(IFMEFeature aFeature) throws Exception;

	public boolean spatialEnabled() throws Exception;
	public void setConstraints(IFMEFeature aFeature) throws Exception;
}
