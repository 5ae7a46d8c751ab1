package oracle.j2ee.ws.server;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * The serialized form of a target proxy: its interfaces and invocation handler;
 * read back, it becomes a proxy again.
 */
public class DynamicProxySerializationReplacement implements Serializable {

    private Class[] m_interfaces;
    private InvocationHandler m_handler;

    public DynamicProxySerializationReplacement(Class[] interfaces, InvocationHandler handler) {
        m_interfaces = interfaces;
        m_handler = handler;
    }

    protected Object readResolve() throws ObjectStreamException {
        return Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), m_interfaces, m_handler);
    }
}
