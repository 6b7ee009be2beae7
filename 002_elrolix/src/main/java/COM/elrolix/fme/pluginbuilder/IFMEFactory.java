/*
 * Contract a plug-in factory fulfils: initialize receives the mapping file, log, coordinate-system
 * manager and session; processClause takes clause parameters, process handles each feature with
 * its arrival tag, and abort or close end work.
 */
package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;

import java.util.ArrayList;

public interface IFMEFactory {
	public void initialize(IFMEMappingFile mappingFile, IFMELogFile logFile, IFMECoordSysManager csMgr, IFMESession session) throws Exception;

	public void processClause(ArrayList<String> parameters) throws Exception;

	public void abort() throws Exception;

	public void close() throws Exception;

	public void process(IFMEFeature feature, String fromTag) throws Exception;
}
