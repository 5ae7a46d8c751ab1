package oracle.j2ee.ws.wsil;

import java.util.ArrayList;
import java.util.List;

/**
 * A service entry of a WS-Inspection document: abstracts, names and
 * description references.
 */
public class Service {

    private final List m_abstracts = new ArrayList();
    private final List m_names = new ArrayList();
    private final List m_descriptions = new ArrayList();

    public void addAbstract(Abstract a) {
        m_abstracts.add(a);
    }

    public void addName(Name name) {
        m_names.add(name);
    }

    public void addDescription(Description description) {
        m_descriptions.add(description);
    }

    public List getAbstracts() {
        return m_abstracts;
    }

    public List getNames() {
        return m_names;
    }

    public List getDescriptions() {
        return m_descriptions;
    }
}
