package COM.elrolix.fmeobjects;

/** Triangle utility interface class to manage a list of triangle */
public interface IFMETriangle3DList {
    /** Get the number of triangles in this list */
    public int getCount();
    /** Get the first triangle iterator */
    public IFMETriangle3DListIterator getIterator();
}
