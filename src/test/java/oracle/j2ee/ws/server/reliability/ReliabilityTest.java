package oracle.j2ee.ws.server.reliability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.InterceptorContext;
import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.SequenceNumber;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStoreFactory;
import oracle.j2ee.ws.reliability.http.AckFaultListener;
import oracle.j2ee.ws.reliability.http.HttpServer;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.server.WebServiceException;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.reliability.interceptor.ReliabilityServerInterceptor;
import oracle.j2ee.ws.server.reliability.interceptor.ReliabilityServerOperationConfig;
import oracle.j2ee.ws.server.reliability.interceptor.ReliabilityServerPortConfig;
import oracle.j2ee.ws.server.reliability.scheduler.AckFaultTask;
import oracle.j2ee.ws.server.reliability.scheduler.MessageOrderingTask;
import oracle.webservices.WebServiceEndpointInfo;

import org.junit.Test;

/**
 * A reliable group of three ordered callback messages, sent out of order (2 first) with one repeated: the
 * endpoint gets each once and in sequence, and the acknowledgements reach the sender's listener.
 */
public class ReliabilityTest {

    static final String NS = "http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1";

    /** The endpoint: records the names it is called with. */
    static class Endpoint extends WebServiceProcessor {
        final List<String> calls = new ArrayList<String>();
        String failing; // the name whose processing fails

        public void doService(ProcessorContext pc) throws WebServiceException {
            try {
                calls.add(pc.getMessageContext().getMessage().getSOAPBody().getTextContent().trim());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (calls.get(calls.size() - 1).equals(failing)) {
                throw new WebServiceException("failed", "Server", "failed");
            }
        }

        public WebServiceEndpointInfo getEndpoint() {
            return (WebServiceEndpointInfo) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {WebServiceEndpointInfo.class},
                (p, m, a) -> m.getName().equals("getEndpointAddressSubContextUri") ? "/greeter" : null);
        }

        public void setupExecutionContext() {}
        public void resetExecutionContext() {}
        protected int doRequestProcessing(ProcessorContext pc) { return 0; }
        public void recordResponseSize(ProcessorContext pc, long l) {}
        public void recordRequestSize(ProcessorContext pc, long l) {}
        protected void recordAbort(WebServicePort p, long d) {}
        protected void recordStop(WebServicePort p, long d) {}
        protected long recordStart(WebServicePort p, long d) { return 0; }
        protected long recordParseStart(WebServicePort p, long d) { return 0; }
        protected void recordParseStop(WebServicePort p, long d) {}
        protected void recordParseAbort(WebServicePort p, long d) {}
        public long recordDeserializeStart(WebServicePort p, long d) { return 0; }
        public void recordDeserializeStop(WebServicePort p, long d) {}
        public void recordDeserializeAbort(WebServicePort p, long d) {}
        public long recordSerializeStart(WebServicePort p, long d) { return 0; }
        public void recordSerializeStop(WebServicePort p, long d) {}
        public void recordSerializeAbort(WebServicePort p, long d) {}
        public void destroy() {}
        protected boolean executeInterceptorRequestChain(ProcessorContext pc) { return true; }
        protected void executeInterceptorResponseChain(ProcessorContext pc) {}
        protected void executeFaultInterceptorChain(ProcessorContext pc) {}
        public String getAppName() { return "example"; }
        public String getModuleName() { return "example"; }
        protected SOAPMessage doEndpointProcessing(Object implementor, ProcessorContext pc) { return null; }
        public javax.xml.namespace.QName determineOperationQName(javax.xml.rpc.handler.MessageContext mc) { return null; }
        public oracle.j2ee.ws.common.processor.model.OperationID determineOperationID(javax.xml.rpc.handler.MessageContext mc) { return null; }
    }

