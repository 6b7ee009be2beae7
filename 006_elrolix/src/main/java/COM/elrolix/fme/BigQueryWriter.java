package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fme.pluginbuilder.IFMEWriter;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;

import java.util.ArrayList;

public final class BigQueryWriter implements IFMEWriter
{
	private static IFMELogFile				gLogFile					= null;
	private static IFMEMappingFile			gMappingFile				= null;
	
	public BigQueryWriter(IFMEMappingFile map_, IFMELogFile log_, IFMESession session)
	{
		gMappingFile = map_;
		gLogFile = log_;
	}
	
	@Override
	public void open(ArrayList<String> src_) throws Exception
	{
	}

	@Override
	public void abort() throws Exception
	{
		close();
	}

	@Override
	public void close() throws Exception
	{
	}

	@Override
	public boolean multiFileWriter()
	{
		return true;
	}

	@Override
	public int id()
	{
		return 0;
	}

	@Override
	public void write(IFMEFeature feature_) throws Exception
	{	
	}
	
	@Override
	public void startTransaction() throws Exception
	{
	}

	@Override
	public void commitTransaction() throws Exception
	{
	}

	@Override
	public void rollbackTransaction() throws Exception
	{
	}
}
