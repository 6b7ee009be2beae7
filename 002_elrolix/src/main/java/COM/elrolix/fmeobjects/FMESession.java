/*
 * Owns the native session and keeps one Hashtable per kind of wrapper it creates, mapping each
 * object to itself so it stays reachable and can be freed at teardown. Each create method builds
 * the wrapper, whose constructor runs its native initializer under this session's lock, then
 * registers it; a wrapper's dispose removes its entry through the matching remove method.
 * disposeGuts frees every registered object with deleteNative, then the native session, and zeroes
 * the handle so the work runs once. The log file, managers and geometry tools are made lazily,
 * cached in fields and kept out of the maps.
 */
package COM.elrolix.fmeobjects;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

final class FMESession implements IFMESession {
	/**
	 * Nonzero while the native session is alive; disposeGuts and disposeNoNative set it to 0.
	 */
	private long nativeHandle_ = 0;
	
    /**
     * Numbers are initial capacities only, and each Hashtable grows past them; keys and values are
     * the same object.
     */
    private Map readerMap_ = new Hashtable(20); 
    private Map writerMap_ = new Hashtable(20); 
    private Map featureMap_ = new Hashtable(2000); 
    private Map featureVectorMap_ = new Hashtable(20); 
    private Map stringArrayMap_ = new Hashtable(20); 
    private Map factoryPipelineMap_ = new Hashtable(20); 
    private Map dialogMap_ = new Hashtable(5); 
    private Map spatialIndexMap_ = new Hashtable(20); 
	private Map rectangleMap_ = new Hashtable(500);
	private Map rectangleVectorMap_ = new Hashtable(20);
	private Map featureVectorOnDiskMap_ = new Hashtable(20);
	private IFMELogFile logFile_ = null;
	private IFMECoordSysManager coordSysManager_ = null;
	private IFMELicenseManager licenseManager_ = null;
	private FMEGeometryTools geometryTools_ = null;
	private FMETransformerManager transformerManager_ = null;

	long getNativeHandle() {return nativeHandle_;}

	
	void removeReaderReference(Object obj) {
		removeReference(readerMap_, obj);
	}

	void removeWriterReference(Object obj) {
		removeReference(writerMap_, obj);
	}

	void removeFeatureReference(Object obj) {
		
		removeReference(featureMap_, obj);
	}

	void removeFeatureVectorReference(Object obj) {
		removeReference(featureVectorMap_, obj);
	}

	void removeStringArrayReference(Object obj) {
		removeReference(stringArrayMap_, obj);	
	}

	void removeFactoryPipelineReference(Object obj) {
		removeReference(factoryPipelineMap_, obj);	
	}

	void removeDialogReference(Object obj) {
		
		removeReference(dialogMap_, obj);	
	}

	void removeSpatialIndexReference(Object obj) {
		removeReference(spatialIndexMap_, obj);	
	}

	void removeRectangleReference(Object obj) {
		removeReference(rectangleMap_, obj);
	}

	void removeRectangleVectorReference(Object obj) {
		removeReference(rectangleVectorMap_, obj);
	}

	void removeFeatureVectorOnDiskReference(Object obj) {
		removeReference(featureVectorOnDiskMap_, obj);
	}

	/**
	 * The explicit map lock is the one deleteReferences holds while iterating, so a dispose on
	 * another thread cannot remove an entry mid-loop.
	 */
	private void removeReference(Map map, Object obj) {
		synchronized(map) {
			map.remove(obj);
		}

	}


