/*
 * Static factory for the two manager singletons: the class initializer loads the
 * fme_webservices_java shared library, and each factory creates its manager on first call and
 * returns that same instance afterward.
 */
package COM.elrolix.fmewebservices;

public class FMEWebServices
{
	//load the shared libray on class load
	static {
		System.loadLibrary("fme_webservices_java");
	}

	public static IFMENamedConnectionManager createFMENamedConnectionManager()
	{
		// Each factory locks its own object, so creating one manager never waits on the other.
		synchronized (namedConnMgrLock_)
		{
			if (namedConnMgr_ == null)
			{
				namedConnMgr_ = new FMENamedConnectionManager();
			}
			return namedConnMgr_;
		}
	}
	public static IFMEWebServiceManager createFMEWebServiceManager()
	{
		synchronized (webServiceMgrLock_)
		{
			if (webServiceMgr_ == null)
			{
				webServiceMgr_ = new FMEWebServiceManager();
			}
			return webServiceMgr_;
		}
	}
	
	private FMEWebServices()
	{;}
	
	private static Integer	namedConnMgrLock_ = new Integer(0);
	private static Integer	webServiceMgrLock_ = new Integer(0);
	 
	private static IFMENamedConnectionManager namedConnMgr_ = null;
	private static IFMEWebServiceManager webServiceMgr_ = null;

}
