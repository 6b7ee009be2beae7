/*
 * Describes a publication: its name and publisher name, the topics it is assigned to, property
 * access, and separately settable topic lists for success and failure notification.
 */
package COM.elrolix.fmeserver.api.relay;

import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;

import java.util.List;

public interface IFMEPublication {

    public String getName();
    public String getPublisherName();

    public List<String> getAssignedTopics();
    public void setAssignedTopics(List<String> assignedTopics);

    public IFMEPropertyAccessor getPropertyAccessor();

    public List<String> getTopicsToNotifyOnSuccess();
    public void setTopicsToNotifyOnSuccess(List<String> topics);

    public List<String> getTopicsToNotifyOnFailure();
    public void setTopicsToNotifyOnFailure(List<String> topics);

} // interface...
