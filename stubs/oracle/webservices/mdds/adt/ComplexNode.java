/* Stand-in for the web-service runtime's data tree node of a structure (part name to value). */
package oracle.webservices.mdds.adt;

import java.util.LinkedHashMap;
import java.util.Map;

public class ComplexNode {
    private final Map parts = new LinkedHashMap();

    public void setPart(String name, Object value) { parts.put(name, value); }

    public Object getPart(String name) { return parts.get(name); }

    public Map getParts() { return parts; }
}
