/*
 * Stand-in for the web-service runtime's JAX-RPC handler chain: makes one handler per HandlerInfo
 * and runs them in order (responses and faults in reverse order).
 */
package oracle.j2ee.ws.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;

public class HandlerChainImpl extends ArrayList implements HandlerChain {

    private String[] roles = new String[0];

    public HandlerChainImpl(List handlerInfos) {
        for (Iterator i = handlerInfos.iterator(); i.hasNext();) {
            HandlerInfo info = (HandlerInfo) i.next();
            try {
                Handler h = (Handler) info.getHandlerClass().getDeclaredConstructor().newInstance();
                h.init(info);
                add(h);
            } catch (ReflectiveOperationException e) {
                throw new JAXRPCException("cannot create handler " + info.getHandlerClass().getName(), e);
            }
        }
    }

    public boolean handleRequest(MessageContext ctx) {
        for (int i = 0; i < size(); i++) {
            if (!((Handler) get(i)).handleRequest(ctx)) return false;
        }
        return true;
    }

    public boolean handleResponse(MessageContext ctx) {
        for (int i = size() - 1; i >= 0; i--) {
            if (!((Handler) get(i)).handleResponse(ctx)) return false;
        }
        return true;
    }

    public boolean handleFault(MessageContext ctx) {
        for (int i = size() - 1; i >= 0; i--) {
            if (!((Handler) get(i)).handleFault(ctx)) return false;
        }
        return true;
    }

    public void init(Map config) {
    }

    public void destroy() {
        for (int i = 0; i < size(); i++) ((Handler) get(i)).destroy();
    }

    public void setRoles(String[] roles) { this.roles = roles; }

    public String[] getRoles() { return roles; }
}
