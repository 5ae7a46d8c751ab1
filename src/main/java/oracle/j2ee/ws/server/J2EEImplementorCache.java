package oracle.j2ee.ws.server;

/**
 * Holds the implementors of an endpoint once they are created: one for
 * servlet endpoint contexts (HTTP) and one for plain ones (JMS).
 */
public class J2EEImplementorCache {

    private J2EEImplementor m_implementor;
    private J2EEImplementor m_plainImplementor;

    public synchronized J2EEImplementor getImplementor() {
        return m_implementor != null ? m_implementor : m_plainImplementor;
    }

    public synchronized J2EEImplementor getImplementor(boolean servlet) {
        return servlet ? m_implementor : m_plainImplementor;
    }

    public synchronized void insert(J2EEImplementor implementor) {
        if (implementor.getContext() instanceof ServletEndpointContextImpl) {
            m_implementor = implementor;
        } else {
            m_plainImplementor = implementor;
        }
    }

    public synchronized void invalidateCache() {
        if (m_implementor != null) {
            m_implementor.destroy();
        }
        if (m_plainImplementor != null) {
            m_plainImplementor.destroy();
        }
        m_implementor = null;
        m_plainImplementor = null;
    }
}
