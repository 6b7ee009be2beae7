/*
 * Wraps one native text geometry, identified by a handle, and forwards almost every call to a
 * private native method while holding the monitor of the shared FMESession, so threads using the
 * same session run native calls one at a time. The ownership flag decides whether deleteNative and
 * dispose free the native object or only drop the reference. Geometry handed out by the location
 * getters, or passed into setLocation, is flagged as non-owning after the native call. After
 * deleteNative or dispose, session_ is null, and any later call that locks on it throws
 * NullPointerException. Unsigned 64-bit attributes travel to and from native code as raw long bit
 * patterns, and BigInteger converts them on the Java side.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * The text geometry object.
 *
 * @see IFMEGeometry
 */
final class FMEText implements IFMEText {
  /**
   * Serves as the lock object for every native call in this class. It stays null in an instance
   * built by the private no-argument constructor, and it is set back to null on disposal.
   */
  private FMESession session_ = null;
	/**
	 * Zero means there is no native object, and deleteNative and dispose then return at once
	 * without calling native code.
	 */
	private long nativeHandle_ = 0;

  /**
   * Defaults to true, so a wrapper frees its native object on disposal unless someone has cleared
   * this flag.
   */
  private boolean ownsNativeObject_ = true;

  long getNativeHandle() {
	  return nativeHandle_;
  }

  /**
   * Denotes whether this java wrapper object  owns the actual C++ geometry object
   */
  void setOwnsNative(boolean ownsNativeObject) {
    // Only changes which path disposal takes later, and frees nothing itself. It is not
    // synchronized, unlike deleteNative, which reads this flag.
    ownsNativeObject_ = ownsNativeObject;
  }

  boolean getOwnsNative() {
    return ownsNativeObject_;
  }
	
	/**
	 * Constructor.
	 *
   * @param aSession FMESession to which object is tied.
	 * @param handle Handle of corresponding C++ geometry object if it exists
	 */
	FMEText(FMESession aSession,long handle) {
    // Ownership is not set here, so it keeps its default of true, and a wrapper built this way
    // frees the given handle on disposal unless setOwnsNative(false) is called afterwards.
    session_ = aSession;
		nativeHandle_ = handle;
    // Non-public constructor used for JNI
    // wrapper object creation
	}

	private FMEText() {}

  private native void _jni_delete();

  /**
   * Frees the native object only when this wrapper owns it. It then clears both fields, so a
   * second call, or a later dispose, finds a null session and returns at once.
   */
  synchronized void deleteNative() {
    // The early return makes repeated calls harmless. It also means a wrapper whose handle is zero
    // never reaches native code.
    if ((session_ == null) || (nativeHandle_ == 0))
      return;
    if (ownsNativeObject_) {
      // Locking on the session serialises the native delete with every other native call made
      // through the same session.
      synchronized (session_) {
        _jni_delete();
      }
    }
	// These are cleared even when the object is not owned, so the wrapper is inert afterwards,
	// whether or not _jni_delete ran.
	nativeHandle_ = 0;
	session_ = null;
  }

	/* ================= IFMEText Geomtery Methods/Attributes ===============================================*/	

	 public IFMEGeometry getLocation() {
      IFMEGeometry result;
      synchronized (session_) {
        result = _jni_getLocation();
      }
      // The flag is set outside the session lock, after the native call has returned the wrapper,
      // so disposing the returned location does not take the native-delete path.
      FMEUtil.setOwnsNative(result,false);
      return result;
    }


	 public IFMEPoint getLocationAsPoint() {
      IFMEPoint result;
      synchronized (session_) {
        result = _jni_getLocationAsPoint();
      }
      // Same ownership handling as getLocation, applied to the point-typed result.
      FMEUtil.setOwnsNative(result,false);
      return result;
    }

   public String getTextString() {
        synchronized (session_) {
          return _jni_getTextString();
        }
 	}

