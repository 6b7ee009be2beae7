// Starts the message brokers that stand in for the queue services on loopback, for the README's runs of the
// plug-ins and factories (the tests start their own in-process): ElasticMQ for SQS, an ActiveMQ 5 broker for JMS.
//   stubs/run brokers.Brokers sqs 9324              SQS queue URLs then read http://127.0.0.1:9324/000000000000/NAME
//   stubs/run brokers.Brokers jms tcp://127.0.0.1:61616
package brokers;

import org.apache.activemq.broker.BrokerService;
import org.elasticmq.rest.sqs.SQSRestServerBuilder;

public class Brokers {
    public static void main(String[] args) throws Exception {
        if (args[0].equals("sqs")) {
            SQSRestServerBuilder.withInterface("127.0.0.1").withPort(Integer.parseInt(args[1])).start();
        } else {
            BrokerService broker = new BrokerService();
            broker.setPersistent(false);
            broker.setUseJmx(false);
            broker.addConnector(args[1]);
            broker.start();
        }
        System.out.println(args[0] + " broker on " + args[1]);
        Thread.currentThread().join();
    }
}
