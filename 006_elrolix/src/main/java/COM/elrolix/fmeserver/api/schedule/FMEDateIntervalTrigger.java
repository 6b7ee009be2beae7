/*
 * Schedule trigger that repeats every repeatInterval units of intervalUnit between optional start
 * and end times. It is converted to and from a DATEINTERVALTRIGGER XML element, where the unit and
 * the count are stored as attributes alongside the times.
 */
package COM.elrolix.fmeserver.api.schedule;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.Date;

import org.dom4j.Element;
import org.dom4j.Node;

public class FMEDateIntervalTrigger extends FMETrigger implements IFMEDateIntervalTrigger, IFMEServerMessageConstants {

	IFMEDateIntervalTrigger.IntervalUnit	intervalUnit_;
	
	int repeatInterval_;
	
	public FMEDateIntervalTrigger(IFMEDateIntervalTrigger.IntervalUnit intervalUnit, int repeatInterval) {
		super(null, null);
		
		intervalUnit_ = intervalUnit;
		repeatInterval_ = repeatInterval;
	}

	public FMEDateIntervalTrigger(Date startTime, Date endTime, IFMEDateIntervalTrigger.IntervalUnit intervalUnit, int repeatInterval) {
		super(startTime, endTime);
	
		intervalUnit_ = intervalUnit;
		repeatInterval_ = repeatInterval;
	}
	
	public FMEDateIntervalTrigger(Node node) {
		super(node);
		// valueOf needs the attribute to match a constant name exactly and throws
		// IllegalArgumentException otherwise; a missing or non-numeric repeatinterval makes
		// Integer.valueOf throw NumberFormatException.
		intervalUnit_ = IFMEDateIntervalTrigger.IntervalUnit.valueOf(node.valueOf("@intervalunit")); 
		repeatInterval_ = Integer.valueOf(node.valueOf("@repeatinterval")); 
	}

	@Override
	public IFMEDateIntervalTrigger.IntervalUnit getIntervalUnit() {
		return intervalUnit_;
	}
	
	@Override
	public int getRepeatInterval() {
		return repeatInterval_;
	}

	public static Element addElement(IFMEDateIntervalTrigger dateIntervalTrigger, Element root) {

		Element elem = root.addElement("DATEINTERVALTRIGGER");

		elem.addAttribute("starttime", fromDate(dateIntervalTrigger.getStartTime()));
		elem.addAttribute("endtime", fromDate(dateIntervalTrigger.getEndTime()));
		// The unit is written with toString, which must produce the name that the Node constructor
		// passes to valueOf, or the element cannot be read back.
		elem.addAttribute("intervalunit", dateIntervalTrigger.getIntervalUnit().toString());
		// For example, an interval of 15 is written as the attribute value "15".
		elem.addAttribute("repeatinterval", String.valueOf(dateIntervalTrigger.getRepeatInterval()));
		
		return elem;
	}
	
	public static IFMEDateIntervalTrigger getDateIntervalTriggerFromNode(Node dateIntervalTriggerNode) {
		FMEDateIntervalTrigger dateIntervalTrigger = null;
		// Returns null when there is no direct DATEINTERVALTRIGGER child.
		Node node = dateIntervalTriggerNode.selectSingleNode("./DATEINTERVALTRIGGER");
		if ( node != null ) {
			dateIntervalTrigger = new FMEDateIntervalTrigger(node);
		}
		return dateIntervalTrigger;
	}
}
