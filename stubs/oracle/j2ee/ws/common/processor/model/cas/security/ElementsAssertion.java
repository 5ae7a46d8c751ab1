/* Stand-in for the web-service runtime: the part security capability assertions share (the body or named elements). */
package oracle.j2ee.ws.common.processor.model.cas.security;

import java.util.ArrayList;
import java.util.List;

public abstract class ElementsAssertion {
    private boolean body;
    private final List<ElementDescriptor> elements = new ArrayList<ElementDescriptor>();

    public void setBody(boolean body) { this.body = body; }
    public boolean isBody() { return body; }
    public void addElement(ElementDescriptor e) { elements.add(e); }
    public List<ElementDescriptor> getElements() { return elements; }
}
