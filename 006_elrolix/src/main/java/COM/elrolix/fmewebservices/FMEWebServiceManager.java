/*
 * Entry point for listing, looking up, creating, deriving, saving and deleting web service
 * definitions. Construction first runs a native initialize step, then each public method forwards
 * to a private native counterpart and returns its result or throws its declared checked exception
 * unchanged. Creation methods hand back service wrappers built in native code, while lookups,
 * deletion and derived-service queries work by name. Unlike the service wrappers, this manager has
 * no dispose method and no constructor taking a handle.
 */
package COM.elrolix.fmewebservices;

import java.util.List;

public class FMEWebServiceManager implements IFMEWebServiceManager
{
	/**
	 * Package-private, so code outside the package gets the manager only through FMEWebServices,
	 * whose class initialization loads the native library before this native call runs.
	 */
	FMEWebServiceManager()
	{
		_jni_initialize();
	}
	private native void _jni_initialize();

	//getWebServices
	private native List<String> _jni_getWebServices() 
				throws GetWebServicesException;
	public	List<String> getWebServices()
				throws GetWebServicesException
	{
		return _jni_getWebServices();
	}
	
	//webServiceExists
	private native boolean _jni_webServiceExists(String name);
	public	boolean webServiceExists( String name )
	{
		return _jni_webServiceExists(name);
	}
	
	private native IFMEWebService _jni_getWebService(String name);
	public	IFMEWebService getWebService( String name )
	{
		return _jni_getWebService(name);
	}
	
	private native IFMEOAuthV2WebService _jni_createOAuthWebService();
	public	IFMEOAuthV2WebService createOAuthWebService()
	{
		return _jni_createOAuthWebService();
	}
	
	private native IFMEBasicService	_jni_createBasicWebService();
	public	IFMEBasicService createBasicWebService()
	{
		return _jni_createBasicWebService();
	}
	
	
	
	private native IFMETokenService	_jni_createTokenWebService();
	public	IFMETokenService createTokenWebService()
	{
		return _jni_createTokenWebService();
	}
	
	private native
	IFMEWebService _jni_createWebServiceFromSource(String sourceName,
												   String derivedName);
	/**
	 * The first name picks the existing service to copy from and the second names the new one, so
	 * swapping them changes which service is the source.
	 */
	public	IFMEWebService createWebServiceFromSource(String sourceName,
															 String derivedName)
	{
		return _jni_createWebServiceFromSource(sourceName, derivedName);
	}

	
	
	private native void
	_jni_saveWebService(IFMEWebService webService) throws SaveWebServiceException;
	/**
	 * SaveWebServiceException from the native call reaches the caller unchanged.
	 */
	public	void saveWebService(IFMEWebService webService)
		throws SaveWebServiceException
	{
		_jni_saveWebService(webService);
	}

   
	private native void
	_jni_deleteWebService( String name ) throws DeleteWebServiceException;
	public	void deleteWebService( String name )
				throws DeleteWebServiceException
	{
		_jni_deleteWebService(name);
	}

	private native List<String>
	_jni_getDerivedWebServices( String installedWebServiceName)
				throws GetDerivedWebServicesException;
	//getDerivedWebServices
	public	List<String> getDerivedWebServices(String installedWebServiceName)
			throws GetDerivedWebServicesException
	{
		return _jni_getDerivedWebServices(installedWebServiceName);
	}

	private native List<String>
	_jni_getInstalledWebServices()
				throws GetInstalledWebServicesException;
	public	List<String> getInstalledWebServices()
			throws GetInstalledWebServicesException
	{
		return _jni_getInstalledWebServices();
	}
 

	

	/**
	 * Starts at 0 and changes only through setNativeHandle, since the constructor does not assign
	 * it.
	 */
	private long 	nativeHandle_ = 0;
	private boolean ownsNativeObject_ = true;
	
	/* package private*/
	long getNativeHandle()
	{
		return nativeHandle_;
	}
	
	void setNativeHandle(long newHandle)
	{
		nativeHandle_ = newHandle;
		setOwnsNative(true);
	}
	boolean getOwnsNative()
	{
		return ownsNativeObject_;
	}
	void setOwnsNative(boolean state)
	{
		ownsNativeObject_ = state;
	}


}
