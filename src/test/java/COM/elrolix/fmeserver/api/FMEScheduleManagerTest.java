/*
 * Schedules two transformation tasks for the same request, one with a cron trigger and one with a
 * date-interval trigger. It then checks that the tasks are counted and listed, that each trigger
 * comes back with its own type and settings, that a disabled flag survives updateTask, and that a
 * removed task no longer exists.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.api.schedule.IFMECronTrigger;
import COM.elrolix.fmeserver.api.schedule.IFMEDateIntervalTrigger;
import COM.elrolix.fmeserver.api.schedule.IFMEScheduleManager;
import COM.elrolix.fmeserver.api.schedule.IFMETask;

class FMEScheduleManagerTest extends ServerTestBase
{
	@Test
	void schedulesUpdatesListsAndRemovesTasks() throws Exception
	{
		IFMEScheduleManager schedules = session.getScheduleManager();
		// Dividing by 1000 and multiplying back drops the milliseconds while adding 3600 seconds.
		// For example, 5123 ms becomes (5 + 3600) * 1000 = 3605000 ms. The start is one hour ahead
		// in whole seconds, so the equality check on the start time has no sub-second part to
		// lose.
		Date start = new Date((System.currentTimeMillis() / 1000 + 3600) * 1000);
		IFMETransformationRequest request = session.createTransformationRequest("fmeserver", "Samples", "austria.fmw");
		schedules.scheduleTask(schedules.createTransformationTaskConfig("Nightly", "austria", "runs austria", request),
				schedules.createCronTrigger(start, null, "0 0 2 * * ?"));
		schedules.scheduleTask(schedules.createTransformationTaskConfig("Hourly", "austria", "", request),
				schedules.createDateIntervalTrigger(start, null, IFMEDateIntervalTrigger.IntervalUnit.HOUR, 1));
		assertTrue(schedules.taskExists("austria", "Nightly"));
		assertEquals(2, schedules.getNumTasks(null));
		assertEquals(2, schedules.getTasks(null).size());

		IFMETask nightly = schedules.getTask("austria", "Nightly");
		// The trigger comes back as the interface matching how it was created, so the cast to the
		// cron type is expected to hold.
		assertEquals("0 0 2 * * ?", ((IFMECronTrigger) nightly.getTrigger()).getCronExpression());
		assertEquals(start, nightly.getTrigger().getStartTime());
		// Disabling is only local until updateTask sends it; the fresh getTask call shows that the
		// server kept it.
		nightly.setIsEnabled(false);
		schedules.updateTask(nightly);
		assertFalse(schedules.getTask("austria", "Nightly").getIsEnabled());
		IFMEDateIntervalTrigger hourly = (IFMEDateIntervalTrigger) schedules.getTask("austria", "Hourly").getTrigger();
		assertEquals(IFMEDateIntervalTrigger.IntervalUnit.HOUR, hourly.getIntervalUnit());

		assertTrue(schedules.removeTask("austria", "Nightly"));
		assertFalse(schedules.taskExists("austria", "Nightly"));
	}
}
