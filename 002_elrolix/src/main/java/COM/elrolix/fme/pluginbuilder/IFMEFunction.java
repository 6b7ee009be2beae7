/*
 * Contract for a plug-in function: initialize receives the same four host objects as a factory,
 * execute and inverse each take a feature plus an argument list and return a string, and abort or
 * close finish.
 */
package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;

import java.util.ArrayList;

public interface IFMEFunction {
	public void initialize(IFMEMappingFile mappingFile, IFMELogFile logFile, IFMECoordSysManager csMgr, IFMESession session) throws Exception;

	public void abort() throws Exception;

	public void close() throws Exception;

	public String execute(IFMEFeature feature, ArrayList functionArgs) throws Exception;

	public String inverse(IFMEFeature feature, ArrayList functionArgs) throws Exception;
}
