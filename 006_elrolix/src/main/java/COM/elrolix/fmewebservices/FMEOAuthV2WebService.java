/*
 * Java wrapper for a native OAuth 2 web-service definition reached through a long handle. Besides
 * the fields it shares with FMEBasicService (name, description, help URL, format definitions,
 * source service name, and the derived and installed flags), it holds several more. These are the
 * client ID and secret, the authorization, access-token and revoke-token URLs with their request
 * formats, a scope, a redirect URI, and two flags for header and query-string authorization. It
 * has no auth-method accessors, unlike FMEBasicService. Every getter and setter forwards straight
 * to a private native method, so Java keeps only the handle and an ownership flag and never caches
 * a value.
 */
package COM.elrolix.fmewebservices;

import java.util.Map;

//Implementation of OAuth2 service
public class FMEOAuthV2WebService 
	implements IFMEOAuthV2WebService
{
	private long nativeHandle_ = 0;
	/**
	 * True by default; setNativeHandle forces it back to true, so a call to setOwnsNative(false)
	 * only lasts until the next handle change.
	 */
	private boolean ownsNativeObject_ = true;

	long getNativeHandle() { return nativeHandle_; }
	void setNativeHandle(long value) { nativeHandle_ = value; setOwnsNative(true); }
	boolean getOwnsNative() { return ownsNativeObject_; }
	void setOwnsNative(boolean value) { ownsNativeObject_ = value; }

	/**
	 * Package-private; together with the private no-argument constructor, this means code outside
	 * the package cannot build a wrapper at all.
	 */
	FMEOAuthV2WebService(long nativeHandle) //should not be constructed by user 
	{
		nativeHandle_ = nativeHandle;
	}
	
	private FMEOAuthV2WebService() {}
	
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
	 * Same contract as FMEBasicService.getFormatDefinition: a string map comes back from native
	 * code, or VersionDoesNotExistException passes through.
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

	public String getClientID()
	{
		return _jni_getClientID();
	}
	
	/**
	 * Client ID and secret are separate native fields; setting one leaves the other untouched on
	 * the Java side, since neither is stored here.
	 */
	public void setClientID(String clientId)
	{
		_jni_setClientID(clientId);
	}
	
	public String getClientSecret()
	{
		return _jni_getClientSecret();
	}
	
	public void setClientSecret(String clientSecret)
	{
		_jni_setClientSecret(clientSecret);
	}

	public String getAuthorizationURL()
	{
		return _jni_getAuthorizationURL();
	}
	
	public void setAuthorizationURL(String authorizationURL)
	{
		_jni_setAuthorizationURL(authorizationURL);
	}

	public String getAccessTokenURL()
	{
		return _jni_getAccessTokenURL();
	}
	
	public void setAccessTokenURL(String accessTokenURL)
	{
		_jni_setAccessTokenURL(accessTokenURL);
	}

	public String getRevokeTokenURL()
	{
		return _jni_getRevokeTokenURL();
	}
	
	public void setRevokeTokenURL(String revokeTokenURL)
	{
		_jni_setRevokeTokenURL(revokeTokenURL);
	}
	
	/**
	 * Request formats are free-form strings in Java; no value is checked before it reaches native
	 * code.
	 */
	public String getAccessTokenRequestFormat()
	{
		return _jni_getAccessTokenRequestFormat();
	}

	public void setAccessTokenRequestFormat(String requestFormat)
	{
		_jni_setAccessTokenRequestFormat(requestFormat);
	}
	
	public String getRevokeTokenRequestFormat()
	{
		return _jni_getRevokeTokenRequestFormat();
	}
	
	public void setRevokeTokenRequestFormat(String requestFormat)
	{
		_jni_setRevokeTokenRequestFormat(requestFormat);
	}
	
	public String getScope()
	{
		return _jni_getScope();
	}

	public void setScope(String scope)
	{
		_jni_setScope(scope);
	}

	public String getRedirectURI()
	{
		return _jni_getRedirectURI();
	}
	
	public void setRedirectURI(String redirectURI)
	{
		_jni_setRedirectURI(redirectURI);
	}
	
	/**
	 * The header and query-string support flags are independent booleans here: both, one or
	 * neither can be set, and nothing in Java stops both being false.
	 */
	public boolean supportHeaderAuthorization()
	{
		return _jni_supportHeaderAuthorization();
	}
	
	public void setSupportHeaderAuthorization(boolean value)
	{
		_jni_setSupportHeaderAuthorization(value);
	}
	
	public boolean supportQueryStringAuthorization()
	{
		return _jni_supportQueryStringAuthorization();
	}
	
	public void setSupportQueryStringAuthorization(boolean value)
	{
		_jni_setSupportQueryStringAuthorization(value);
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
	private native String _jni_getClientID();
	private native void _jni_setClientID(String clientId);
	private native String _jni_getClientSecret();
	private native void _jni_setClientSecret(String clientSecret);
	private native String _jni_getAuthorizationURL();
	private native void _jni_setAuthorizationURL(String authorizationURL);
	private native String _jni_getAccessTokenURL();
	private native void _jni_setAccessTokenURL(String accessTokenURL);
	private native String _jni_getRevokeTokenURL();
	private native void _jni_setRevokeTokenURL(String revokeTokenURL);
	private native String _jni_getAccessTokenRequestFormat();
	private native void _jni_setAccessTokenRequestFormat(String requestFormat);
	private native String _jni_getRevokeTokenRequestFormat();
	private native void _jni_setRevokeTokenRequestFormat(String requestFormat);
	private native String _jni_getScope();
	private native void _jni_setScope(String scope);
	private native String _jni_getRedirectURI();
	private native void _jni_setRedirectURI(String redirectURI);
	private native boolean _jni_supportHeaderAuthorization();
	private native void _jni_setSupportHeaderAuthorization(boolean value);
	private native boolean _jni_supportQueryStringAuthorization();
	private native void _jni_setSupportQueryStringAuthorization(boolean value);
}
