package COM.elrolix.fmeobjects;

/** The base interface to the following solid types. */
public interface IFMESimpleSolid extends IFMESolid {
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
    ,fmeconstants.kgeometrytriangle, fmeconstants.kgeometrytriangleStrip
    ,fmeconstants.kgeometrytriangleFan
    For all geometry objects, the getgeometryclass() is called. */
    public int getGeometryClass();
    
    /** 
    This starts the calling of the required visit function
    @param visitor (input/ownership) the visitor to be applied 
    */
    public void acceptSimpleSolidVisitor(IFMESimpleSolidVisitor visitor)
	throws FMEException;
}
