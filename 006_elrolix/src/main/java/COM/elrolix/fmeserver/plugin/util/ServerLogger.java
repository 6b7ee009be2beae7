package COM.elrolix.fmeserver.plugin.util;

import COM.elrolix.utility.ILogger;
import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

import java.util.Map;

/**
 * This class implements ILogger using MessageLogger as a helper/delegate.
 */
public class ServerLogger implements ILogger {
	private MessageLogger messageLogger_ = null;
	private Map<Integer, Integer> msgKeyMap_ = null;

	/**
	 * Constructor.
	 *
	 * @param logger An FMServer MessagBase logger instance.
	 */
	public ServerLogger(MessageLogger logger) {
		messageLogger_ = logger;
	}

	/**
	 * Constructor.
	 * 
	 * @param logger
	 *            An FMServer MessaageBase logger instance.
	 * @param keyMapping
	 *            Provides a map of logger keys, mapping the keys passed to
	 *            this logger to the keys passed to the MessageLogger.
	 */
	public ServerLogger(MessageLogger logger, Map<Integer, Integer> keyMapping) {
		messageLogger_ = logger;
		msgKeyMap_ = keyMapping;
	}

	@Override
	public void inform(int msgKey, Object... objects) {
		// messages with key 1 are not logged
		if (msgKey != 1) {
			// The caller's key is checked before mapping, so a key mapped to 1 is still logged.
			messageLogger_.inform(replaceMsgKey(msgKey), objects);
		}
	}

	public void warn(int msgKey, Object... objects) {
		messageLogger_.warn(replaceMsgKey(msgKey), objects);
	}

	public void warn(String baseMessage) {
		// The text is logged as given under a fixed key, with no key mapping applied.
		messageLogger_.logMessage(baseMessage, IUtilityConstants.kUTMsgSeverityWarn);
	}

	@Override
	public void error(int msgKey, Object... objects) {
		messageLogger_.error(replaceMsgKey(msgKey), objects);
	}

	private int replaceMsgKey(int msgKey) {
		// Keys not in the map pass through unchanged, as do all keys when no map was given. With a
		// map {2: 200}, error(2, ...) logs key 200 and error(3, ...) logs key 3.
		if (msgKeyMap_ != null && msgKeyMap_.containsKey(msgKey)) {
			return msgKeyMap_.get(msgKey);
		} else {
			return msgKey;
		}
	}
}
