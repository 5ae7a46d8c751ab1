/* Stand-in for the XML security toolkit: a wsse:BinarySecurityToken (base64 value, value type). */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSBinarySecurityToken extends WSSecurityToken {
    public static final String BASE64 =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary";

    public WSSBinarySecurityToken(Element e) { super(e); }

    public WSSBinarySecurityToken(Document doc) {
        super(doc, XMLUtils.WSSE_NS, "wsse:BinarySecurityToken");
        element.setAttribute("EncodingType", BASE64);
    }

    public byte[] getValue() { return XMLUtils.unbase64(element.getTextContent()); }

    public void setValue(byte[] v) { element.setTextContent(XMLUtils.base64(v)); }

    public String getValueType() {
        String v = element.getAttribute("ValueType");
        return v.length() == 0 ? null : v;
    }

    public void setValueType(String v) { element.setAttribute("ValueType", v); }
}
