/* Stand-in for the XML security toolkit: a saml:SubjectConfirmation (methods, key info). */
package oracle.security.xmlsec.saml;

import java.util.ArrayList;
import java.util.List;

import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SubjectConfirmation extends XMLElement {
    public SubjectConfirmation(Element e) { super(e); }

    public SubjectConfirmation(Document doc) { super(doc, XMLUtils.SAML_NS, "saml:SubjectConfirmation"); }

    public void addConfirmationMethod(String m) {
        Element e = element.getOwnerDocument().createElementNS(XMLUtils.SAML_NS, "saml:ConfirmationMethod");
        e.setTextContent(m);
        Element ki = child(XMLUtils.DS_NS, "KeyInfo");
        element.insertBefore(e, ki);
    }

    public List getConfirmationMethods() {
        List l = new ArrayList();
        for (Element e : children(XMLUtils.SAML_NS, "ConfirmationMethod")) l.add(e.getTextContent().trim());
        return l;
    }

    public XSKeyInfo getKeyInfo() {
        Element e = child(XMLUtils.DS_NS, "KeyInfo");
        return e == null ? null : new XSKeyInfo(e);
    }
}
