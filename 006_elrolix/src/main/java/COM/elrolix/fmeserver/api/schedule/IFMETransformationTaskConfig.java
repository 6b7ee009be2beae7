package COM.elrolix.fmeserver.api.schedule;

import COM.elrolix.fmeserver.api.IFMETransformationRequest;

/**
 * A task configuration whose work is a single transformation request.
 */
public interface IFMETransformationTaskConfig extends IFMETaskConfig
{
    /**
     * @return the transformation request the task runs
     */
    public IFMETransformationRequest getTransformationRequest();
}
