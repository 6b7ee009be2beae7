/*
 * Pairs a target publisher name with a string-keyed message map.
 */
package COM.elrolix.fmeserver.api.relay;

import java.util.Map;

public interface IFMERelay {

    public String getPublisherName();

    public Map<String,String> getMessage();

} // interface...
