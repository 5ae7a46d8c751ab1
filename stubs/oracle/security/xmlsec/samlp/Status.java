/* Stand-in for the XML security toolkit's SAML 1.1 protocol samlp:Status element. */
package oracle.security.xmlsec.samlp;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class Status extends XMLElement {
    public Status(Element e) { super(e); }
}
