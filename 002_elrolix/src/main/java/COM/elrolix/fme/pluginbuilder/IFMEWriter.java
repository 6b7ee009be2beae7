/*
 * Writer plug-in contract: open receives mapping-file contents, write takes each feature,
 * transactions are started, committed or rolled back explicitly, and multiFileWriter and id
 * describe the writer.
 */
package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMEFeature;

import java.util.ArrayList;

public interface IFMEWriter {
	public void open(ArrayList mappingFileContents) throws Exception;
	public void abort() throws Exception;
	public void close() throws Exception;

	public int id();

	public void write(IFMEFeature aFeature) throws Exception;
	public boolean multiFileWriter();

	public void startTransaction() throws Exception;
	public void commitTransaction() throws Exception;
	public void rollbackTransaction() throws Exception;
}
