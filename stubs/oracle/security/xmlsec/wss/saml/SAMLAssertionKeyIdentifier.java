/* Stand-in for the XML security toolkit: a wsse:KeyIdentifier naming a SAML assertion by its AssertionID. */
package oracle.security.xmlsec.wss.saml;

import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSecurityTokenReferenceType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAMLAssertionKeyIdentifier extends WSSecurityTokenReferenceType {
    public static final String VALUE_TYPE =
        "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.0#SAMLAssertionID";

    public SAMLAssertionKeyIdentifier(Element e) { super(e); }

    public SAMLAssertionKeyIdentifier(Document doc) {
        super(doc, XMLUtils.WSSE_NS, "wsse:KeyIdentifier");
        element.setAttribute("ValueType", VALUE_TYPE);
        element.setAttribute("EncodingType",
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary");
    }

    /** The assertion ID. */
    public String getValue() { return new String(XMLUtils.unbase64(element.getTextContent())); }

    public void setValue(byte[] assertionId) { element.setTextContent(XMLUtils.base64(assertionId)); }
}
