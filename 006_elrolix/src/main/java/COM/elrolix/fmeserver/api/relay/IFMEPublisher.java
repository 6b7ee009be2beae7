/*
 * Describes a publisher by its name and display name, with property access.
 */
package COM.elrolix.fmeserver.api.relay;

import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;

public interface IFMEPublisher {

    public String getName();
    public String getDisplayName();

    public IFMEPropertyAccessor getPropertyAccessor();

} // interface...