  public double getTextSize() {
        synchronized (session_) {
          return _jni_getTextSize();
        }
  }

 public double getTextRotation() {
	synchronized (session_) {
        return _jni_getTextRotation();
     }
  }

  public void reset(IFMEText text) {
        synchronized (session_) {
          // The argument text goes to native code unchanged and is not checked for null on the
          // Java side.
          _jni_reset(text);
       }
   }

  public void setLocation(IFMEGeometry loc) throws FMEException {
        synchronized (session_) {
          _jni_setLocation(loc);
        }
        // This line runs only if the native call returns normally. If _jni_setLocation throws, loc
        // keeps whatever ownership flag it had before.
        FMEUtil.setOwnsNative(loc,false);

  }

  public void setTextString(String textStr) {
        synchronized (session_) {
          _jni_setTextString(textStr);
        }
  }

  public void setTextSize(double textSize) {
        synchronized (session_) {
          _jni_setTextSize(textSize);
        }
  }

  public void setTextRotation(double rotationInRadians) {
        synchronized (session_) {
          _jni_setTextRotation(rotationInRadians);
        }
  }

  public void scaleXYZT(double x_factor, double y_factor, double z_factor, boolean scaleText)   throws FMEException {
        synchronized (session_) {
          // The scaleText flag is passed through, and native code decides whether text size
          // follows the factors.
          _jni_scaleXYZT(x_factor,y_factor,z_factor,scaleText);
        }
  }
  
  public void scaleXYZ(double x_factor, double y_factor, double z_factor) throws FMEException {
    // Always passes true for scaleText, so this is exactly scaleXYZT(x, y, z, true).
    scaleXYZT(x_factor, y_factor, z_factor, true);
  }

  public void rotate2D(IFMEPoint centerXY, double angle_in_radians)  throws FMEException {
        synchronized (session_) {
          _jni_rotate2D(centerXY,angle_in_radians);
        }
  }
  
  public void offset(IFMEPoint displacement) throws FMEException { 
        synchronized (session_) {
          _jni_offset(displacement);
       }
  }



  /* ================ IFMEText Methods/Attributes ========================================*/
  public String getEncodedTextString(String requestedEncoding) throws FMEException {
    synchronized (session_) {
      // The requested encoding name goes to native code unchanged. A failure comes back as an
      // FMEException declared on the native method.
      return _jni_getEncodedTextString(requestedEncoding);
    }
  }

  public void setEncodedTextString(String text, String encoding) {
    synchronized (session_) {
      _jni_setEncodedTextString(text,encoding);
    }
  }

  public String getTextEncodingName() {
    synchronized (session_) {
      return _jni_getTextEncodingName();
    }
 }  

  public int classicType() {
	// Returns the constant 1 without calling _jni_classicType, so that native method is never
	// reached from here.
	return 1;
	}  


  public void bounds(IFMEPoint minPnt, IFMEPoint maxPnt) {
    synchronized (session_) {
      _jni_bounds(minPnt,maxPnt);
    }
  }

	 public boolean is3D() {
       synchronized (session_) {
        return _jni_is3D();
      }
    }

		public void force2D() {
          synchronized (session_) {
            _jni_force2D();
          }
        }

		public void force3D(double z) {
          synchronized (session_) {
            _jni_force3D(z);
        }
      }

	  /** 
	   * @see IFMEGeometry#acceptGeometryVisitor
	   */  
	   public void acceptGeometryVisitor(IFMEGeometryVisitor geomVisitor) throws FMEException
	   {
			// Before dispatching, it checks that the visitor reports the version this library
			// expects. For example, a visitor whose getVersion differs from
			// kGeometryVisitorVersion gets an FMEException and is never visited.
			int version = geomVisitor.getVersion();
            if (version != IFMEGeometryVisitor.kGeometryVisitorVersion){
            String classname = geomVisitor.getClass().getName();
 
            // The message holds the visitor's class name and the version it reported, with 1
            // written in as the expected version. The exception is built with error number 1 and
            // an empty third argument.
            String errorMsg = "Incorrect visitor version for "+classname+
                            ". Version "+1+" expected. "
                            + "Version " + version + " received";
			throw new FMEException(errorMsg,1,"");
            }
		// It is reached only when the versions match, and it hands this text to the visitor's
		// text-specific callback, with no session lock held.
		geomVisitor.visitText(this);
	}

