/*
 * Java wrapper for a native OAuth 2 named connection reached through a long handle. It holds
 * access and refresh tokens and an expiry time, and exposes the authorization header or query
 * string that native code produces. Each public method forwards to a private native method.
 * getOAuthWebService and getWebService return service wrappers typed as IFMEOAuthV2WebService and
 * IFMEWebService. acceptVisitor dispatches to visitOAuthV2Connection.
 */
package COM.elrolix.fmewebservices;

public class FMEOAuthV2Connection
	implements IFMEOAuthV2Connection
{
	private long nativeHandle_ = 0;
	/**
	 * True by default and after every setNativeHandle call, so clearing it must come after any
	 * handle change.
	 */
	private boolean ownsNativeObject_ = true;

	long getNativeHandle() { return nativeHandle_; }
	void setNativeHandle(long value) { nativeHandle_ = value; setOwnsNative(true); }
	boolean getOwnsNative() { return ownsNativeObject_; }
	void setOwnsNative(boolean value) { ownsNativeObject_ = value; }

	FMEOAuthV2Connection(long nativeHandle) //should not be constructed by user 
	{
		nativeHandle_ = nativeHandle;
	}
	
	private FMEOAuthV2Connection() {}
	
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

	public void acceptVisitor(IFMENamedConnectionVisitor visitor)
			throws VisitNamedConnectionException
	{
		visitor.visitOAuthV2Connection(this);		
	}

	public String getAccessToken()
	{
		return _jni_getAccessToken();
	}
	
	public String getRefreshToken()
	{
		return _jni_getRefreshToken();
	}

	public void setAccessToken(String accessToken)
	{
		_jni_setAccessToken(accessToken);
	}
	
	public void setRefreshToken(String refreshToken)
	{
		_jni_setRefreshToken(refreshToken);
	}

	/**
	 * No matching getter is declared here; the long goes to native code unchanged.
	 */
	public void setExpiryTime(long expiryTime)
	{
		_jni_setExpiryTime(expiryTime);
	}
	
	public String getAuthorizationHeader()
			throws AuthorizationHeaderNotFoundException
	{
		return _jni_getAuthorizationHeader();
	}
	
	public IFMEOAuthV2WebService getOAuthWebService()
	{
		return _jni_getOAuthWebService();
	}

	/**
	 * Query-string counterpart of getAuthorizationHeader; fmeurl is passed on unchanged, and
	 * AuthorizationStringNotFoundException from native code passes through.
	 */
	public String getAuthorizationQueryString(String fmeurl)
			throws AuthorizationStringNotFoundException
	{
		return _jni_getAuthorizationQueryString(fmeurl);
	}
	
	public IFMEWebService getWebService()
	{
		return _jni_getWebService();
	}

	private native void _jni_delete();
	private native String _jni_getName();
	private native void _jni_setName(String name);
	private native String _jni_getAccessToken();
	private native String _jni_getRefreshToken();
	private native void _jni_setAccessToken(String accessToken);
	private native void _jni_setRefreshToken(String refreshToken);
	private native void _jni_setExpiryTime(long expiryTime);
	private native String _jni_getAuthorizationHeader()
			throws AuthorizationHeaderNotFoundException;
	private native IFMEOAuthV2WebService _jni_getOAuthWebService();
	private native String _jni_getAuthorizationQueryString(String fmeurl)
			throws AuthorizationStringNotFoundException;
	private native IFMEWebService _jni_getWebService();
}
