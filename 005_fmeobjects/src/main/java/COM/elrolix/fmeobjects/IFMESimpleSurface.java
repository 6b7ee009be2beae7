package COM.elrolix.fmeobjects;

/** The base interface to the following surface types. */    
public interface IFMESimpleSurface extends IFMESurface {
    /** 
    Returns the geometry type which can be any of the following: 
    ifmeconstants.kgeometrynull, ifmeconstants.kgeometrypoint,
    ifmeconstants.kgeometryline, ifmeconstants.kgeometryarea,
    ifmeconstants.kgeometrymultiline, ifmeconstants.kgeometrymultiarea,
    ifmeconstants.kgeometryexterior,
    ifmeconstants.kgeometrysimplesolid, ifmeconstants.kgeometryring,
    ifmeconstants.kgeometryellipse, ifmeconstants.kgeometryellipsearc,
    ifmeconstants.kgeometrysimplesurface, ifmeconstants.kgeometrytext
    ,ifmeconstants.kgeometryrectangleface, ifmeconstants.kgeometrytopo
    ,ifmeconstants.kgeometrytopoface ,ifmeconstants.kgeometrysurface 
    ,ifmeconstants.kgeometrymultisurface ,ifmeconstants.kgeometrysolid 
    ,ifmeconstants.kgeometrymultisolid ,ifmeconstants.kgeometrymapnote 
    ,ifmeconstants.kgeometryproperties ,ifmeconstants.kgeometrydimension
    ,fmeconstants.kgeometrytriangle,    fmeconstants.kgeometrytriangleStrip
    ,fmeconstants.kgeometrytriangleFan. */
    public int getGeometryClass();
    /** Returns the number of parts in the surface */
    public int numParts();

    /**
	This starts the calling of the required visit function
	@param visitor (input/ownership) the visitor to be applied 
    */
    public void acceptSimpleSurfaceVisitor(IFMESimpleSurfaceVisitor visitor)
	throws FMEException;
}
