package oracle.j2ee.ws.server;

/**
 * Holds the implementor of an endpoint once it is created.
 */
public class J2EEImplementorCache {

    private J2EEImplementor m_implementor;

    public synchronized J2EEImplementor getImplementor() {
        return m_implementor;
    }

    public synchronized void insert(J2EEImplementor implementor) {
        m_implementor = implementor;
    }

    public synchronized void invalidateCache() {
        if (m_implementor != null) {
            m_implementor.destroy();
        }
        m_implementor = null;
    }
}