	public double getArea() { 
       synchronized (session_) {
        return _jni_getArea();
      }
     }

	/**
	 * Does the same as deleteNative, plus removal from the session's geometry tools. If
	 * deleteNative ran first, session_ is already null, so this returns early and
	 * removeTextReference is never called for this object.
	 */
	public synchronized void dispose() { 
      if ((session_ == null) || (nativeHandle_ ==0))
        return;
      if (ownsNativeObject_) {
        synchronized (session_) {
          _jni_delete();
        }
      }
      // This must come before session_ is cleared, because the session is needed to reach
      // geometryTools. It runs whether or not the native object was owned.
      session_.geometryTools().removeTextReference(this); //remove from any external arrays/lists
	  nativeHandle_ = 0;
	  // After this, every public method that locks on session_ throws NullPointerException.
	  session_ = null;
    }

    public boolean isCollection() {
      synchronized (session_) {
        return _jni_isCollection();
      }
    }


  	/* ========================== IFMEGeometryForCAD METHODS ===================================================*/

  	public void getMeasureNames(IFMEStringArray names) {
        synchronized (session_) {
  			// The names are written into the caller's array by native code. The array is not
  			// created or cleared here.
  			_jni_getMeasureNames(names);
  		}
  	}

  	public void clearMeasures() {
  	  synchronized (session_) {
  			_jni_clearMeasures();
  		}
  	}


  	public void removeDefaultMeasure() {
  	  synchronized (session_) {
  			_jni_removeDefaultMeasure();
  		}
  	}

  	public void removeMeasure(String mName) {
  	  synchronized (session_) {
  			_jni_removeMeasure(mName);
  		}
  	}

  	public void renameMeasure(String oldName, String newName) {
  	  synchronized (session_) {
  			_jni_renameMeasure(oldName, newName);
  		}
  	}

  	public boolean hasMeasures() {
        synchronized (session_) {
          return _jni_hasMeasures();
      }
   	}

  	public boolean measureExists(String mName) {
        synchronized (session_) {
          return _jni_measureExists(mName);
      }
  	}

  	public boolean defaultMeasureExists() {
        synchronized (session_) {
          return _jni_defaultMeasureExists();
      }
  	}

  	/* GEOMETRY ATTRIBUTE METHODS*/
	public void getAttributeNames(IFMEStringArray names) {
      synchronized (session_) {
        // Fills the caller-supplied array in the same way as getMeasureNames.
        _jni_getAttributeNames(names);
	  }
	}

  	public void removeAttributes(String attrPattern) {
      synchronized (session_) {
  	    _jni_removeAttributes(attrPattern);
	  }
	}

  	public void copyAttributesFromGeometry(IFMEGeometry source, boolean replaceExisting, String pattern, String prefix) {
      synchronized (session_) {
        // All four arguments go to native code as they are. Whether a null pattern or prefix is
        // accepted is decided there.
        _jni_copyAttributesFromGeometry(source, replaceExisting, pattern, prefix);
	  }
	}

  	public void copyAttributesFromFeature(IFMEFeature source, boolean replaceExisting, String sourceName, String dupName) {
      synchronized (session_) {
        _jni_copyAttributesFromFeature(source, replaceExisting, sourceName, dupName);
	  }
	}

  	public void copyAttributesToFeature(IFMEFeature dest, boolean replaceExisting, String sourceName, String dupName) {
      synchronized (session_) {
        _jni_copyAttributesToFeature(dest, replaceExisting, sourceName, dupName);
	  }
	}

