/* Stand-in for the XML security toolkit: a SAML 1.1 samlp:Response (status and assertions). */
package oracle.security.xmlsec.samlp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Response extends XMLElement {
    public Response(Element e) { super(e); }

    public Response(Document doc, String inResponseTo) {
        super(doc, XMLUtils.SAMLP_NS, "samlp:Response");
        element.setAttribute("ResponseID", XMLUtils.randomName());
        element.setAttribute("MajorVersion", "1");
        element.setAttribute("MinorVersion", "1");
        element.setAttribute("IssueInstant", XMLUtils.toDateTime(new Date()));
        if (inResponseTo != null) element.setAttribute("InResponseTo", inResponseTo);
    }

    public Status getStatus() {
        Element e = child(XMLUtils.SAMLP_NS, "Status");
        return e == null ? null : new Status(e);
    }

    public void setStatus(Status s) {
        setChild(XMLUtils.SAMLP_NS, "Status", s.getElement());
        element.insertBefore(child(XMLUtils.SAMLP_NS, "Status"), element.getFirstChild());
    }

    public void addAssertion(Assertion a) { insert(element, a.getElement(), null); }

    public List getAssertions() {
        List l = new ArrayList();
        for (Element e : children(XMLUtils.SAML_NS, "Assertion")) l.add(new Assertion(e));
        return l;
    }
}
