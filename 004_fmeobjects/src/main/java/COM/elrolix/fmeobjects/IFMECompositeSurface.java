package COM.elrolix.fmeobjects;

/**
 * A surface made of surface parts, walked with getIterator and released with destroyIterator.
 */
public interface IFMECompositeSurface extends IFMESurface {
    public  IFMESurfaceIterator getIterator();

    public  void destroyIterator(IFMESurfaceIterator it);
}
