package oracle.j2ee.ws.wsil;

/**
 * A description reference of a WS-Inspection service: where its description
 * (a WSDL) is and in which namespace.
 */
public class Description {

    private String m_referencedNamespace;
    private String m_location;

    public String getReferencedNamespace() {
        return m_referencedNamespace;
    }

    public void setReferencedNamespace(String namespace) {
        m_referencedNamespace = namespace;
    }

    public String getLocation() {
        return m_location;
    }

    public void setLocation(String location) {
        m_location = location;
    }
}