	// Frees the native side of every object still owned by this session.
	private void deleteReferences() {
		// deleteNative is used rather than dispose because dispose would call removeReference and
		// change the map while its values iterator is open; the map is cleared in one step after
		// the loop instead.
		synchronized(featureVectorMap_) {
			for(Iterator iter = featureVectorMap_.values().iterator(); iter.hasNext();) {
				FMEFeatureVector item = (FMEFeatureVector)iter.next();
				item.deleteNative();				
			} 
			FMEFeatureVector fv = null;
			featureVectorMap_.clear();
		}

		synchronized(factoryPipelineMap_) {
			for(Iterator iter = factoryPipelineMap_.values().iterator(); iter.hasNext();) {
				FMEFactoryPipeline item = (FMEFactoryPipeline)iter.next();
				item.deleteNative();				
			} 
			FMEFactoryPipeline fp = null;
			factoryPipelineMap_.clear();
		}

		synchronized(featureMap_) {
			for(Iterator iter = featureMap_.values().iterator(); iter.hasNext();) {
				FMEFeature item = (FMEFeature)iter.next();
				item.deleteNative();				
			} 
			FMEFeature f = null;
			featureMap_.clear();
		}

		synchronized(readerMap_) {
			for(Iterator iter = readerMap_.values().iterator(); iter.hasNext();) {
				FMEUniversalReader item = (FMEUniversalReader)iter.next();
				item.deleteNative();				
			} 
			FMEUniversalReader ur = null;
			readerMap_.clear();
		}

		synchronized(writerMap_) {
			for(Iterator iter = writerMap_.values().iterator(); iter.hasNext();) {
				FMEUniversalWriter item = (FMEUniversalWriter)iter.next();
				item.deleteNative();				
			} 
			FMEUniversalWriter uw = null;
			writerMap_.clear();
		}

		synchronized(stringArrayMap_) {
			for(Iterator iter = stringArrayMap_.values().iterator(); iter.hasNext();) {
				FMEStringArray item = (FMEStringArray)iter.next();
				item.deleteNative();				
			} 
			FMEStringArray sa = null;
			stringArrayMap_.clear();
		}

		synchronized(dialogMap_) {
			for(Iterator iter = dialogMap_.values().iterator(); iter.hasNext();) {
				FMEDialog item = (FMEDialog)iter.next();
				item.deleteNative();				
			} 
			FMEDialog d = null;
			dialogMap_.clear();
		}

		synchronized(spatialIndexMap_) {
			for(Iterator iter = spatialIndexMap_.values().iterator(); iter.hasNext();) {
				FMESpatialIndex item = (FMESpatialIndex)iter.next();
				item.deleteNative();				
			} 
			FMESpatialIndex si = null;
			spatialIndexMap_.clear();
		}		

		// Rectangle vectors are freed before rectangles, just as feature vectors went before
		// features above.
		synchronized(rectangleVectorMap_) {
			for(Iterator iter = rectangleVectorMap_.values().iterator(); iter.hasNext();) {
				FMERectangleVector item = (FMERectangleVector)iter.next();
				item.deleteNative();				
			} 
			FMERectangleVector rv = null;
			rectangleVectorMap_.clear();
		}		

		synchronized(rectangleMap_) {
			for(Iterator iter = rectangleMap_.values().iterator(); iter.hasNext();) {
				FMERectangle item = (FMERectangle)iter.next();
				item.deleteNative();
			}

			FMERectangle r = null;
			rectangleMap_.clear();
		}


		synchronized(featureVectorOnDiskMap_) {
			for(Iterator iter = featureVectorOnDiskMap_.values().iterator(); iter.hasNext();) {
				FMEFeatureVectorOnDisk item = (FMEFeatureVectorOnDisk)iter.next();
				item.deleteNative();
			}

			FMEFeatureVectorOnDisk fvod = null;
			featureVectorOnDiskMap_.clear();
		}

		// The transformer manager is kept in a field, not a map; its transformers are destroyed
		// here and the field itself stays set.
		if (transformerManager_ != null) {
			transformerManager_.disposeTransformers();
		}
	}



  /**
   * Creates a new native session; an FMEException from native initialization propagates and no
   * session is returned.
   */
  FMESession() throws FMEException {
      _jni_initialize();
  }

  /**
   * Wraps a native session handle that already exists, without creating one.
   */
  FMESession(long nSessionObjectHandle) {
	  nativeHandle_ = nSessionObjectHandle;
  }