    static SOAPMessage request(String group, int n, String replyTo) throws Exception {
        String xml = "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/' xmlns:r='" + NS + "'>"
            + "<env:Header><r:Request env:mustUnderstand='1'>"
            + "<r:MessageId groupId='" + group + "'><r:SequenceNum number='" + n + "'/></r:MessageId>"
            + "<r:ReplyPattern><r:Value>Callback</r:Value><r:ReplyTo><r:BareURI>" + replyTo + "</r:BareURI></r:ReplyTo></r:ReplyPattern>"
            + "<r:AckRequested/><r:DuplicateElimination/><r:MessageOrder/></r:Request></env:Header>"
            + "<env:Body><greet xmlns='urn:example:greeter'><name>m" + n + "</name></greet></env:Body></env:Envelope>";
        MimeHeaders h = new MimeHeaders();
        h.addHeader("Content-Type", "text/xml");
        return MessageFactory.newInstance().createMessage(h, new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    /** The interceptor of a port whose messages go to the store named and are processed by the endpoint. */
    static ReliabilityServerInterceptor interceptor(String storeName, Endpoint endpoint) {
        final ReliabilityServerPortConfig port = new ReliabilityServerPortConfig();
        port.getStoreProperties().setProperty("oracle.ws.reliability.store-name", storeName);
        port.setConfigNoTasks(true);
        final ReliabilityServerOperationConfig op = new ReliabilityServerOperationConfig();
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("oracle.j2ee.ws.common.mgmt.interceptor.context", new InterceptorContext() {
            public Object getGlobalConfig() { return null; }
            public Object getPortConfig() { return port; }
            public Object getOperationConfig() { return op; }
        });
        config.put("oracle.j2ee.ws.mgmt.interceptor.processor", endpoint);
        ReliabilityServerInterceptor interceptor = new ReliabilityServerInterceptor();
        interceptor.init(new HandlerInfo(ReliabilityServerInterceptor.class, config, null));
        return interceptor;
    }

    @Test
    public void orderedGroupDeliversEachOnceInOrderAndAcknowledges() throws Exception {
        Endpoint endpoint = new Endpoint();
        ReliabilityServerInterceptor interceptor = interceptor("reliability-test", endpoint);

        // the sender: its stored messages and its acknowledgement listener
        ReliabilityStore sender = ReliabilityStoreFactory.getDefault().getReliabilityStore("sender-test", "Memory", null);
        GroupId group = new GroupId("urn:uuid:group-1");
        for (int n = 0; n < 3; n++) {
            MessageHolder h = new MessageHolder();
            h.setMessageId(new MessageId(group, new SequenceNumber(n)));
            h.setAckStatus(AckStatus.NEW_ASYNC);
            sender.addMessageHolder(h);
        }
        HttpServer listener = new HttpServer(0, new AckFaultListener(sender));
        listener.start();
        int listenerPort = -1;
        for (int i = 0; i < 500 && listenerPort < 0; i++) {
            try {
                listenerPort = listener.getListeningPort();
            } catch (IllegalStateException notYet) {
                Thread.sleep(10);
            }
        }
        String replyTo = "http://127.0.0.1:" + listenerPort + "/acks";
        try {
            for (int n : new int[] {2, 0, 1, 1}) {
                InterceptorMessageContext mc = new InterceptorMessageContext();
                mc.setMessage(request(group.toString(), n, replyTo));
                mc.setProperty("oracle.j2ee.ws.runtime.url-pattern", "/greeter");
                mc.setProperty("oracle.j2ee.ws.runtime.endpoint-url", "http://127.0.0.1/greeter");
                assertFalse("held for ordering", interceptor.handleRequest(mc));
            }
            ReliabilityStore store = ReliabilityStoreFactory.getDefault().getReliabilityStore("reliability-test", "Memory", null);
            new MessageOrderingTask(1000, store, endpoint, null).run();
            assertEquals(java.util.Arrays.asList("m0", "m1", "m2"), endpoint.calls);

            new AckFaultTask(1000, store).run();
            for (int n = 0; n < 3; n++) {
                MessageHolder h = sender.getMessageHolder(new MessageId(group, new SequenceNumber(n)));
                assertEquals(AckStatus.ACKNOWLEDGED, h.getAckStatus());
                assertEquals(null, h.getFaultCode());
            }
            new MessageOrderingTask(1000, store, endpoint, null).run();
            assertEquals(3, endpoint.calls.size());
        } finally {
            interceptor.destroy();
            listener.goAway();
        }
    }

    /** A reliable request answered in its HTTP response: the service's reply goes back with the acknowledgement. */
    @Test
    public void responseReplyIsReturnedWithItsAcknowledgement() throws Exception {
        ReliabilityServerInterceptor interceptor = interceptor("reliability-response-test", new Endpoint());
        try {
            String xml = "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/' xmlns:r='" + NS + "'>"
                + "<env:Header><r:Request env:mustUnderstand='1'>"
                + "<r:MessageId groupId='urn:uuid:group-2'><r:SequenceNum number='0'/></r:MessageId>"
                + "<r:ReplyPattern><r:Value>Response</r:Value></r:ReplyPattern></r:Request></env:Header>"
                + "<env:Body><greet xmlns='urn:example:greeter'><name>m0</name></greet></env:Body></env:Envelope>";
            MimeHeaders h = new MimeHeaders();
            h.addHeader("Content-Type", "text/xml");
            InterceptorMessageContext mc = new InterceptorMessageContext();
            mc.setMessage(MessageFactory.newInstance().createMessage(h, new ByteArrayInputStream(xml.getBytes("UTF-8"))));
            mc.setProperty("oracle.j2ee.ws.runtime.url-pattern", "/greeter");
            assertTrue(interceptor.handleRequest(mc));
            SOAPMessage reply = MessageFactory.newInstance().createMessage();
            reply.getSOAPBody().addChildElement("greetResponse", "g", "urn:example:greeter");
            mc.setMessage(reply);
            assertTrue(interceptor.handleResponse(mc));
            assertEquals(1, mc.getMessage().getSOAPBody().getElementsByTagNameNS("urn:example:greeter", "greetResponse").getLength());
        } finally {
            interceptor.destroy();
        }
    }

    /** A message of an ordered group whose processing fails does not hold back the messages after it. */
    @Test
    public void failedMessageDoesNotStallItsGroup() throws Exception {
        Endpoint endpoint = new Endpoint();
        endpoint.failing = "m1";
        ReliabilityServerInterceptor interceptor = interceptor("reliability-failure-test", endpoint);
        try {
            for (int n = 0; n < 3; n++) {
                InterceptorMessageContext mc = new InterceptorMessageContext();
                mc.setMessage(request("urn:uuid:group-3", n, "http://127.0.0.1:9/acks"));
                mc.setProperty("oracle.j2ee.ws.runtime.url-pattern", "/greeter");
                mc.setProperty("oracle.j2ee.ws.runtime.endpoint-url", "http://127.0.0.1/greeter");
                assertFalse("held for ordering", interceptor.handleRequest(mc));
            }
            ReliabilityStore store = ReliabilityStoreFactory.getDefault().getReliabilityStore("reliability-failure-test", "Memory", null);
            new MessageOrderingTask(1000, store, endpoint, null).run();
            assertEquals(java.util.Arrays.asList("m0", "m1", "m2"), endpoint.calls);
        } finally {
            interceptor.destroy();
        }
    }
}
