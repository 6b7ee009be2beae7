package COM.elrolix.fmeserver.api;

import java.util.Map;

/**
 * A request to run a workspace. Its toString() is the request text that is sent; the TM and NM
 * directives travel with the job request beside it.
 */
public interface IFMETransformationRequest {
	public String getSubsection();

	public Map<String, Object> getTMDirectives();

	public void setTMDirectives(Map<String, Object> tmDirectives);

	public Map<String, String> getNMDirectives();

	public void setNMDirectives(Map<String, String> nmDirectives);

	public void setPublishedParameters(Map<String, String> publishedParameters);

	public void setPublishedParameter(String name, String value);
}
