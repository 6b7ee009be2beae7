package COM.elrolix.fmeserver.api.management.distributed;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class is an Implementation of the <code>IFMEProcessExecParams</code>.
 * The commands are the startcmd and stopcmd attributes of the <code>PROCESSCONFIG</code> element.
 */
public class FMEProcessExecParams implements IFMEProcessExecParams
{
	// Constants
	private static final String kXmlProcessConfig_StartCommand = "startcmd";
	private static final String kXmlProcessConfig_StopCommand = "stopcmd";

	public FMEProcessExecParams(String startCommand, String stopCommand)
	{
		startCommand_ = startCommand;
		stopCommand_ = stopCommand;
	}

	public String getStartCommand()
	{
		return startCommand_;
	}

	public String getStopCommand()
	{
		return stopCommand_;
	}

	/**
	 * Reads the commands from the given <code>PROCESSCONFIG</code> node; a missing one reads as "".
	 */
	public static IFMEProcessExecParams getProcessExecParamsFromNode(Node processConfigNode)
	{
		return new FMEProcessExecParams(processConfigNode.valueOf("@" + kXmlProcessConfig_StartCommand),
		                                processConfigNode.valueOf("@" + kXmlProcessConfig_StopCommand));
	}

	/**
	 * Writes the commands as attributes of the given <code>PROCESSCONFIG</code> element; null
	 * params write nothing.
	 * @return the element given
	 */
	public static Element addElement(IFMEProcessExecParams execParams, Element processConfigElem)
	{
		if (execParams != null)
		{
			processConfigElem.addAttribute(kXmlProcessConfig_StartCommand, execParams.getStartCommand());
			processConfigElem.addAttribute(kXmlProcessConfig_StopCommand, execParams.getStopCommand());
		}
		return processConfigElem;
	}

	//================
	// Member Fields
	//================

	private String startCommand_;

	private String stopCommand_;
}
