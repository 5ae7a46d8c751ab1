package oracle.j2ee.ws.server.jms;

import java.io.Serializable;

/**
 * The destination a JMS endpoint's answer goes to: connection factory, type
 * ("Queue" or "Topic") and name.
 */
public class ReplyToDestination implements Serializable {

    private String m_factory;
    private String m_type;
    private String m_name;

    public String getFactory() {
        return m_factory;
    }

    public void setFactory(String factory) {
        m_factory = factory;
    }

    public String getType() {
        return m_type;
    }

    public void setType(String type) {
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }
}
