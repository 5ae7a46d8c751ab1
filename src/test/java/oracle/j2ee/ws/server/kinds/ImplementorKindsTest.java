package oracle.j2ee.ws.server.kinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.naming.Context;

import example.ws.Greeter;

import oracle.j2ee.ws.server.EndpointContextImpl;
import oracle.j2ee.ws.server.ImplementorFactoryFactory;
import oracle.j2ee.ws.server.J2EEImplementor;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.jms.OracleJmsProperties;
import oracle.j2ee.ws.server.jms.JmsDestinationPortImpl;
import oracle.j2ee.ws.server.jms.holders.OracleJmsPropertiesHolder;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The implementor kinds ImplementorFactoryFactory chooses from an endpoint's
 * implementor type, each over its peer: a Java class, a database (H2) data
 * source, a session bean home (stand-in of the EJB container), a JMS queue
 * (ActiveMQ in the JVM), and a stateful Java class served in Jetty.
 */
public class ImplementorKindsTest {

    static javax.jms.Connection broker;

    @org.junit.AfterClass
    public static void closeBroker() throws Exception {
        broker.close();
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
    }

    @BeforeClass
    public static void bindResources() throws Exception {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MemoryContextFactory.class.getName());
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL("jdbc:h2:mem:kinds");
        MemoryContextFactory.CONTEXT.bind("java:comp/env/jdbc/greeter", ds);
        MemoryContextFactory.CONTEXT.bind("java:comp/env/ejb/Greeter", new GreeterHome());
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://kinds?broker.persistent=false");
        broker = factory.createConnection(); // keeps the broker in the JVM up between the calls
        MemoryContextFactory.CONTEXT.bind("java:comp/env/jms/factory", factory);
        MemoryContextFactory.CONTEXT.bind("java:comp/env/jms/queue", new ActiveMQQueue("greetings"));
    }

    /** A stateful Java endpoint (scope session) in the example keeps one target per HTTP session. */
    @Test
    public void statefulJavaKeepsOneTargetPerSession() throws Exception {
        example.ws.Host host = example.ws.Host.start(new java.io.File("src/main/webapp/example"), 0, "/example");
        try {
            String url = "http://localhost:" + host.getPort() + "/example/counter";
            String[] first = next(url, null);
            assertTrue(first[0], first[0].contains("<result>1</result>"));
            String[] second = next(url, first[1]);
            assertTrue(second[0], second[0].contains("<result>2</result>"));
            assertTrue(next(url, null)[0].contains("<result>1</result>"));
        } finally {
            host.stop();
        }
    }

    // the answer and the session cookie
    static String[] next(String url, String cookie) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        c.getOutputStream().write(("<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'"
            + " xmlns:c='urn:example:counter'><env:Body><c:next/></env:Body></env:Envelope>").getBytes("UTF-8"));
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        String set = c.getHeaderField("Set-Cookie");
        return new String[] {body, set != null ? set.split(";")[0] : cookie};
    }

    static J2EEImplementor implementor(String type, String implClass, String[][] params) {
        WebServiceEndpoint wep = new WebServiceEndpoint();
        wep.setServiceEndpointInterface("example.ws.Greeter");
        wep.setTieClassName("example.ws.Greeter_Tie");
        wep.setServletImplClassName(implClass);
        wep.setImplementorType(type);
        for (int i = 0; i < params.length; i++) {
            wep.getImplementorParamMap().put(params[i][0], params[i][1]);
        }
        return ImplementorFactoryFactory.getFactory(type).createImplementor(new EndpointContextImpl(), wep);
    }

    @Test
    public void eachKindReachesItsTarget() throws Exception {
        J2EEImplementor java = implementor("java", "example.ws.GreeterImpl", new String[0][]);
        assertEquals("Hello, Java!", ((Greeter) java.getTarget()).greet("Java"));

        J2EEImplementor db = implementor("database", DbGreeter.class.getName(),
                                         new String[][] {{"databaseJndiName", "jdbc/greeter"}});
        assertEquals("Hello, H2!", ((Greeter) db.getTarget()).greet("H2"));

        J2EEImplementor ejb = implementor("ejb", EjbGreeter.class.getName(),
                                          new String[][] {{"ejbJndiName", "ejb/Greeter"}});
        assertEquals(42, ((Greeter) ejb.getTarget()).add(40, 2));

        J2EEImplementor jms = implementor("jms", "example.ws.GreeterImpl", new String[][] {
            {"send-connection-factory-resource-ref", "jms/factory"}, {"send-queue-resource-ref", "jms/queue"},
            {"receive-connection-factory-resource-ref", "jms/factory"}, {"receive-queue-resource-ref", "jms/queue"},
            {"no-databinding-class", "java.io.Serializable"}, {"receive-timeout", "10000"}});
        JmsDestinationPortImpl port = (JmsDestinationPortImpl) jms.getTarget();
        OracleJmsProperties header = new OracleJmsProperties();
        header.setCorrelationId("c-1");
        port.send("hello over JMS", header);
        OracleJmsPropertiesHolder out = new OracleJmsPropertiesHolder();
        assertEquals("hello over JMS", port.receive(out));
        assertTrue(out.value != null && "c-1".equals(out.value.getCorrelationId()));
    }

    @Test
    public void corbaKindCallsTheServedOrb() throws Exception {
        CorbaPeer peer = new CorbaPeer();
        try {
            J2EEImplementor corba = implementor("corba", CorbaGreeter.class.getName(),
                                                new String[][] {{"corbanameURL", peer.ior}});
            Greeter g = (Greeter) corba.getTarget();
            assertEquals("Hello, CORBA!", g.greet("CORBA"));
            assertEquals(5, g.add(2, 3));
        } finally {
            peer.shutdown();
        }
    }
}
