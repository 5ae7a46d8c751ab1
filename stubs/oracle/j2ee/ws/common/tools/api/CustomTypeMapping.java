/* Stand-in for the web-service runtime's custom type mapping (Java class, XML type, serializer). */
package oracle.j2ee.ws.common.tools.api;

import javax.xml.namespace.QName;

public class CustomTypeMapping {
    private final String javaClass;
    private final QName xmlType;
    private final String serializer;

    public CustomTypeMapping(String javaClass, QName xmlType, String serializer) {
        this.javaClass = javaClass;
        this.xmlType = xmlType;
        this.serializer = serializer;
    }

    public String getJavaClass() { return javaClass; }
    public QName getXmlType() { return xmlType; }
    public String getSerializer() { return serializer; }
}