  private native void _jni_initialize();
  private native void _jni_delete();

  public synchronized boolean dispose() {
	  // Returns true in every case; with a zero handle it does nothing.
	  if (nativeHandle_ != 0)
	      FMEObjects.destroySession(); 
	  return true;
  }

  synchronized void disposeNoNative() {
      // Zeroing the handle before destroySession means a later disposeGuts on this session skips
      // deleteReferences and _jni_delete.
      if (nativeHandle_ != 0) {
		  nativeHandle_ = 0;
	      FMEObjects.destroySession();
      }
  }

	synchronized void disposeGuts() {
		// The nonzero check makes repeated calls do nothing; wrappers are freed before the native
		// session they belong to.
		if (nativeHandle_ != 0) { 
			deleteReferences();
			_jni_delete();
			
			nativeHandle_ = 0;
		}  
	}


  public synchronized native void init(IFMEStringArray aParms) throws FMEException;

  public synchronized IFMEUniversalReader createReader(
	  String readerType, boolean bAttributesOnly, IFMEStringArray aKeywords) {
      FMEUniversalReader ur = new FMEUniversalReader(
            this, readerType, bAttributesOnly, aKeywords);

      synchronized(readerMap_) {
		  // The entry keeps the reader reachable until its dispose or this session's teardown.
		  readerMap_.put(ur, ur); 
      }
      return ur;
  }

  public synchronized IFMEUniversalWriter createWriter(String writerType, IFMEStringArray aKeywords) {
      FMEUniversalWriter uw = new FMEUniversalWriter(this, writerType, aKeywords);
      synchronized(writerMap_){
		  writerMap_.put(uw, uw);
      }
      return uw;
  }

  public synchronized IFMEFeatureVector createFeatureVector() {
      FMEFeatureVector fv = new FMEFeatureVector(this);

      synchronized(featureVectorMap_) {
		  featureVectorMap_.put(fv, fv);
      }

      return fv;
  }

  public synchronized IFMEFeature createFeature() {
      FMEFeature f = new FMEFeature(this);
      synchronized(featureMap_) {
		  featureMap_.put(f, f); 
      }

      return f;
  }

  /**
   * Wraps a native feature handle that already exists, yet registers it like createFeature, so
   * teardown calls its deleteNative too.
   */
  synchronized IFMEFeature createFeatureNoNative(long nFeatureObjectHandle) {
      FMEFeature f = new FMEFeature(this, nFeatureObjectHandle);
      synchronized(featureMap_) {
		  featureMap_.put(f, f);
      }

      return f;
  }

  public synchronized IFMEFactoryPipeline createFactoryPipeline(String factoryType, IFMEStringArray parms) {
      FMEFactoryPipeline fp = new FMEFactoryPipeline(this, factoryType, parms);
      synchronized(factoryPipelineMap_) {
		  factoryPipelineMap_.put(fp, fp);
      }

      return fp;
  }

  public synchronized IFMEStringArray createStringArray() {
      FMEStringArray sa = new FMEStringArray(this);
      synchronized(stringArrayMap_) {
		  stringArrayMap_.put(sa, sa);
      }

      return sa;
  }

  public synchronized IFMESpatialIndex createSpatialIndex(String strExtension, String strCoordSysName, IFMEStringArray aParms) 
													 throws FMEException {
	  // If this constructor throws FMEException, the put below never runs and nothing is
	  // registered.
	  FMESpatialIndex si = new FMESpatialIndex(this, strExtension, strCoordSysName, aParms);
	  synchronized(spatialIndexMap_) {
		  spatialIndexMap_.put(si, si);
	  }
	  return si;
  }
  
  public synchronized IFMEDialog createDialog() throws FMEException {
      FMEDialog d = new FMEDialog(this);
      synchronized(dialogMap_) {
		  dialogMap_.put(d, d); 
      }

      return d;
  }

