/*
 * Java wrapper for a native named connection whose settings are a string name/value map, reached
 * through a long handle. Each public method forwards to a private native method, and acceptVisitor
 * routes a visitor to visitDatabaseConnection.
 */
package COM.elrolix.fmewebservices;

import java.util.Map;

public class FMEDatabaseConnection implements IFMEDatabaseConnection 
{
	private long nativeHandle_ = 0;
	private boolean ownsNativeObject_ = true;

	long getNativeHandle() { return nativeHandle_; }
	void setNativeHandle(long value) { nativeHandle_ = value; setOwnsNative(true); }
	boolean getOwnsNative() { return ownsNativeObject_; }
	void setOwnsNative(boolean value) { ownsNativeObject_ = value; }

	/**
	 * Public, unlike the handle constructors of the other connection wrappers, so code outside the
	 * package can wrap a handle; ownership stays true.
	 */
	public FMEDatabaseConnection(long nativeHandle) //should not be constructed by user 
	{
		nativeHandle_ = nativeHandle;
	}
	
	private FMEDatabaseConnection() {}
	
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
		visitor.visitDatabaseConnection(this);
	}
	
	public Map<String,String> getNameValues()
	{
		return _jni_getNameValues();
	}
	
	/**
	 * The whole map goes to native code in one call; any SetNameValuesException from there reaches
	 * the caller unchanged.
	 */
	public void setNameValues(Map<String,String> nameValues)
			throws SetNameValuesException
	{
		_jni_setNameValues(nameValues);
	}

	public void clearNameValues()
	{
		_jni_clearNameValues();	
	}
	
	private native void _jni_delete();
	private native String _jni_getName();
	private native void _jni_setName(String name);
	private native Map<String,String> _jni_getNameValues();
	private native void _jni_setNameValues(Map<String, String> aNameValues)
		throws SetNameValuesException;
	private native void _jni_clearNameValues();	
}
