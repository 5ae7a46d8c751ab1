/* Stand-in for the web-service runtime's SAML token callback: a callback handler is given the subject name and answers with a saml:Assertion element. */
package oracle.webservices.security.callback;

import javax.security.auth.callback.Callback;

import org.w3c.dom.Element;

public class SAMLTokenCallback implements Callback {
    private String subjectName;
    private Element token;

    public void setSubjectName(String name) { subjectName = name; }
    public String getSubjectName() { return subjectName; }

    public void setXMLToken(Element assertion) { token = assertion; }
    public Element getXMLToken() { return token; }
}
