/* Stand-in for the XML security toolkit: a wsse:SecurityTokenReference. */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.saml.SAMLAssertionKeyIdentifier;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSSecurityTokenReference extends WSSecurityToken {
    public WSSecurityTokenReference(Element e) { super(e); }

    public WSSecurityTokenReference(Document doc) { super(doc, XMLUtils.WSSE_NS, "wsse:SecurityTokenReference"); }

    /** The reference or key identifier held. */
    public WSSecurityTokenReferenceType getSTReference() {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            if ("Reference".equals(e.getLocalName())) return new WSSReference(e);
            if ("KeyIdentifier".equals(e.getLocalName())) {
                if (SAMLAssertionKeyIdentifier.VALUE_TYPE.equals(e.getAttribute("ValueType")))
                    return new SAMLAssertionKeyIdentifier(e);
                return new X509KeyIdentifier(e);
            }
        }
        return null;
    }

    public void setSTReference(WSSecurityTokenReferenceType ref) {
        for (Node n = element.getFirstChild(); n != null; ) {
            Node next = n.getNextSibling();
            if (n instanceof Element) element.removeChild(n);
            n = next;
        }
        insert(element, ref.getElement(), null);
    }
}
