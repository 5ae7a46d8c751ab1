/* Stand-in for the XML security toolkit: the ds:SignatureValue of a signature. */
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XSSignatureValue extends XMLElement {
    public XSSignatureValue(Element e) { super(e); }
}
