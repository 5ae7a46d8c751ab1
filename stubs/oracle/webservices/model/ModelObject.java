/* Stand-in for the web-service runtime's model object base: typed extensions attached to it. */
package oracle.webservices.model;

import java.util.HashMap;
import java.util.Map;

public class ModelObject {
    private final Map extensions = new HashMap();

    public Object getExtension(String type) { return extensions.get(type); }

    public Object getExtension(String type, boolean create) { return extensions.get(type); }

    public void setExtension(String type, Object extension) { extensions.put(type, extension); }
}
