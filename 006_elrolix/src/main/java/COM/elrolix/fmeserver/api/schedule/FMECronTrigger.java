/*
 * Schedule trigger defined by a cron expression plus the optional start and end times kept by
 * FMETrigger, converted to and from a CRONTRIGGER XML element with all three values as attributes.
 */
package COM.elrolix.fmeserver.api.schedule;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.Date;

import org.dom4j.Element;
import org.dom4j.Node;

public class FMECronTrigger extends FMETrigger implements IFMECronTrigger, IFMEServerMessageConstants {

	String	cronExpression_;
	
	public FMECronTrigger(String cronExpression) {
		// Leaves both start and end times null.
		super(null, null);
		
		cronExpression_ = cronExpression;
	}

	public FMECronTrigger(Date startTime, Date endTime, String cronExpression) {
		super(startTime, endTime);
		
		cronExpression_ = cronExpression;
	}
	
	public FMECronTrigger(Node node) {
		super(node);
		cronExpression_ = node.valueOf("@cronexpression");
	}

	@Override
	public String getCronExpression() {
		// Returns the stored expression passed through prettyUpString, and addElement serialises
		// this returned form rather than the raw field.
		return FMEServerUtils.prettyUpString(cronExpression_);
	}

	public static Element addElement(IFMECronTrigger cronTrigger, Element root) {

		// add <CRONTRIGGER> element
		Element elem = root.addElement("CRONTRIGGER");

		elem.addAttribute("starttime", fromDate(cronTrigger.getStartTime()));
		elem.addAttribute("endtime", fromDate(cronTrigger.getEndTime()));
		elem.addAttribute("cronexpression", cronTrigger.getCronExpression());
		
		// return the <CRONTRIGGER> element
		return elem;
	}
	
	public static IFMECronTrigger getCronTriggerFromNode(Node cronTriggerNode) {
		FMECronTrigger cronTrigger = null;
		// Matches only a direct CRONTRIGGER child and returns null when there is none.
		Node node = cronTriggerNode.selectSingleNode("./CRONTRIGGER");
		if ( node != null ) {
			cronTrigger = new FMECronTrigger(node);
		}
		return cronTrigger;
	}

}
