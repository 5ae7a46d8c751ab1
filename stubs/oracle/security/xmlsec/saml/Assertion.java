/* Stand-in for the XML security toolkit: a SAML 1.1 saml:Assertion. */
package oracle.security.xmlsec.saml;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Assertion extends XMLElement {
    public Assertion(Element e) { super(e); }

    public Assertion(Document doc) { super(doc, XMLUtils.SAML_NS, "saml:Assertion"); }

    public void setAssertionID(String id) {
        element.setAttribute("AssertionID", id);
        element.setIdAttribute("AssertionID", true);
    }

    public String getAssertionID() {
        String id = element.getAttribute("AssertionID");
        return id.length() == 0 ? null : id;
    }

    public void setVersion(int major, int minor) {
        element.setAttribute("MajorVersion", Integer.toString(major));
        element.setAttribute("MinorVersion", Integer.toString(minor));
    }

    public void setIssuer(String issuer) { element.setAttribute("Issuer", issuer); }

    public String getIssuer() { return element.getAttribute("Issuer"); }

    public void setIssueInstant(Date d) { element.setAttribute("IssueInstant", XMLUtils.toDateTime(d)); }

    public Date getIssueInstant() { return XMLUtils.parseDateTime(element.getAttribute("IssueInstant")); }

    public Conditions getConditions() {
        Element e = child(XMLUtils.SAML_NS, "Conditions");
        return e == null ? null : new Conditions(e);
    }

    /** Conditions come before the statements. */
    public void setConditions(Conditions c) {
        setChild(XMLUtils.SAML_NS, "Conditions", c.getElement());
        element.insertBefore(child(XMLUtils.SAML_NS, "Conditions"), element.getFirstChild());
    }

    public void addStatement(Statement s) { insert(element, s.getElement(), null); }

    public List getAuthenticationStatements() {
        List l = new ArrayList();
        for (Element e : children(XMLUtils.SAML_NS, "AuthenticationStatement")) l.add(new AuthenticationStatement(e));
        return l;
    }

    public List getAttributeStatements() {
        List l = new ArrayList();
        for (Element e : children(XMLUtils.SAML_NS, "AttributeStatement")) l.add(new AttributeStatement(e));
        return l;
    }
}
