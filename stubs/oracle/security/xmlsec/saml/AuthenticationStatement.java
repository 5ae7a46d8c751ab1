/* Stand-in for the XML security toolkit: a saml:AuthenticationStatement. */
package oracle.security.xmlsec.saml;

import java.util.Date;

import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AuthenticationStatement extends SubjectStatement {
    public AuthenticationStatement(Element e) { super(e); }

    public AuthenticationStatement(Document doc) { super(doc, "AuthenticationStatement"); }

    public void setAuthenticationMethod(String m) { element.setAttribute("AuthenticationMethod", m); }

    public void setAuthenticationInstant(Date d) { element.setAttribute("AuthenticationInstant", XMLUtils.toDateTime(d)); }
}
