package COM.elrolix.fmeobjects;

/** Triangle utility interface class */
public interface IFMETriangle3DListIterator {
    /** 
     *		Whether this iterator has a valid triangle value (not the end 
     * 		of the list)
     *  @return  true if this iterator is still pointing to a valid triangle
     **/
    public boolean isNotAtEnd();
    /** Retrieves the value of this iterator, which is a ifmetriangle3d */
    public IFMETriangle3D constValue();
    /** Increment this iterator to the next triangle. */
    public void next();
}
