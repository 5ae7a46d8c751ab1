/* Stand-in for the web-service runtime's message context handed to a Provider: named properties of the request. */
package oracle.webservices.provider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageContext {
    private final Map properties = new HashMap();

    public void setProperty(String name, Object value) { properties.put(name, value); }

    public Object getProperty(String name) { return properties.get(name); }

    public void removeProperty(String name) { properties.remove(name); }

    public boolean containsProperty(String name) { return properties.containsKey(name); }

    public Iterator getPropertyNames() { return properties.keySet().iterator(); }
}
