/* Stand-in for the XML security toolkit: a SAML 1.1 samlp:Status (status code value, message). */
package oracle.security.xmlsec.samlp;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Status extends XMLElement {
    public static final String SUCCESS = "samlp:Success";

    public Status(Element e) { super(e); }

    public Status(Document doc, String code, String message) {
        super(doc, XMLUtils.SAMLP_NS, "samlp:Status");
        Element c = addText(XMLUtils.SAMLP_NS, "samlp:StatusCode", null);
        c.setAttribute("Value", code);
        if (message != null) addText(XMLUtils.SAMLP_NS, "samlp:StatusMessage", message);
    }

    public String getStatusCode() {
        Element c = child(XMLUtils.SAMLP_NS, "StatusCode");
        return c == null ? null : c.getAttribute("Value");
    }
}
