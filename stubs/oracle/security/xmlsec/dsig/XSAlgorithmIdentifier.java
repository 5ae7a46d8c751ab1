/* Stand-in for the XML security toolkit: an algorithm element (SignatureMethod, DigestMethod...) naming its URI. */
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XSAlgorithmIdentifier extends XMLElement {
    public XSAlgorithmIdentifier(Element e) { super(e); }

    public String getAlgorithm() { return element.getAttribute("Algorithm"); }
}
