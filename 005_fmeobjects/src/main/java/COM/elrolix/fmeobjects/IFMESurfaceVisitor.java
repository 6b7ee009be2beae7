package COM.elrolix.fmeobjects;

/** Visitor Interface for surfaces. Calls back visitor on C++ surface geometry. */    
public interface IFMESurfaceVisitor {
    /**
     Current version of the ifmesurfacevisitor interface.
    */
    public static final int kSurfaceVisitorVersion = 1; 

    /** 
	Gets the version of the interface this class implements, used for compatibilty checks.
	@return ksurfacevisitorversion
     */
    public int getVersion();
    /** Visits a composite surface */
    public void visitCompositeSurface(IFMECompositeSurface cs)
	throws FMEException;

    /** Visits a face */
    public void visitFace(IFMEFace f)
	throws FMEException;

    /** Visits a triangle strip */
    void visitTriangleStrip(IFMETriangleStrip ts)
	throws FMEException;

    /** Visits a triangle fan */
    void visitTriangleFan(IFMETriangleFan tf)
	throws FMEException;

    /** Visits a rectangle face */
    void visitRectangleFace(IFMERectangleFace rf)
	throws FMEException;

}
