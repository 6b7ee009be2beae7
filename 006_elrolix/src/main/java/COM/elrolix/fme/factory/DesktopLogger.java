/*
 * Adapts ILogger calls to an IFMELogFile. inform, warn and error each translate the message key
 * through an optional map. They then log either the bare key or the key with its arguments, which
 * are converted to a native string array created by the session. The three methods are
 * synchronized on the logger, so threads sharing one instance write to the log file one at a time.
 */
package COM.elrolix.fme.factory;

import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeobjects.IFMEStringArray;
import COM.elrolix.utility.ILogger;

import java.util.Map;

/**
 * An implementation of ILogger that proxies everything down to IFMELogFile.
 */
public class DesktopLogger implements ILogger {
      private IFMELogFile logFile_ = null;
      private IFMESession session_ = null;
      /**
       * Optional translation from caller message keys to log message keys. It is null when the
       * two-argument constructor is used, and then keys pass through unchanged.
       */
      private Map<Integer, Integer> msgKeyMap_ = null;
      
      public DesktopLogger(IFMELogFile logFile, IFMESession session) {
            logFile_ = logFile;
            session_ = session;
      }
      
      public DesktopLogger(IFMELogFile logFile, IFMESession session, Map<Integer, Integer> msgKeyMap) {
            logFile_ = logFile;
            session_ = session;
            msgKeyMap_ = msgKeyMap;
      }

      // log levels: 0 = inform, 1 = warn, 2 = error
      @Override
      public synchronized void inform(int msgKey, Object ... msgVars) {
            // With no arguments the simpler logMessage overload is used, so no string array is
            // created.
            if (0 == msgVars.length) {
                  logFile_.logMessage(replaceMsgKey(msgKey), IFMELogFile.FME_INFORM);
            }
            else {
                  // Each argument becomes a string through String.valueOf, so a null argument is
                  // logged as "null"; the native array is disposed right after the single log
                  // call.
                  IFMEStringArray sfaMsgVars = objectsToStringArray(msgVars);
                  logFile_.logMessage(replaceMsgKey(msgKey), sfaMsgVars, IFMELogFile.FME_INFORM);
                  sfaMsgVars.dispose();
            }
      }

      /**
       * Follows the same two paths as inform, at error level; warn below does the same at warning
       * level.
       */
      @Override
      public synchronized void error(int msgKey, Object ... msgVars) {
            if (0 == msgVars.length) {
                  logFile_.logMessage(replaceMsgKey(msgKey), IFMELogFile.FME_ERROR);
            }
            else {
                  IFMEStringArray sfaMsgVars = objectsToStringArray(msgVars);
                  logFile_.logMessage(replaceMsgKey(msgKey), sfaMsgVars, IFMELogFile.FME_ERROR);
                  sfaMsgVars.dispose();
            }
      }

      @Override
      public synchronized void warn(int msgKey, Object ... msgVars) {
            if (0 == msgVars.length) {
                  logFile_.logMessage(replaceMsgKey(msgKey), IFMELogFile.FME_WARN);
            }
            else {
                  IFMEStringArray sfaMsgVars = objectsToStringArray(msgVars);
                  logFile_.logMessage(replaceMsgKey(msgKey), sfaMsgVars, IFMELogFile.FME_WARN);
                  sfaMsgVars.dispose();
            }
      }
      
      /**
       * Returns the mapped key when the map holds one, else the key itself; with SqsFactory's map,
       * 2 becomes 927502, while 4, absent from the map, stays 4.
       */
      private int replaceMsgKey(Integer key) {
            if (null == msgKeyMap_) {
                  return key;
            }
            else if (msgKeyMap_.containsKey(key)) {
                  return msgKeyMap_.get(key);
            }
            return key;
      }
      
      private IFMEStringArray objectsToStringArray(Object ... msgVars) {
            // The session creates the native array, and the caller owns it and must dispose it
            // once the message is logged.
            IFMEStringArray sfaMsgVars = session_.createStringArray();
            for (Object var : msgVars) {
                  sfaMsgVars.append(String.valueOf(var));
            }
            return sfaMsgVars;
      }
}