  public synchronized IFMERectangle createRectangle(double dMinX, double dMinY, double dMaxX, double dMaxY) {
      FMERectangle r = new FMERectangle(this, dMinX, dMinY, dMaxX, dMaxY);

      synchronized(rectangleMap_) {
		  rectangleMap_.put(r, r); 
      }

      return r;
  }

  public synchronized IFMERectangleVector createRectangleVector() {
      FMERectangleVector rv = new FMERectangleVector(this);

      synchronized(rectangleVectorMap_) {
		  rectangleVectorMap_.put(rv, rv); 
      }

      return rv;
  }

  public synchronized IFMELogFile logFile() {
      // Made once on first use and returned on every later call; it is in no map, so
      // deleteReferences does not free it.
      if (logFile_ == null) {
          logFile_ = new FMELogFile(this);
      } 
      return logFile_;
  }


  public synchronized IFMECoordSysManager coordSysManager() {
      if (coordSysManager_ == null) {
          coordSysManager_ = new FMECoordSysManager(this);
      } 
      return coordSysManager_;
  }


  /**
   * A new cache on every call, since the options differ; its dispose() does nothing, so it is kept
   * in no map.
   */
  public synchronized IFMEPersistentCache persistentCache(IFMEStringArray options) {
      return new FMEPersistentCache(this, options);
  }

  public synchronized IFMELicenseManager getLicenseManager() {
      if (licenseManager_ == null) {
          licenseManager_ = new FMELicenseManager(this);
      } 
      return licenseManager_;
  }

  public synchronized FMEGeometryTools geometryTools() {
      if (geometryTools_ == null) {
          geometryTools_ = new FMEGeometryTools(this);
      } 
      return geometryTools_;
  }

  /**
   * Created on the first call with its flags and cached; the transformers it made are destroyed in
   * deleteReferences.
   */
  public synchronized IFMETransformerManager transformerManager(IFMEStringArray flags) {
      if (transformerManager_ == null) {
          transformerManager_ = new FMETransformerManager(this, flags);
      } 
      return transformerManager_;
  }

  /**
   * A new reprojector on every call that is registered in no map, so teardown does not reach it.
   */
  public synchronized IFMEReprojector createReprojector(IFMEStringArray directives) throws FMEException {
      return new FMEReprojector(this, directives);
  }

  public synchronized IFMEFeatureVectorOnDisk createFeatureVectorOnDisk(int nMaxInMemory) {
      // nMaxInMemory goes to the constructor unchanged; the result is registered like the other
      // containers.
      FMEFeatureVectorOnDisk fvod = new FMEFeatureVectorOnDisk(this, nMaxInMemory);
      
      synchronized(featureVectorOnDiskMap_) {
		  featureVectorOnDiskMap_.put(fvod, fvod);
      }

      return fvod;
  }

  /**
   * Native methods declared synchronized hold this session's lock for the whole native call, the
   * same lock every wrapper takes around its own native calls.
   */
  public synchronized native void getSchemaFeatures(IFMEStringArray readerArgs,
                                     String strExtension,
                                     String strSchema,
                                     IFMEFeatureVector schemFeatures) throws FMEException;

  public synchronized native void updateSettings( 
      String              settingname,
      String              value) 
      throws FMEException;

	public synchronized native void getSettings( 
      String              settingname,
      IFMEStringArray     values);

	public synchronized native void logSettings(     
      String              prefix);

	/**
	 * These read native error state under the session lock, so the read cannot overlap another
	 * thread's native call on this session.
	 */
	public synchronized native String getLastErrorMsg();
	public synchronized native int getLastErrorNum();
	public synchronized native String getLastErrorStrackTrace();

	public synchronized native String fmeHome();
	public synchronized native String fmeVersion();
	public synchronized native int fmeBuildNumber();
	public synchronized native void configure(IFMEStringArray aParms) throws FMEException ;

	public synchronized native boolean getProperties(String name, IFMEStringArray properties) throws FMEException;
	public synchronized native boolean getAllProperties(IFMEStringArray properties) throws FMEException;
	public synchronized native String decodeFromFMEParsableText(String text);
};
