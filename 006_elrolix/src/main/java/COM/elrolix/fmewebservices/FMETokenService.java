/*
 * Java-side wrapper for a token-based web service definition. Each public method passes its
 * arguments to a private native counterpart and returns that result unchanged, so the name, URLs,
 * request and response formats, key definitions and expiry settings are held outside the JVM and
 * no Java field caches them. The only Java state is a native handle and an ownership flag, read
 * and written through package-private accessors. Checked exceptions such as
 * VersionDoesNotExistException are declared on the native calls and propagate as thrown.
 */
package COM.elrolix.fmewebservices;

import java.util.List;
import java.util.Map;

public class FMETokenService implements IFMETokenService
{
	private native void		_jni_delete();
	public	void	dispose()
	{
		_jni_delete();
	}
	private	native	String	_jni_getName();
	public	String	getName()
	{
		return _jni_getName();	
	}
	private	native	void	_jni_setName(String name);
	public	void	setName(String name)
	{
		_jni_setName(name);
	}
		
	
	
	
	private	native	String	_jni_getDescription();
	public	String	getDescription()
	{
		return _jni_getDescription();	
	}
	private	native	void	_jni_setDescription(String desc);
	public	void	setDescription(String desc)
	{
		_jni_setDescription(desc);
	}
	
	
	
	
	private	native	String	_jni_getHelpURL();
	public	String	getHelpURL()
	{
		return _jni_getHelpURL();	
	}
	private	native	void	_jni_setHelpURL(String url);
	public	void	setHelpURL(String url)
	{
		_jni_setHelpURL(url);
	}
	
	
	
	/**
	 * The version string chooses which definition is read; this method adds no fallback, so a
	 * VersionDoesNotExistException from the native call reaches the caller directly.
	 */
	private	native	Map<String, String>	_jni_getFormatDefinition(String version) throws VersionDoesNotExistException;
	public	Map<String, String>	getFormatDefinition(String version)
			throws VersionDoesNotExistException
	{
		return _jni_getFormatDefinition(version);
	}
	
	
	
	
	private	native	String	_jni_getSourceWebServiceName(); 	
	public	String	getSourceWebServiceName()
	{
		return _jni_getSourceWebServiceName();	
	}
	
	
	
	
	private	native boolean _jni_isDerivedWebService();  
	public	boolean isDerivedWebService()
	{
		return _jni_isDerivedWebService();
	}
	
	
	
	
	private	native boolean _jni_isInstalledWebService();
	public	boolean isInstalledWebService()
	{
		return _jni_isInstalledWebService();
	}
	
	
	
	
	private native String _jni_getAccessTokenURL();	
	public	String	getAccessTokenURL()
	{
		return _jni_getAccessTokenURL();
	}
	
	
	
	
	private native void _jni_setAccessTokenURL(String url);	
	public	void	setAccessTokenURL(String url)
	{
		_jni_setAccessTokenURL(url);
	}
	
	
	
	
	/**
	 * Keys, definitions and the key-to-definition map come from three separate native calls, so
	 * each reflects native state at the moment of its own call and nothing on the Java side pairs
	 * the two lists.
	 */
	private native List<String> _jni_getKeys();
	public	List<String>    getKeys()
	{
		return _jni_getKeys();
			
	}
	
	
	private native List<String> _jni_getDefinitions();
	public	List<String> getDefinitions()
	{
		return _jni_getDefinitions();
	}
	
	
	
	
	private native Map<String, String> _jni_getKeyDefinitions();
	public Map<String, String>  getKeyDefinitions()
	{
		return _jni_getKeyDefinitions();
	}

	/**
	 * No method here takes a whole map of definitions, so rebuilding the full set means clearing
	 * first and then calling setKeyDefinition once per key.
	 */
	private native void _jni_clearKeyDefinitions();
	public void  clearKeyDefinitions()
	{
		_jni_clearKeyDefinitions();
	}

	private native String _jni_getAccessTokenRequestFormat();
	public String getAccessTokenRequestFormat()
	{
		return _jni_getAccessTokenRequestFormat();
	}
	private native void _jni_setAccessTokenRequestFormat(String fmt);
	public void setAccessTokenRequestFormat(String fmt)
	{
		_jni_setAccessTokenRequestFormat(fmt);
	}
	
	private native String	_jni_getAccessTokenResponseFormat();
	public	String getAccessTokenResponseFormat()
	{
		return _jni_getAccessTokenResponseFormat();
	}

	private native void _jni_setAccessTokenResponseFormat(String format);
	public	void setAccessTokenResponseFormat(String format)
	{
		_jni_setAccessTokenResponseFormat(format);
	}

	private native String _jni_getExpiryTimeResponseFormat();
	public	String getExpiryTimeResponseFormat()
	{
		return _jni_getExpiryTimeResponseFormat();
	}

	private native void _jni_setExpiryTimeResponseFormat(String format);
	public	void setExpiryTimeResponseFormat(String format)
	{
		_jni_setExpiryTimeResponseFormat(format);
	}

	private native String _jni_getAuthorizationHeaderFormat();
	public	String getAuthorizationHeaderFormat()
	{
		return _jni_getAuthorizationHeaderFormat();
	}

	private native void _jni_setAuthorizationHeaderFormat(String format);
	public	void setAuthorizationHeaderFormat(String format)
	{
		_jni_setAuthorizationHeaderFormat(format);
	}

	private native void _jni_setKeyDefinition(String key, String definition);
	public void setKeyDefinition(String key, String definition)
	{
		_jni_setKeyDefinition(key, definition);
	}

	private native FMEWSTypes.FME_TimeType	_jni_getExpiryTimeType();
	public FMEWSTypes.FME_TimeType getExpiryTimeType()
	{
		return _jni_getExpiryTimeType();
	}

	private native String _jni_getExpiryTimeFormat();
	public	String	getExpiryTimeFormat()
	{
		return _jni_getExpiryTimeFormat();
	}

	/**
	 * Type and format travel in one call, so through this class they are always set together,
	 * while getExpiryTimeType and getExpiryTimeFormat read them back separately.
	 */
	private native void _jni_setExpiryTimeFormat(FMEWSTypes.FME_TimeType type,String format); 
	public	void setExpiryTimeFormat(FMEWSTypes.FME_TimeType type, String format)
	{
		_jni_setExpiryTimeFormat(type, format);
	}

 

	/* package private*/

	long	getNativeHandle()
	{
		return nativeHandle_;
	}
	
	void setNativeHandle(long newHandle)
	{
		nativeHandle_ = newHandle;
		// Assigning a handle always marks this wrapper as owner; clear ownership with
		// setOwnsNative(false) afterward if the handle is only borrowed.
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
	/**
	 * Keeps ownsNativeObject_ at its default of true.
	 */
	FMETokenService(long nativeHandle)
	{
			nativeHandle_ = nativeHandle;
	}  
	/**
	 * Private no-argument constructor leaves the handle at 0; only the package-private constructor
	 * or setNativeHandle assigns another value.
	 */
	private FMETokenService()
	{;}


	/**
	 * Handle of the native object behind this wrapper; ownsNativeObject_ records whether the
	 * wrapper is marked as its owner.
	 */
	private long 	nativeHandle_ = 0;
	private boolean ownsNativeObject_ = true;
}
