/* Stand-in for the XML security toolkit: a wsse:Reference (URI "#id" of a token, value type). */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSReference extends WSSecurityTokenReferenceType {
    public WSSReference(Element e) { super(e); }

    public WSSReference(Document doc, String uri, String valueType) {
        super(doc, XMLUtils.WSSE_NS, "wsse:Reference");
        element.setAttribute("URI", uri);
        if (valueType != null) element.setAttribute("ValueType", valueType);
    }

    public String getURI() { return element.getAttribute("URI"); }

    public String getValueType() { return element.getAttribute("ValueType"); }

    public WSSecurityToken getSecurityToken() {
        Element e = XMLUtils.getElementById(element.getOwnerDocument(), XMLUtils.getIdFromURI(getURI()));
        if (e == null || !"BinarySecurityToken".equals(e.getLocalName())) return null;
        String vt = e.getAttribute("ValueType");
        return vt.endsWith("X509v3") ? new X509BinarySecurityToken(e) : new WSSBinarySecurityToken(e);
    }
}
