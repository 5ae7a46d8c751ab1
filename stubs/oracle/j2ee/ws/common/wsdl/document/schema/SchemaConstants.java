/* Stand-in for the web-service runtime's XML Schema constants. */
package oracle.j2ee.ws.common.wsdl.document.schema;

import javax.xml.namespace.QName;

public interface SchemaConstants {
    String NS_XSD = "http://www.w3.org/2001/XMLSchema";
    String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";

    QName QNAME_TYPE_STRING = new QName(NS_XSD, "string");
    QName QNAME_TYPE_INT = new QName(NS_XSD, "int");
    QName QNAME_TYPE_LONG = new QName(NS_XSD, "long");
    QName QNAME_TYPE_SHORT = new QName(NS_XSD, "short");
    QName QNAME_TYPE_BOOLEAN = new QName(NS_XSD, "boolean");
    QName QNAME_TYPE_DOUBLE = new QName(NS_XSD, "double");
    QName QNAME_TYPE_FLOAT = new QName(NS_XSD, "float");
    QName QNAME_TYPE_DECIMAL = new QName(NS_XSD, "decimal");
    QName QNAME_ATTR_NIL = new QName(NS_XSI, "nil");
    QName QNAME_ATTR_TYPE = new QName(NS_XSI, "type");
}
