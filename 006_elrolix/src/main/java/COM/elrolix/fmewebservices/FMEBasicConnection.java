/*
 * Java wrapper around a native named connection that holds a user name, a password and an HTTP
 * auth method, addressed through a long handle. Each public method forwards straight to a private
 * JNI method, so no connection data is kept in Java. Beyond the handle and an ownership flag, it
 * can return the linked web service and an authorization header string. acceptVisitor lets a
 * visitor treat it as a basic connection.
 */
package COM.elrolix.fmewebservices;

public class FMEBasicConnection
	implements IFMEBasicConnection
{
	private long nativeHandle_ = 0;
	/**
	 * Defaults to true, and setNativeHandle resets it to true, so to mark a handle as not owned,
	 * call setOwnsNative(false) after setNativeHandle, not before.
	 */
	private boolean ownsNativeObject_ = true;

	long getNativeHandle() { return nativeHandle_; }
	void setNativeHandle(long value) { nativeHandle_ = value; setOwnsNative(true); }
	boolean getOwnsNative() { return ownsNativeObject_; }
	void setOwnsNative(boolean value) { ownsNativeObject_ = value; }

	/**
	 * Package-private, so only this package wraps handles; ownership keeps its default of true.
	 */
	FMEBasicConnection(long nativeHandle) //should not be constructed by user 
	{
		nativeHandle_ = nativeHandle;
	}
	
	private FMEBasicConnection() {}
	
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
	
	/**
	 * Double dispatch: the visitor's visitBasicConnection runs with this object, and any
	 * VisitNamedConnectionException it throws reaches the caller unchanged.
	 */
	public void acceptVisitor(IFMENamedConnectionVisitor visitor)
			throws VisitNamedConnectionException
	{
		visitor.visitBasicConnection(this);
	}

	public String getUserName()
	{
		return _jni_getUserName();
	}
	
	public String getPassword()
	{
		return _jni_getPassword();
	}
	
	public FMEWSTypes.FMEHTTPAuthMethod getAuthenticationMethod()
	{
		return _jni_getAuthenticationMethod();
	}

	public void setUserName(String userName)
	{		
		_jni_setUserName(userName);
	}
	
	public void setPassword(String password)
	{
		_jni_setPassword(password);
	}
	
	public void setAuthenticationMethod(FMEWSTypes.FMEHTTPAuthMethod authenticationMethod)
	{		
		_jni_setAuthenticationMethod(authenticationMethod);
	}
	
	public IFMEWebService getWebService() 
	{
		return _jni_getWebService();
	}
	
	public String getAuthorizationHeader()
			throws AuthorizationHeaderNotFoundException
	{
		return _jni_getAuthorizationHeader();
	}

	/**
	 * If the loaded native library lacks any of these symbols, the first call to that method
	 * throws UnsatisfiedLinkError.
	 */
	private native void _jni_delete();	
	private native String _jni_getName();
	private native void _jni_setName(String name);
	private native String _jni_getUserName();
	private native String _jni_getPassword();
	private native FMEWSTypes.FMEHTTPAuthMethod _jni_getAuthenticationMethod();	
	private native void _jni_setUserName(String userName);
	private native void _jni_setPassword(String password);
	private native void _jni_setAuthenticationMethod(FMEWSTypes.FMEHTTPAuthMethod authenticationMethod);
	private native IFMEWebService _jni_getWebService();
	private native String _jni_getAuthorizationHeader() throws AuthorizationHeaderNotFoundException;	
}
