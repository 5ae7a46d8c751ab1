/* Stand-in for the XML security toolkit: an xenc:EncryptionMethod naming its algorithm URI. */
package oracle.security.xmlsec.enc;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XEEncryptionMethod extends XMLElement {
    public XEEncryptionMethod(Element e) { super(e); }

    public String getAlgorithm() { return element.getAttribute("Algorithm"); }
}
