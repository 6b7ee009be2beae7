package COM.elrolix.fmeobjects;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The object used to store the vertices of the triangles that make up a triangulation
 *  in the IFMETriangulation object.
 *
 * @see IFMEGeometry
 */
final class FMETriangle3DList implements IFMETriangle3DList {
	private FMESession session_ = null;
	private long nativeHandle_ = 0;

   private boolean ownsNativeObject_ = true;

   /**
    * Keys and values are the same iterator objects. An iterator stays registered until
    * destroyIterator or disposeIterators removes it.
    */
   private Map iteratorMap_ = new Hashtable(5); 


   void removeIteratorReference(Object iterator){
     synchronized (iteratorMap_){
       iteratorMap_.remove(iterator);
     }
   }


   /**
    * Each iterator gets its native destroy and cleanUp, so any later use of those iterators fails.
    */
   synchronized void disposeIterators(){
    synchronized (iteratorMap_) { //cleanup any TriangleListIterators associated with this object
	     // iterate over a copy, since destroyIterator removes entries from the map
	     Iterator it = new ArrayList(iteratorMap_.values()).iterator();
	     IFMETriangle3DListIterator triangleIt = null;
	     while (it.hasNext()){
		    triangleIt = (IFMETriangle3DListIterator) it.next();  
		    destroyIterator(triangleIt);
	     }
       iteratorMap_.clear(); //we have now disposed of these iterators!
     }
   }

	long getNativeHandle() {
		return nativeHandle_;
	}
  
	/**
	 * A previously owned native list is deleted before the new handle is adopted, and the list
	 * then owns the new one.
	 */
	void setNativeHandle(long handle)  {
	  deleteNative();  // Delete any native data
	  nativeHandle_ = handle;
   	  setOwnsNative(true);
	}

  	void setOwnsNative(boolean ownsNativeObject) 
	{
		ownsNativeObject_ = ownsNativeObject;
	}

	boolean getOwnsNative() {
		return ownsNativeObject_;
	}

	
	/**
	 * Constructor.
	 *
	 * @param aSession FMESession to which object is tied.
	 * @param handle Handle of corresponding C++ geometry object
	 */
    FMETriangle3DList(FMESession aSession,long handle) {
      session_ = aSession;
      // session_ is set first so that deleteNative inside setNativeHandle has a session to test.
      setNativeHandle(handle);
	}

	private FMETriangle3DList() {}
  
  

  private native void _jni_delete();

  synchronized void deleteNative() {
    if ((session_ == null) || (nativeHandle_ == 0))
      return;
    if (ownsNativeObject_) {
      synchronized (session_) {
        _jni_delete();
      }
    }
    nativeHandle_ = 0;
  }

	/**
	 * Obtains the number of triangles in the TriangleList.
	 * @return number of triangles in the TriangleList.
	 */
	public int getCount() {
        synchronized (session_) {
          return _jni_getCount();
       }
    }

	/**
	 * Obtains a new iterator used to get the triangles in the TriangleList.
	 * @return a new iterator used to get the triangles in the TriangleList.
	 */
	public IFMETriangle3DListIterator getIterator() {
	   // The iterator is built with this list's session, and its native state is then filled in by
	   // _jni_getIterator.
	   FMETriangle3DListIterator iterator = new FMETriangle3DListIterator(session_);
       synchronized (session_) {
        _jni_getIterator(iterator);
      }

	  // The parent link lets the iterator's dispose route back to this list.
	  iterator.setParent(this);  //set the parent TriangleList to be the creator of this iterator
      synchronized (iteratorMap_){
	     // Registration lets disposeIterators find iterators that callers never destroyed.
	     iteratorMap_.put(iterator, iterator); //keep track of any child iterators
      }

      return (IFMETriangle3DListIterator) iterator;
	}

	/**
	 * Destroys an iterator - invalidates and cleanups associated resources.
	 *
	 * @param anIterator Iterator to be destroyed.
	 */
	public void destroyIterator(IFMETriangle3DListIterator anIterator) {
      // The native iterator is destroyed first. Then the Java wrapper is cleared, and the map
      // entry is removed last.
      synchronized (session_) {
        _jni_destroyIterator(anIterator);
      }

	  ((FMETriangle3DListIterator) anIterator).cleanUp();
      removeIteratorReference(anIterator);

	}



  /* =========================== (final) jni methods ============================= */

 private native int _jni_getCount();

 private native void _jni_getIterator(FMETriangle3DListIterator anIterator);

 private native void _jni_destroyIterator(IFMETriangle3DListIterator anIterator);

	
}
