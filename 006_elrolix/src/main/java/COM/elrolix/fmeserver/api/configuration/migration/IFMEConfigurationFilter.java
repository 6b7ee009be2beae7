package COM.elrolix.fmeserver.api.configuration.migration;

import java.util.List;

/**
 * <code>IFMEConfigurationFilter</code> classes are used to specify the
 * subset of data in an FME Server configuration to be exported.
 * <code>IFMEConfigurationFilter</code> classes form hierarchical trees of
 * named filters, each of which may contain child filters.
 * 
 * <p> Title: IFMEConfigurationFilter </p>
 * 
 * <p> Description: See above. </p>
 */
public interface IFMEConfigurationFilter
{
    /**
     * Get the name of this filter
     * 
     * @return The name of the filter
     */
    public String getName();

    /**
     * Get the children of this filter
     * 
     * @return The children of this filter
     */
    public List<IFMEConfigurationFilter> getChildren();

    /**
     * Add a child filter with the specified name to this filter
     * 
     * @param name The name of the filter to add
     */
    public void add( String name);

    /**
     * Remove the given child from this filter if it exists
     * 
     * @param filter The filter to remove
     */
    public void remove( IFMEConfigurationFilter filter);

    /**
     * Check to see if this filter contains a sub-filter with the specified name
     * 
     * @param subFilterName The name to check for existence
     * 
     * @return <code>true</code> if contains, <code>false</code> otherwise
     */
    public boolean contains( String subFilterName);

    /**
     * @return The number of directly-descended children
     */
    public long size();
}
