/* Stand-in for the XML security toolkit: the ds:SignedInfo of a signature. */
package oracle.security.xmlsec.dsig;

import java.util.Vector;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Element;

public class XSSignedInfo extends XMLElement {
    public XSSignedInfo(Element e) { super(e); }

    public Vector getReferences() {
        Vector v = new Vector();
        for (Element e : children(XMLUtils.DS_NS, "Reference")) v.add(new XSReference(e));
        return v;
    }

    public void addReference(XSReference ref) {
        insert(element, ref.getElement(), null);
    }

    public XSAlgorithmIdentifier getSignatureMethod() {
        Element e = child(XMLUtils.DS_NS, "SignatureMethod");
        return e == null ? null : new XSAlgorithmIdentifier(e);
    }

    public XSAlgorithmIdentifier getCanonicalizationMethod() {
        Element e = child(XMLUtils.DS_NS, "CanonicalizationMethod");
        return e == null ? null : new XSAlgorithmIdentifier(e);
    }
}
