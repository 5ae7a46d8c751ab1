package oracle.j2ee.ws.wsil;

import java.util.ArrayList;
import java.util.List;

/**
 * A WS-Inspection document: the services it lists.
 */
public class Inspection {

    public static final String NS = "http://schemas.xmlsoap.org/ws/2001/10/inspection/";

    private final List m_services = new ArrayList();

    public void addService(Service service) {
        m_services.add(service);
    }

    public List getServices() {
        return m_services;
    }
}
