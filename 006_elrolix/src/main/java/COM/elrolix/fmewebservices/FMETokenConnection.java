/*
 * Java-side wrapper for a token-type named connection whose data lives outside the JVM. Each
 * public method forwards its arguments to a private native counterpart and returns that result
 * unchanged, so no names, key values or tokens are cached in Java. The only Java state is a handle
 * and an ownership flag, which the rest of the package reaches through package-private accessors.
 * Checked exceptions declared on the natives pass straight to the caller.
 */
package COM.elrolix.fmewebservices;

import java.util.Map;

public class FMETokenConnection implements IFMETokenConnection
{
	private native void	_jni_delete();
	public void	dispose()
	{
		_jni_delete();
	}
	private native String _jni_getName();
	public String getName()
	{
		return _jni_getName();
	}
	private native void _jni_setName(String name);
	public	void	setName(String name)
	{
		_jni_setName(name);
	}
	public void acceptVisitor(IFMENamedConnectionVisitor visitor)
			throws VisitNamedConnectionException
	{
		// Double dispatch: the visitor receives this object through its token-specific method, so
		// it needs no instanceof test, and any VisitNamedConnectionException it throws reaches the
		// caller unchanged.
		visitor.visitTokenConnection(this);
	}
	   
	private native Map<String, String> _jni_getKeyValues();
	public Map<String, String> getKeyValues()
	{
		return _jni_getKeyValues();
	}
	private native void  _jni_setKeyValues(Map<String, String> keyValues) throws SetKeyValuesException;
	public void  setKeyValues(Map<String, String> keyValues) throws SetKeyValuesException
	{
		_jni_setKeyValues(keyValues);
	}

	private native void _jni_clearKeyValues();
	public void    clearKeyValues()
	{
		_jni_clearKeyValues();
	}

	private native String _jni_getAccessToken();
	public String getAccessToken()    
	{
		return _jni_getAccessToken();
	}
	
	private native void _jni_clearAccessToken();
	public    void    clearAccessToken()
	{
		_jni_clearAccessToken();
	}
	private native long    _jni_getExpiryTime();
	public    long    getExpiryTime()
	{
		return _jni_getExpiryTime();
	}
	
	private native String _jni_formatString(String format); 
	public String formatString(String format) 
	{
		return _jni_formatString(format);
	}
 
	private native IFMEWebService _jni_getWebService(); 
	public IFMEWebService getWebService()
	{
		return _jni_getWebService();
	}
				
	private native String	_jni_getAuthorizationHeader() throws AuthorizationHeaderNotFoundException; 
	public String getAuthorizationHeader() throws AuthorizationHeaderNotFoundException
	{
		return _jni_getAuthorizationHeader();
	}
	
	



	/* package private*/

	long	getNativeHandle()
	{
		return nativeHandle_;
	}
	
	void setNativeHandle(long newHandle)
	{
		nativeHandle_ = newHandle;
		// Assigning a handle always marks this wrapper as owner, so a caller that only borrows the
		// handle must call setOwnsNative(false) after this call, not before it.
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
	 * Leaves ownsNativeObject_ at its default of true; only setOwnsNative changes it.
	 */
	FMETokenConnection(long nativeHandle)
	{
			nativeHandle_ = nativeHandle;
	}  
	private FMETokenConnection()
	{;}

	private long 	nativeHandle_ = 0;
	private boolean ownsNativeObject_ = true;
}
