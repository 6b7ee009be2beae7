package COM.elrolix.fmeobjects;

/** 
 * <p>This class declares methods used to create an instance of a java pipeline.</p>
 * <p>Important note:  The native object is initially created using the
 * factory method in the FMESession class:</p>
 * <p>
 * Ex: <code>
 * FactoryPipeline myPipeline = (FactoryPipeline) session.createFactoryPipeline(pipelineName, pipelineParams);
 * </code>
 * </p>
 */
public interface IFMEFactoryPipeline
{ 
	/**Releases the resources used for this Factory pipeline*/
	public void dispose();
	
	/**
	 * Parameters arrive as a string array, and a failure surfaces as the checked FMEException.
	 */
	public void configureFunction(IFMEStringArray parms) throws FMEException;

	/**
	 * This overload takes the factory definition as a string array, and the next one takes a name
	 * plus one parameter string.
	 */
	public void addFactory(IFMEStringArray parms) throws FMEException;
	public void addFactory(String factoryName, String factoryParams) throws FMEException;

	public void addFactories(String factory_list) throws FMEException;

    public void processFeature (IFMEFeature feature) throws FMEException;
    /**
     * The feature passed in is filled, and the boolean result reports the outcome.
     */
    public boolean getOutputFeature(IFMEFeature feature) throws FMEException;
    public void allDone()  throws FMEException;

}
