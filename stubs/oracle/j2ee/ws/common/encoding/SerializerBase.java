/* Stand-in for the web-service runtime's serializer base: type, nullability, xsi:nil handling. */
package oracle.j2ee.ws.common.encoding;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLWriter;
import oracle.j2ee.ws.common.wsdl.document.schema.SchemaConstants;

public abstract class SerializerBase implements CombinedSerializer {

    protected QName type;
    protected boolean encodeType;
    protected boolean isNullable;

    protected SerializerBase(QName type, boolean encodeType, boolean isNullable) {
        this.type = type;
        this.encodeType = encodeType;
        this.isNullable = isNullable;
    }

    public QName getXmlType() { return type; }

    public boolean getEncodeType() { return encodeType; }

    public boolean isNullable() { return isNullable; }

    public void setNullable(boolean nullable) { isNullable = nullable; }

    public String getMechanismType() { return "XML"; }

    protected static boolean matchQName(QName a, QName b) {
        return a != null && b != null && a.getLocalPart().equals(b.getLocalPart())
            && nz(a.getNamespaceURI()).equals(nz(b.getNamespaceURI()));
    }

    private static String nz(String s) { return s == null ? "" : s; }

    /** Writes the xsi:nil element for a null value. */
    protected void serializeNull(QName name, XMLWriter writer, SOAPSerializationContext context) {
        writer.startElement(name != null ? name : type);
        writer.writeAttribute(SchemaConstants.QNAME_ATTR_NIL, "true");
        writer.endElement();
    }

    /** True (and the reader moved to the end tag) where the element carries xsi:nil="true". */
    protected static boolean isNull(XMLReader reader) {
        String nil = reader.getAttributeValue(SchemaConstants.NS_XSI, "nil");
        if ("true".equals(nil) || "1".equals(nil)) {
            reader.skipElement();
            return true;
        }
        return false;
    }
}
