/* Stand-in for the XML security toolkit: a saml:Subject (name identifier, subject confirmation). */
package oracle.security.xmlsec.saml;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Subject extends XMLElement {
    public Subject(Element e) { super(e); }

    public Subject(Document doc) { super(doc, XMLUtils.SAML_NS, "saml:Subject"); }

    public NameIdentifier getNameIdentifier() {
        Element e = child(XMLUtils.SAML_NS, "NameIdentifier");
        return e == null ? null : new NameIdentifier(e);
    }

    public void setNameIdentifier(NameIdentifier n) {
        setChild(XMLUtils.SAML_NS, "NameIdentifier", n.getElement());
        element.insertBefore(child(XMLUtils.SAML_NS, "NameIdentifier"), element.getFirstChild());
    }

    public SubjectConfirmation getSubjectConfirmation() {
        Element e = child(XMLUtils.SAML_NS, "SubjectConfirmation");
        return e == null ? null : new SubjectConfirmation(e);
    }

    public void setSubjectConfirmation(SubjectConfirmation c) {
        setChild(XMLUtils.SAML_NS, "SubjectConfirmation", c.getElement());
    }
}
