/* Stand-in for the web-service runtime's handler registry: a list of HandlerInfo per port. */
package oracle.j2ee.ws.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerRegistry;

public class HandlerRegistryImpl implements HandlerRegistry {
    private final Map chains = new HashMap();

    public List getHandlerChain(QName portName) {
        List l = (List) chains.get(portName);
        if (l == null) chains.put(portName, l = new ArrayList());
        return l;
    }

    public void setHandlerChain(QName portName, List chain) { chains.put(portName, chain); }
}
