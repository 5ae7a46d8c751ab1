/* Stand-in for the web-service runtime's security capability assertion: what a request must carry (methods accepted, elements). */
package oracle.j2ee.ws.common.processor.model.cas.security;

import java.util.ArrayList;
import java.util.List;

public class RequestConfidentialityAssertion extends ElementsAssertion {
    private final List<String> methods = new ArrayList<String>();

    public void addMethod(String m) { methods.add(m); }
    public List<String> getMethods() { return methods; }
}
