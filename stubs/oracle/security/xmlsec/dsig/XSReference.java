/* Stand-in for the XML security toolkit: a ds:Reference of a signature (URI, transforms, digest). */
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Element;

public class XSReference extends XMLElement {
    public XSReference(Element e) { super(e); }

    public String getURI() { return element.getAttribute("URI"); }

    static final String ENVELOPED = "http://www.w3.org/2000/09/xmldsig#enveloped-signature";

    /** Whether the reference's transforms take the enveloped signature out. */
    boolean isEnveloped() {
        return transforms().contains(ENVELOPED);
    }

    /** The canonicalization the reference's transforms name (exclusive c14n when none). */
    String getTransform() {
        String c14n = "http://www.w3.org/2001/10/xml-exc-c14n#";
        for (String t : transforms()) if (!ENVELOPED.equals(t)) c14n = t;
        return c14n;
    }

    private java.util.List<String> transforms() {
        java.util.List<String> l = new java.util.ArrayList<String>();
        Element t = child(XMLUtils.DS_NS, "Transforms");
        if (t != null) {
            for (org.w3c.dom.Node n = t.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && "Transform".equals(n.getLocalName()))
                    l.add(((Element) n).getAttribute("Algorithm"));
        }
        return l;
    }

    String getDigestAlgorithm() { return child(XMLUtils.DS_NS, "DigestMethod").getAttribute("Algorithm"); }

    Element digestValue() { return child(XMLUtils.DS_NS, "DigestValue"); }
}