  	public void copyAttributeListFromFeature(IFMEFeature source, boolean replaceExisting, IFMEStringArray attributeNames,
  										String dupName){
      synchronized (session_) {
        _jni_copyAttributeListFromFeature(source, replaceExisting, attributeNames, dupName);
	  }
	}

  	public void copyAttributeListToFeature(IFMEFeature dest, boolean replaceExisting, IFMEStringArray attributeNames,
  									   String dupName){
      synchronized (session_) {
        _jni_copyAttributeListToFeature(dest, replaceExisting, attributeNames, dupName);
	  }
	}

  	public boolean getAttribute(String attrName) throws FMEException {
      synchronized (session_) {
        // It returns the boolean from the native method directly and adds no Java-side logic.
        return _jni_getAttribute(attrName);
	  }
    }

  	public boolean getAttributeBoolean(String attrName) throws FMEException {
      synchronized (session_) {
        return _jni_getAttributeBoolean(attrName);
	  }
    }

  	public String getAttributeString(String attrName) throws FMEException {
      synchronized (session_) {
        return _jni_getAttributeString(attrName);
	  }
    }

  	public int getAttributeInt(String attrName) throws FMEException {
      synchronized (session_) {
        return _jni_getAttributeInt(attrName);
	  }
    }

  	public short getAttributeShort(String attrName) throws FMEException {
      synchronized (session_) {
        return _jni_getAttributeShort(attrName);
	  }
   }

  	public double getAttributeDouble(String attrName) throws FMEException {
      synchronized (session_) {
        return _jni_getAttributeDouble(attrName);
	  }
   }

  	public float getAttributeFloat(String attrName) throws FMEException {
      synchronized (session_) {
        return _jni_getAttributeFloat(attrName);
	  }
   }

  	public void setAttributeBoolean(String attrName, boolean attrValue) {
      synchronized (session_) {
        _jni_setAttributeBoolean(attrName, attrValue);
	  }
	}

  	public void setAttributeString(String attrName, String attrValue) throws NullPointerException {
      // Only the value is checked, and this happens before the lock is taken, so a null value
      // fails without touching native state. A null attrName is not checked here.
      if (attrValue == null) {
        throw new NullPointerException("Attribute Value is null");
      }
      synchronized (session_) {
      _jni_setAttributeString(attrName, attrValue);
	  }
    }

  	public void setAttributeInt(String attrName, int attrValue) {
      synchronized (session_) {
        _jni_setAttributeInt(attrName, attrValue);
	  }
    }

  	public void setAttributeShort(String attrName, short attrValue) {
      synchronized (session_) {
  	    _jni_setAttributeShort(attrName, attrValue);
        }
  	}

  	public void setAttributeDouble(String attrName, double attrValue) {
      synchronized (session_) {
        _jni_setAttributeDouble(attrName, attrValue);
        }
  	}

  	public void setAttributeFloat(String attrName, float attrValue) {
      synchronized (session_) {
        _jni_setAttributeFloat(attrName, attrValue);
	  }
	}

    public int getAttributeType(String attrName){
      synchronized (session_) {
        return _jni_getAttributeType(attrName);
    }
  }


  // ======== (final) All native functions below ============= */

  private native IFMEGeometry _jni_getLocation();

  private native IFMEPoint _jni_getLocationAsPoint();

 private native String _jni_getTextString();

  private native double _jni_getTextSize();

  private native double _jni_getTextRotation();

  private native void _jni_reset(IFMEText text);

  private native void  _jni_setLocation(IFMEGeometry loc);

  private native void _jni_setTextString(String textStr);

  private native void _jni_setTextSize(double textSize);

  private native void  _jni_setTextRotation(double rotationInRadians);

  private native void _jni_scaleXYZT(double x_factor, double y_factor, double z_factor, boolean scaleText);

