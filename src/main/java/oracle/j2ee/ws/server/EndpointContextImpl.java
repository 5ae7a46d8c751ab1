package oracle.j2ee.ws.server;

import java.util.HashMap;
import java.util.Map;

import javax.xml.rpc.handler.MessageContext;

/**
 * Endpoint context of endpoints not served through a servlet (JMS): the
 * message context of the current thread's request and named properties.
 */
public class EndpointContextImpl implements EndpointContext {

    private static ThreadLocal messageContext = new ThreadLocal();

    private Map m_properties = new HashMap();

    public MessageContext getMessageContext() {
        return (MessageContext) messageContext.get();
    }

    void setMessageContext(MessageContext context) {
        messageContext.set(context);
    }

    void clear() {
        messageContext.set(null);
    }

    public Object getProperty(String propertyName) {
        return m_properties.get(propertyName);
    }

    public void setProperty(String propertyName, Object value) {
        m_properties.put(propertyName, value);
    }
}
