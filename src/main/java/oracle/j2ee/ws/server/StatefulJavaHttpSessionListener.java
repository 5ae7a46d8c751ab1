package oracle.j2ee.ws.server;

import java.rmi.Remote;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Ends the life of the targets that stateful Java endpoints keep in HTTP
 * sessions: when such a session ends, its target's destroy() is called (where
 * the target implements ServiceLifecycle).
 */
public class StatefulJavaHttpSessionListener implements HttpSessionListener {

    private final Map m_targets = new HashMap();

    /** Watches the session that holds the target. */
    public synchronized void listen(HttpSession session, Remote target) {
        m_targets.put(session.getId(), target);
    }

    public void sessionCreated(HttpSessionEvent event) {
    }

    public void sessionDestroyed(HttpSessionEvent event) {
        Remote target;
        synchronized (this) {
            target = (Remote) m_targets.remove(event.getSession().getId());
        }
        JAXRPCProcessor.callDestroyIfImplementsServiceLifecycle(target);
    }
}
