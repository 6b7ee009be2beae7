package COM.elrolix.fmeserver.api.schedule;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.sharedresource.FMEFileInfo;

import java.util.Date;

import org.dom4j.Node;

/**
 * Base class of triggers: start and end time, written in kFMESchedulerDateTimeFormat.
 */
public abstract class FMETrigger implements IFMETrigger, IFMEServerMessageConstants {

	Date	startTime_;
	
	Date	endTime_;
	
	public FMETrigger(Date startTime, Date endTime) {
		startTime_ = startTime;
		endTime_ = endTime;
	}
	
	/**
	 * A missing, empty or unreadable starttime or endtime reads as null.
	 */
	public FMETrigger(Node node) {
		startTime_ = toDate(node.valueOf("@" + kXmlTrigger_StartTime));
		endTime_ = toDate(node.valueOf("@" + kXmlTrigger_EndTime));
	}

	@Override
	public Date getStartTime() {
		return startTime_;
	}

	@Override
	public Date getEndTime() {
		return endTime_;
	}

	/**
	 * A null date is written as "" (kFMESchedulerDateTimeFormat, as FMEFileInfo writes it).
	 */
	public static String fromDate(Date date) {
		return FMEFileInfo.fromDate(date);
	}

	static Date toDate(String value) {
		return FMEFileInfo.toDate(value);
	}
}
