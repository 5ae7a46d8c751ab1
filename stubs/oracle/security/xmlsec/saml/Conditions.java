/* Stand-in for the XML security toolkit: saml:Conditions (validity interval). */
package oracle.security.xmlsec.saml;

import java.util.Date;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Conditions extends XMLElement {
    public Conditions(Element e) { super(e); }

    public Conditions(Document doc) { super(doc, XMLUtils.SAML_NS, "saml:Conditions"); }

    public void setNotBefore(Date d) { element.setAttribute("NotBefore", XMLUtils.toDateTime(d)); }

    public Date getNotBefore() { return XMLUtils.parseDateTime(element.getAttribute("NotBefore")); }

    public void setNotOnOrAfter(Date d) { element.setAttribute("NotOnOrAfter", XMLUtils.toDateTime(d)); }

    public Date getNotOnOrAfter() { return XMLUtils.parseDateTime(element.getAttribute("NotOnOrAfter")); }
}
