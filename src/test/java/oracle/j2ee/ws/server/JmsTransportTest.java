package oracle.j2ee.ws.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.jms.BytesMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TemporaryQueue;

import example.ws.Host;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

/**
 * JmsTransportListener starts the SOAP-over-JMS listener of the JMS example's endpoint (its
 * descriptor names the queue); a SOAP request put on the queue is answered on the reply-to queue.
 */
public class JmsTransportTest {

    static final String BROKER = "vm://jms-test?broker.persistent=false&broker.useJmx=false";

    @Test
    public void soapRequestOverJmsGetsItsAnswer() throws Exception {
        String factory = System.getProperty("java.naming.factory.initial");
        String url = System.getProperty("java.naming.provider.url");
        System.setProperty("java.naming.factory.initial", "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        System.setProperty("java.naming.provider.url", BROKER);
        QueueConnection connection = new ActiveMQConnectionFactory(BROKER).createQueueConnection();
        Host host = null;
        try {
            connection.start();
            host = Host.start(new File("src/main/webapp/jms-example"), 0, "/jms-example");
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            TemporaryQueue replyTo = session.createTemporaryQueue();
            BytesMessage request = session.createBytesMessage();
            request.writeBytes(("<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/' xmlns:g='urn:example:greeter'>"
                + "<env:Body><g:greet><name>JMS</name></g:greet></env:Body></env:Envelope>").getBytes("UTF-8"));
            request.setStringProperty("urlPattern", "/greeter");
            request.setJMSReplyTo(replyTo);
            request.setJMSCorrelationID("request-1");
            Queue queue = session.createQueue("GreeterRequests");
            session.createSender(queue).send(request);

            BytesMessage reply = (BytesMessage) session.createReceiver(replyTo).receive(20000);
            assertEquals("request-1", reply.getJMSCorrelationID());
            byte[] body = new byte[(int) reply.getBodyLength()];
            reply.readBytes(body);
            String answer = new String(body, "UTF-8");
            assertTrue(answer, answer.contains("greetResponse") && answer.contains(">Hello, JMS!<"));

            // after a JMS request first, the HTTP port (a servlet endpoint context) answers as well
            String[] http = JAXRPCServletTest.call("POST", "http://localhost:" + host.getPort() + "/jms-example/greeter",
                "text/xml", JAXRPCServletTest.envelope("<g:greet><name>HTTP</name></g:greet>"));
            assertTrue(http[1], http[0].equals("200") && http[1].contains(">Hello, HTTP!<"));
        } finally {
            if (host != null) host.stop();
            connection.close();
            restore("java.naming.factory.initial", factory);
            restore("java.naming.provider.url", url);
        }
    }

    static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }
}
