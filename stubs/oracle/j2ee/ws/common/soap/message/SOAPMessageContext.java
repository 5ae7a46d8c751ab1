/*
 * Stand-in for the web-service runtime's message context: a JAX-RPC SOAP message context
 * holding the current SAAJ message, named properties, roles and a failure flag.
 */
package oracle.j2ee.ws.common.soap.message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class SOAPMessageContext implements javax.xml.rpc.handler.soap.SOAPMessageContext {

    private SOAPMessage message;
    private final Map properties = new HashMap();
    private String[] roles = new String[0];
    private boolean failure;
    private Object statsCollector;

    public SOAPMessage getMessage() { return message; }

    public void setMessage(SOAPMessage message) {
        this.message = message;
        failure = false;
        if (message != null) {
            try {
                failure = message.getSOAPBody() != null && message.getSOAPBody().hasFault();
            } catch (SOAPException e) {
                failure = true;
            }
        }
    }

    /** True where the current message is a fault. */
    public boolean isFailure() { return failure; }

    public void setFailure(boolean failure) { this.failure = failure; }

    public String[] getRoles() { return roles; }

    public void setRoles(String[] roles) { this.roles = roles; }

    public void setProperty(String name, Object value) {
        if (value == null) properties.remove(name);
        else properties.put(name, value);
    }

    public Object getProperty(String name) { return properties.get(name); }

    public void removeProperty(String name) { properties.remove(name); }

    public boolean containsProperty(String name) { return properties.containsKey(name); }

    public Iterator getPropertyNames() { return properties.keySet().iterator(); }

    public void setStatsCollector(Object collector) { statsCollector = collector; }

    public Object getStatsCollector() { return statsCollector; }
}
