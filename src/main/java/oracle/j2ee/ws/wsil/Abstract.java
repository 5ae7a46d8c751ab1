package oracle.j2ee.ws.wsil;

/**
 * The abstract (a short description) of a WS-Inspection entry.
 */
public class Abstract {

    private final String m_text;

    public Abstract(String text) {
        m_text = text;
    }

    public String getText() {
        return m_text;
    }
}
