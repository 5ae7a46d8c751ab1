/* Stand-in for the XML security toolkit: what a wsse:SecurityTokenReference holds (a reference or a key identifier). */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class WSSecurityTokenReferenceType extends XMLElement {
    protected WSSecurityTokenReferenceType(Element e) { super(e); }

    protected WSSecurityTokenReferenceType(Document doc, String ns, String qname) { super(doc, ns, qname); }

    /** The token this reference names, found in the same document; null where it names none there. */
    public WSSecurityToken getSecurityToken() { return null; }
}
