/*
 * Runs SnsFactory and SqsFactory through FactoryHost against local servers and checks what reaches
 * them. The SNS test points the factory at SnsServer through the snsstandin.endpoint system
 * property and inspects the requests that server recorded. The SQS test starts ElasticMQ on a
 * random loopback port and makes the queue with the AWS SDK client. It then sends with PRODUCER
 * runs and reads back with a CONSUMER run on its own thread, which is stopped by interrupting its
 * polling thread.
 */
package COM.elrolix.fme.factory;

import static org.junit.jupiter.api.Assertions.*;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sqs.AmazonSQSClient;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import org.elasticmq.rest.sqs.SQSRestServer;
import org.elasticmq.rest.sqs.SQSRestServerBuilder;
import org.junit.jupiter.api.Test;
import snsstandin.SnsServer;

/** SnsFactory against the SNS stand-in, SqsFactory against ElasticMQ on loopback (the QUEUE_URL clause). */
class SnsSqsFactoryTest {
    @Test
    void snsSendsEachFeaturesMessageWithItsSubject() throws Exception {
        try (SnsServer sns = new SnsServer(0)) {
            System.setProperty("snsstandin.endpoint", sns.getEndpoint());
            String topic = sns.createTopic("us-west-2", "alerts");
            // The second feature has an empty s, so its Publish must carry no Subject parameter at
            // all rather than an empty one.
            FactoryHost.run("SnsFactory", "TOPIC_ARN " + topic + "\nACCESS_KEY k\nSECRET_KEY s\nMESSAGE_ATTR m\nSUBJECT_ATTR s",
                "-f", "a m=hello s=hi", "-f", "b m=bye s=");
            assertEquals(2, sns.received_.size());
            // The order of received_ is not relied on; each request is found by its Message value.
            Map<String, String> p = sns.received_.stream().filter(r -> r.get("Message").equals("hello")).findFirst().get();
            assertEquals(List.of("Publish", topic, "hi"), List.of(p.get("Action"), p.get("TopicArn"), p.get("Subject")));
            assertFalse(sns.received_.stream().filter(r -> r.get("Message").equals("bye")).findFirst().get().containsKey("Subject"));
        }
    }

    @Test
    void sqsProducerSendsAndConsumerOutputsMessages() throws Exception {
        // Port 0 lets the OS choose a free port; waitUntilStarted then yields the bound address
        // that base is built from.
        SQSRestServer mq = SQSRestServerBuilder.withInterface("127.0.0.1").withPort(0).start();
        try {
            String base = "http://127.0.0.1:" + mq.waitUntilStarted().localAddress().getPort();
            AmazonSQSClient sqs = new AmazonSQSClient(new BasicAWSCredentials("k", "s"));
            sqs.setEndpoint(base);
            sqs.createQueue("q");
            // The MODE clause is left open at the end so that each run appends its own mode word.
            String clauses = "QUEUE_URL " + base + "/000000000000/q\nACCESS_KEY k\nSECRET_KEY s\nMESSAGE_ATTR m\nMODE ";
            // A producer run emits no output features, only messages on the queue.
            assertEquals(List.of(), FactoryHost.run("SqsFactory", clauses + "PRODUCER", "-f", "a m=one", "-f", "a m=two"));
            FactoryHost.run("SqsFactory", clauses + "BOTH", "-f", "a m=three"); // an unknown mode sends nothing

            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // The consumer keeps polling until stopped, so it runs on its own thread; the
            // autoflushing PrintStream lets b fill as each line is written.
            Thread consumer = new Thread(() -> {
                try { FactoryHost.run(new PrintStream(b, true), "SqsFactory", clauses + "CONSUMER"); } catch (Exception e) { throw new RuntimeException(e); }
            });
            consumer.start();
            FactoryHost.waitForLines(b, 2);
            // the engine stops a consumer by interrupting its polling thread
            Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Amazon SQS queue config: " + base)).forEach(Thread::interrupt);
            // The join is bounded at 30 seconds, and isAlive then shows that interrupting the
            // polling thread ended the run.
            consumer.join(30000);
            assertFalse(consumer.isAlive());
            List<String> out = b.toString().lines().toList();
            // Exactly two lines, one and two, also shows that the BOTH run put nothing on the
            // queue.
            assertEquals(2, out.size(), out.toString());
            String one = out.stream().filter(l -> l.contains("sqs_content=one")).findFirst().orElseThrow();
            assertTrue(one.startsWith("OUTPUT : fme_type=fme_no_geom") && one.contains("sqs_md5=f97c5d29941bfb1b2fdab0874906ab82")
                && one.contains("sqs_message_id=") && one.contains("sqs_receipt_handle="), one);
            assertTrue(out.stream().anyMatch(l -> l.contains("sqs_content=two")), out.toString());
            // An immediate receive on the same queue finds nothing left to hand out.
            assertEquals(0, sqs.receiveMessage(base + "/000000000000/q").getMessages().size());
        } finally {
            mq.stopAndGetFuture();
        }
    }
}
