/* Stand-in for the XML security toolkit: a SAML statement about a subject. */
package oracle.security.xmlsec.saml;

import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SubjectStatement extends Statement {
    public SubjectStatement(Element e) { super(e); }

    protected SubjectStatement(Document doc, String name) { super(doc, name); }

    public Subject getSubject() {
        Element e = child(XMLUtils.SAML_NS, "Subject");
        return e == null ? null : new Subject(e);
    }

    /** The subject comes first in the statement. */
    public void setSubject(Subject s) {
        setChild(XMLUtils.SAML_NS, "Subject", s.getElement());
        element.insertBefore(child(XMLUtils.SAML_NS, "Subject"), element.getFirstChild());
    }
}
