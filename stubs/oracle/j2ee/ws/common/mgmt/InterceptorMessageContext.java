/* Stand-in for the web-service runtime's InterceptorMessageContext: the SOAP message an interceptor works on and its properties. */
package oracle.j2ee.ws.common.mgmt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPMessage;

public class InterceptorMessageContext implements SOAPMessageContext {
    private SOAPMessage message;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public InterceptorMessageContext(SOAPMessage message) {
        this.message = message;
    }

    public SOAPMessage getMessage() { return message; }
    public void setMessage(SOAPMessage message) { this.message = message; }
    public String[] getRoles() { return new String[0]; }

    public void setProperty(String name, Object value) { properties.put(name, value); }
    public Object getProperty(String name) { return properties.get(name); }
    public void removeProperty(String name) { properties.remove(name); }
    public boolean containsProperty(String name) { return properties.containsKey(name); }
    public Iterator getPropertyNames() { return properties.keySet().iterator(); }
}
