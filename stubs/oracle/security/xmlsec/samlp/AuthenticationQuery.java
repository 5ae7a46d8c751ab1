/* Stand-in for the XML security toolkit: a SAML 1.1 samlp:AuthenticationQuery. */
package oracle.security.xmlsec.samlp;

import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AuthenticationQuery extends XMLElement {
    public AuthenticationQuery(Element e) { super(e); }

    public AuthenticationQuery(Document doc) { super(doc, XMLUtils.SAMLP_NS, "samlp:AuthenticationQuery"); }

    public void setAuthenticationMethod(String m) { element.setAttribute("AuthenticationMethod", m); }

    public String getAuthenticationMethod() { return element.getAttribute("AuthenticationMethod"); }

    public void setSubject(Subject s) { setChild(XMLUtils.SAML_NS, "Subject", s.getElement()); }

    public Subject getSubject() {
        Element e = child(XMLUtils.SAML_NS, "Subject");
        return e == null ? null : new Subject(e);
    }
}
