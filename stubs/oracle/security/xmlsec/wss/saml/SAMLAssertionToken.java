/* Stand-in for the XML security toolkit: a SAML assertion carried as a token of a wsse:Security header. */
package oracle.security.xmlsec.wss.saml;

import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.wss.WSSecurityToken;

public class SAMLAssertionToken extends WSSecurityToken {
    public SAMLAssertionToken(Assertion a) { super(a.getElement()); }

    public Object getToken() { return new Assertion(element); }
}
