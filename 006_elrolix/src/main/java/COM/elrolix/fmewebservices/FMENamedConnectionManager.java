/*
 * Java front for a native store of named connections. It selects which database to use, lists
 * connection names (all, by service, by class, or mapped to service names), and fetches or creates
 * connection wrappers of four kinds. It also updates, deletes and exports connections. Every
 * public method forwards to a private native method, and the constructor's native initialization
 * runs before any other call can reach the object. Create and get methods return interface-typed
 * wrappers produced natively, which can later be passed back to updateNamedConnection.
 */
package COM.elrolix.fmewebservices;

import java.util.List;
import java.util.Map;

public class FMENamedConnectionManager
	implements IFMENamedConnectionManager
{
	private long nativeHandle_ = 0;
	private boolean ownsNativeObject_ = true;

	long getNativeHandle() { return nativeHandle_; }
	void setNativeHandle(long value) { nativeHandle_ = value; setOwnsNative(true); }
	boolean getOwnsNative() { return ownsNativeObject_; }
	void setOwnsNative(boolean value) { ownsNativeObject_ = value; }

	/**
	 * Takes no handle argument; nativeHandle_ starts at 0, and Java code here changes it only
	 * through setNativeHandle, so setup is left to _jni_initialize.
	 */
	FMENamedConnectionManager() 
	{
		_jni_initialize();
	}
	
	/**
	 * Directory and file name are passed to native code unchecked; SetDBLocationException from
	 * there passes through.
	 */
	public void useNonStandardDatabase(String location, String fileName) 
			throws SetDBLocationException
	{
		_jni_useNonStandardDatabase(location, fileName);		
	}
	
	/**
	 * Alternative to useNonStandardDatabase that takes a network, a database name and an owner
	 * credential; Java does no validation of the three strings.
	 */
	public void useServerDatabase(
			String aSpatialBridgeNetwork, String aDatabaseName, String anOwnerCredential)
			throws SetDBLocationException

	{
		_jni_useServerDatabase(aSpatialBridgeNetwork, aDatabaseName, anOwnerCredential);
	}
	
	public List<String> getNamedConnections()
		throws GetNamedConnectionsException
	{
		return _jni_getNamedConnections();
	}

	public Map<String,String> getNamedConnectionsWithServiceName()
			throws GetNamedConnectionsException
	{
		return _jni_getNamedConnectionsWithServiceName();
	}
	
	public List<String> getNamedConnectionsByService(String serviceName)
		throws GetNamedConnectionsException
	{
		return _jni_getNamedConnectionsByService(serviceName);
	}
	public List<String> getNamedConnectionsByClass(FMEWSTypes.FME_ClassType type)
			throws GetNamedConnectionsException
	{
		return _jni_getNamedConnectionsByClass(type);
	}
	
	/**
	 * Unlike the list methods, this declares no checked exception; what an unknown name yields is
	 * decided natively.
	 */
	public IFMENamedConnection getNamedConnection(String name)
	{
		return _jni_getNamedConnection(name);
	}

	public IFMEBasicConnection createBasicNamedConnection(String name)
	{
		return _jni_createBasicNamedConnection(name);
	}

	public IFMEOAuthV2Connection createOAuthNamedConnection(String name)
	{
		return _jni_createOAuthNamedConnection(name);
	}
	
	public IFMETokenConnection createTokenNamedConnection(String name)
	{
		return _jni_createTokenNamedConnection(name);
	}
	
	public IFMEDatabaseConnection createDatabaseNamedConnection(String name)
	{
		return _jni_createDatabaseNamedConnection(name);
	}
	
	/**
	 * Accepts any IFMENamedConnection, including one from getNamedConnection or a create method,
	 * after its setters have been called.
	 */
	public void updateNamedConnection(IFMENamedConnection connection)
		throws UpdateConnectionException
	{
		_jni_updateNamedConnection(connection);
	}
	
	public void deleteNamedConnection(String name)
		throws DeleteConnectionException
	{
		_jni_deleteNamedConnection(name);
	}
	
	/**
	 * The list and file name go to native code as they are; empty or bad input is handled there,
	 * and failures surface as ExportConnectionsException.
	 */
	public void exportNamedConnections(List<String> connectionNames, String fileName)
			throws ExportConnectionsException
	{
		_jni_exportNamedConnections(connectionNames, fileName);
	}

	public String getLocationDirectory()
	{
		return _jni_getLocationDirectory();
	}

	private native void _jni_initialize();
	private native void _jni_useNonStandardDatabase(
		String location, String fileName) throws SetDBLocationException;
	private native void _jni_useServerDatabase(
		String aSpatialBridgeNetwork, String aDatabaseName,
		String anOwnerCredential) throws SetDBLocationException;
	private native List<String> _jni_getNamedConnections()
			throws GetNamedConnectionsException;
	private native Map<String,String> _jni_getNamedConnectionsWithServiceName()
			throws GetNamedConnectionsException;
	private native List<String> _jni_getNamedConnectionsByService(String serviceName)
			throws GetNamedConnectionsException;
	private native List<String> _jni_getNamedConnectionsByClass(FMEWSTypes.FME_ClassType type)
		throws GetNamedConnectionsException;
	private native IFMENamedConnection _jni_getNamedConnection(String name);
	private native IFMEBasicConnection _jni_createBasicNamedConnection(String name);
	private native IFMEOAuthV2Connection _jni_createOAuthNamedConnection(String name);
	private native IFMETokenConnection _jni_createTokenNamedConnection(String name);
	private native IFMEDatabaseConnection _jni_createDatabaseNamedConnection(String name);
	private native void _jni_updateNamedConnection(IFMENamedConnection connection)
			throws UpdateConnectionException;
	private native void _jni_deleteNamedConnection(String name)
			throws DeleteConnectionException;
	private native void _jni_exportNamedConnections(List<String> connectionNames, String fileName)
			throws ExportConnectionsException;
	private native String _jni_getLocationDirectory();
}
