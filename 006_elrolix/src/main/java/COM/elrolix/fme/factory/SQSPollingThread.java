/*
 * Turns each message delivered by the SQSListener base into a feature without geometry and emits
 * it through the factory bridge under a fixed output tag. The base class drives the calls, while
 * this class supplies readiness, a disconnect that does nothing and the per-message conversion.
 * Features are created from the session given at construction.
 */
package COM.elrolix.fme.factory;

import COM.elrolix.fme.pluginbuilder.IFMEFactoryBridge;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeserver.plugin.sqs.SQSListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A thread that polls for SQS messages.
 */
public class SQSPollingThread extends SQSListener implements ISqsFactoryConstants {
      IFMESession session_ = null;
      IFMEFactoryBridge bridge_ = null;
      String outputTag_ = "";
      
      public SQSPollingThread(ThreadGroup group, DesktopLogger logger, String queue, 
            IFMESession session, IFMEFactoryBridge bridge, String outputTag) {
            super(group, logger, queue);
            session_ = session;
            bridge_ = bridge;
            outputTag_ = outputTag;
      }
      
      @Override
      protected boolean ready() {
            // Ready only when both the session and the bridge are set; if either is null, it
            // reports not ready.
            return (null != session_ && null != bridge_);
      }

      @Override
      protected void disconnect() {
            // queues do not have connections, so do nothing
      }

      @Override
      protected void processMessage(String content, String md5, String msgId, String rcptHandle) throws InterruptedException {
            // Any failure while building or outputting the feature is logged, then rethrown as an
            // InterruptedException carrying the same message, so the caller sees a single
            // exception type.
            try {
                  // put all the fields of the message into a map
                  Map<String, String> attr = new HashMap<String, String>();
                  attr.put(kSqsMsgBody, content);
                  attr.put(kSqsMd5, md5);
                  attr.put(kSqsMsgId, msgId);
                  attr.put(kSqsReceipt, rcptHandle);
                  
                  // create a feature without geometry
                  IFMEFeature f = session_.createFeature();
                  f.setGeometryType(IFMEFeature.FME_GEOM_UNDEFINED);
                  f.setStringAttribute("fme_type", "fme_no_geom");
                  
                  // The map's four keys are distinct, so no attribute overwrites another, though
                  // the HashMap sets them in no fixed order.
                  setStringAttributes(f, attr);

                  bridge_.outputFeature(outputTag_, f);
            }
            catch (Exception e) {
                  logger_.error(kReceiverOnException, e.getLocalizedMessage());
                  throw new InterruptedException(e.getLocalizedMessage());
            }
      }

      private void setStringAttributes(IFMEFeature feature, Map<String, String> map) {
            for (Map.Entry<String, String> me : map.entrySet()) {
                  feature.setStringAttribute(me.getKey(), me.getValue());
            }
      }
}
