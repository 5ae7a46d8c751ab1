/* Stand-in for the XML security toolkit: a security token of a wsse:Security header. */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class WSSecurityToken extends XMLElement {
    protected WSSecurityToken(Element e) { super(e); }

    protected WSSecurityToken(Document doc, String ns, String qname) { super(doc, ns, qname); }

    public String getWsuId() {
        String id = element.getAttributeNS(XMLUtils.WSU_NS, "Id");
        return id.length() == 0 ? null : id;
    }

    public void setWsuId(String id) {
        element.setAttributeNS(XMLUtils.XMLNS_NS, "xmlns:wsu", XMLUtils.WSU_NS);
        element.setAttributeNS(XMLUtils.WSU_NS, "wsu:Id", id);
    }
}
