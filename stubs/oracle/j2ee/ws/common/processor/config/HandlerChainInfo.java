/* Stand-in for the web-service runtime's handler chain description in a code-generation model. */
package oracle.j2ee.ws.common.processor.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HandlerChainInfo {
    private List handlers = new ArrayList();
    private final Set roles = new HashSet();

    public Iterator getHandlers() { return handlers.iterator(); }

    public List getHandlersList() { return handlers; }

    public void setHandlersList(List l) { handlers = l; }

    public void add(HandlerInfo h) { handlers.add(h); }

    public void addRole(String role) { roles.add(role); }

    public Set getRoles() { return roles; }
}
