/*
 * Java wrapper for a native web-service definition reached through a long handle: name,
 * description, help URL, HTTP auth method, per-format definitions, a source service name, and
 * flags for derived and installed services. Each public method only forwards to the private native
 * method of the same name, so Java keeps just the handle and an ownership flag and caches no
 * value. Setters take effect through native code alone, and any later getter reads back from
 * there.
 */
package COM.elrolix.fmewebservices;

import java.util.Map;

//Implementation of basic service
public class FMEBasicService
	implements IFMEBasicService
{
	private long nativeHandle_ = 0;
	private boolean ownsNativeObject_ = true;

	long getNativeHandle() { return nativeHandle_; }
	/**
	 * Always sets ownership back to true, undoing an earlier setOwnsNative(false).
	 */
	void setNativeHandle(long value) { nativeHandle_ = value; setOwnsNative(true); }
	boolean getOwnsNative() { return ownsNativeObject_; }
	void setOwnsNative(boolean value) { ownsNativeObject_ = value; }

	FMEBasicService(long nativeHandle) //should not be constructed by user 
	{
		nativeHandle_ = nativeHandle;
	}
	
	/**
	 * Private, so outside code cannot create an instance without a handle, which would leave
	 * nativeHandle_ at 0.
	 */
	private FMEBasicService() {}
	
	public void dispose()
	{
		_jni_delete();
	}

	public String getName()
	{
		return _jni_getName();
	}
	
	public void setName(String name)
	{
		_jni_setName(name);	
	}
	
	public String getDescription()
	{
		return _jni_getDescription();
	}
	
	public void setDescription(String description)
	{
		_jni_setDescription(description);
	}
	
	public String getHelpURL()
	{
		return _jni_getHelpURL();
	}
	
	public void setHelpURL(String helpURL)
	{		
		_jni_setHelpURL(helpURL);
	}

	/**
	 * Returns a string-to-string map built by native code; VersionDoesNotExistException thrown
	 * there passes straight to the caller.
	 */
	public Map<String,String> getFormatDefinition(String formatName) 
			throws VersionDoesNotExistException
	{
		return _jni_getFormatDefinition(formatName);
	}
	
	public String getSourceWebServiceName()
	{
		return _jni_getSourceWebServiceName();
	}
	
	public boolean isDerivedWebService()
	{
		return _jni_isDerivedWebService();
	}

	public boolean isInstalledWebService()
	{
		return _jni_isInstalledWebService();
	}

	public FMEWSTypes.FMEHTTPAuthMethod getAuthenticationMethod()
	{
		return _jni_getAuthenticationMethod();
	}

	public void setAuthenticationMethod(FMEWSTypes.FMEHTTPAuthMethod authenticationMethod)
	{		
		_jni_setAuthenticationMethod(authenticationMethod);
	}
	
	/**
	 * Declared in the same order as the public accessors; each needs a matching symbol in the
	 * loaded native library, or the first call throws UnsatisfiedLinkError.
	 */
	private native void _jni_delete();	
	private native String _jni_getName();
	private native void _jni_setName(String name);
	private native String _jni_getDescription();
	private native void _jni_setDescription(String description);
	private native String _jni_getHelpURL();
	private native void _jni_setHelpURL(String helpURL);
	private native Map<String,String> _jni_getFormatDefinition(String formatName)
		throws VersionDoesNotExistException;
	private native String _jni_getSourceWebServiceName();
	private native boolean _jni_isDerivedWebService();
	private native boolean _jni_isInstalledWebService();
	private native FMEWSTypes.FMEHTTPAuthMethod _jni_getAuthenticationMethod();
	private native void _jni_setAuthenticationMethod(FMEWSTypes.FMEHTTPAuthMethod authenticationMethod);
}
