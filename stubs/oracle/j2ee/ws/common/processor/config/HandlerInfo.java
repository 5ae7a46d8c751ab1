/* Stand-in for the web-service runtime's handler description in a code-generation model. */
package oracle.j2ee.ws.common.processor.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class HandlerInfo {
    private String handlerClassName;
    private Map properties = new HashMap();
    private final List headerNames = new ArrayList();

    public String getHandlerClassName() { return handlerClassName; }

    public void setHandlerClassName(String name) { handlerClassName = name; }

    public Map getProperties() { return properties; }

    public void setProperties(Map p) { properties = p; }

    public void addHeaderName(QName name) { headerNames.add(name); }

    public List getHeaderNames() { return headerNames; }
}
