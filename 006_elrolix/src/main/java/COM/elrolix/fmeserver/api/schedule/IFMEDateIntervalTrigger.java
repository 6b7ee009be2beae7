package COM.elrolix.fmeserver.api.schedule;

/**
 * A trigger that fires every repeat interval of the interval unit between its start and end time.
 */
public interface IFMEDateIntervalTrigger extends IFMETrigger
{
    /**
     * The unit the repeat interval counts in. The constant name is what goes over the wire.
     */
    public enum IntervalUnit { SECOND, MINUTE, HOUR, DAY, WEEK, MONTH, YEAR }

    /**
     * @return the unit of the repeat interval
     */
    public IntervalUnit getIntervalUnit();

    /**
     * @return the number of interval units between two runs
     */
    public int getRepeatInterval();
}
