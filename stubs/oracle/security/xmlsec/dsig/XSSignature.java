/* Stand-in for the XML security toolkit's XML signature classes (see XSSignature). */
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XSSignature extends XMLElement {
    public XSSignature(Element e) { super(e); }
}