  private native void _jni_rotate2D(IFMEPoint midPnt, double angle_in_radians);

  private native void  _jni_offset(IFMEPoint displacement);

 private native String _jni_getEncodedTextString(String requestedEncoding) throws FMEException;

  private native void  _jni_setEncodedTextString(String text, String encoding);

  private native String _jni_getTextEncodingName();

 private native int _jni_classicType();

 private native void _jni_bounds(IFMEPoint minPnt, IFMEPoint maxPnt);

 private native boolean _jni_is3D();

 private native void _jni_force2D();

  private native void _jni_force3D(double z);

  private native double _jni_getArea();

  private native boolean _jni_isCollection();

  private native boolean _jni_hasMeasures();

  private native boolean _jni_measureExists(String measureName);

  private native boolean _jni_defaultMeasureExists();

  private native void _jni_clearMeasures();

  private native void _jni_removeDefaultMeasure();

  private native void _jni_removeMeasure(String name);

  private native void _jni_renameMeasure(String oldName, String newName);

  private native void _jni_getMeasureNames(IFMEStringArray names);

  private native void _jni_getAttributeNames(IFMEStringArray names);

  private native void _jni_removeAttributes(String AttributeName);

  private native void _jni_copyAttributesFromGeometry(IFMEGeometry source, boolean replaceExisting,String pattern, String prefix);

  private native void _jni_copyAttributesFromFeature(IFMEFeature source, boolean replaceExisting, String sourceName, String dupName);

  private native void _jni_copyAttributesToFeature(IFMEFeature dest, boolean replaceExisting, String sourceName, String dupName);

  private native void _jni_copyAttributeListFromFeature(IFMEFeature source, boolean replaceExisting, IFMEStringArray attributeNames, String dupName);

  private native void _jni_copyAttributeListToFeature(IFMEFeature dest, boolean replaceExisting, IFMEStringArray attributeNames, String dupName);

  private native boolean _jni_getAttribute(String attrName);

  private native boolean _jni_getAttributeBoolean(String attrName);

  private native String _jni_getAttributeString(String attrName);

  private native int _jni_getAttributeInt(String attrName);

  private native short _jni_getAttributeShort(String attrName);

  private native double _jni_getAttributeDouble(String attrName);

  private native float _jni_getAttributeFloat(String attrName);

  private native void _jni_setAttributeBoolean(String attrName, boolean attrValue);

  private native void _jni_setAttributeString(String attrName, String attrValue);

  private native void _jni_setAttributeInt(String attrName, int attrValue);

  private native void _jni_setAttributeShort(String attrName, short attrValue);

  private native void _jni_setAttributeDouble(String attrName, double attrValue);

  private native void _jni_setAttributeFloat(String attrName, float attrValue);

  private native int _jni_getAttributeType(String attrName);

    public boolean hasName() {
        synchronized (session_) {
            return (_jni_hasName());
        }
    }

    public void removeAttributes2(final String attributeNames, final boolean ignoreInternalAttrs,
                                  final boolean ignoreSystemAttrs) {
        synchronized (session_) {
            // The two flags are forwarded, and native code decides which attribute names they
            // exclude from removal.
            _jni_removeAttributes2(attributeNames, ignoreInternalAttrs, ignoreSystemAttrs);
        }
    }

    public BigInteger getAttributeULongAsBigInt(final String name) throws FMEException {
        synchronized (session_) {
            BigInteger retBigInt;
            // Native code returns the unsigned value as a signed long bit pattern. A negative
            // result means the top bit was set, so 2^64 is added to recover the unsigned value.
            // For example, -1 becomes -1 + 18446744073709551616 = 18446744073709551615.
            retBigInt = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
            if (retBigInt.compareTo(BigInteger.ZERO) < 0) {
                retBigInt = retBigInt.add(BigInteger.ONE.shiftLeft(64));
            }
            return (retBigInt);
        }
    }

