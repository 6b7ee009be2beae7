package COM.elrolix.fmeserver.api.schedule;

/**
 * A trigger whose firing times are given by a cron expression.
 */
public interface IFMECronTrigger extends IFMETrigger
{
    /**
     * @return the cron expression of this trigger
     */
    public String getCronExpression();
}
