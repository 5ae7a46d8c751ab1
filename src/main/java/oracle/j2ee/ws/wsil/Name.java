package oracle.j2ee.ws.wsil;

/**
 * The name of a WS-Inspection service entry.
 */
public class Name {

    private String m_value;

    public String getValue() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }
}
