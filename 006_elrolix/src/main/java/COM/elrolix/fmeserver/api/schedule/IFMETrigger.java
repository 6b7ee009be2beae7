package COM.elrolix.fmeserver.api.schedule;

import java.util.Date;

/**
 * A trigger defines when a scheduled task runs. Either time may be null.
 */
public interface IFMETrigger
{
    /**
     * @return the time the schedule starts
     */
    public Date getStartTime();

    /**
     * @return the time the schedule ends
     */
    public Date getEndTime();
}