    public long getAttributeLong(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttributeLong(name));
        }
    }

    public FMEAttributeProperties getAttributeNullMissingAndType(final String name) {
        synchronized (session_) {
            return (_jni_getAttributeNullMissingAndType(name));
        }
    }

    public void setAttributeBigIntAsULong(final String name, final BigInteger value) throws FMEException {
        // The upper bound is MAX + MAX + 1 = 2^64 - 1 = 18446744073709551615, the largest unsigned
        // 64-bit value. A value above that, or below zero, throws FMEException with error number 0
        // before the lock is taken. A null value throws NullPointerException from compareTo.
        BigInteger overflowChecking = BigInteger.valueOf(Long.MAX_VALUE);
        if (value.compareTo(overflowChecking.add(overflowChecking).add(BigInteger.ONE)) == 1 ||
        value.compareTo(BigInteger.ZERO) == -1) {
            throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
        }
        synchronized (session_) {
            // longValue keeps the low 64 bits, so values of 2^63 or more arrive as negative longs.
            // For example, 2^63 becomes Long.MIN_VALUE and 2^64 - 1 becomes -1, the bit patterns
            // that getAttributeULongAsBigInt turns back into BigInteger.
            final long longValue = value.longValue();
            _jni_setAttributeBigIntAsULong(name, longValue);
        }
    }

    public void setAttributeLong(final String name, final long value) {
        synchronized (session_) {
            _jni_setAttributeLong(name, value);
        }
    }

    public void setLabel(final String label) {
        synchronized (session_) {
            // The label calls below, and the deprecated name methods that delegate to them, all go
            // through this same native label state.
            _jni_setLabel(label);
        }
    }

    public String getLabel() throws FMEException {
        synchronized (session_) {
            return (_jni_getLabel());
        }
    }

    public void deleteLabel() throws FMEException {
        synchronized (session_) {
            _jni_deleteLabel();
        }
    }

    public void copyLabelFromGeometry(final IFMEGeometry sourceGeom) {
        synchronized (session_) {
            _jni_copyLabelFromGeometry(sourceGeom);
        }
    }

    public double[] boundingBox() throws FMEException {
        synchronized (session_) {
            // The array comes from native code unchanged and is not copied or checked on the Java
            // side.
            return (_jni_boundingBox());
        }
    }

    public double[] boundingCube() throws FMEException {
        synchronized (session_) {
            return (_jni_boundingCube());
        }
    }

    public void setAttributeNullWithType(final String name, final int type) {
        synchronized (session_) {
            // The type code is passed as a raw int, and its meaning is left to native code.
            _jni_setAttributeNullWithType(name, type);
        }
    }

    @Deprecated
    public void setName( final String name )
    {   setLabel( name ); }

    @Deprecated
    public String getName() throws FMEException
    {   return getLabel(); }

    @Deprecated
    public void deleteName() throws FMEException
    {   deleteLabel(); }

    @Deprecated
    public void copyNameFromGeometry( final IFMEGeometry sourceGeom )
    {   copyLabelFromGeometry( sourceGeom ); }

    private native boolean _jni_hasName();
    private native void _jni_removeAttributes2(String attributeNames, boolean ignoreInternalAttrs, boolean ignoreSystemAttrs);
    private native long _jni_getAttributeULongAsBigInt(String name);
    private native long _jni_getAttributeLong(String name);
    private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String name);
    private native void _jni_setAttributeBigIntAsULong(String name, long bitPattern);
    private native void _jni_setAttributeLong(String name, long value);
    private native void _jni_setLabel(String label);
    private native String _jni_getLabel();
    private native void _jni_deleteLabel();
    private native void _jni_copyLabelFromGeometry(IFMEGeometry sourceGeom);
    private native double[] _jni_boundingBox() throws FMEException;
    private native double[] _jni_boundingCube() throws FMEException;
    private native void _jni_setAttributeNullWithType(String name, int type);
  } /* FMEText */
