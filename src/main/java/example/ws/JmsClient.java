package example.ws;

import java.nio.charset.StandardCharsets;

import javax.jms.BytesMessage;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TemporaryQueue;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Sends the SOAP envelope read from standard input to a web service's JMS queue, for the
 * endpoint of a URL pattern, and prints the answer that comes back on a reply-to queue.
 * Usage: JmsClient brokerUrl queue urlPattern
 */
public class JmsClient {
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: JmsClient brokerUrl queue urlPattern < envelope.xml");
            System.exit(2);
        }
        QueueConnection connection = new ActiveMQConnectionFactory(args[0]).createQueueConnection();
        try {
            connection.start();
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            TemporaryQueue replyTo = session.createTemporaryQueue();
            BytesMessage request = session.createBytesMessage();
            request.writeBytes(System.in.readAllBytes());
            request.setStringProperty("urlPattern", args[2]);
            request.setJMSReplyTo(replyTo);
            request.setJMSCorrelationID("JmsClient-" + System.currentTimeMillis());
            session.createSender(session.createQueue(args[1])).send(request);
            BytesMessage reply = (BytesMessage) session.createReceiver(replyTo).receive(30000);
            if (reply == null) {
                System.err.println("no answer within 30 seconds");
                System.exit(1);
            }
            byte[] body = new byte[(int) reply.getBodyLength()];
            reply.readBytes(body);
            System.out.println(new String(body, StandardCharsets.UTF_8));
        } finally {
            connection.close();
        }
    }
}
