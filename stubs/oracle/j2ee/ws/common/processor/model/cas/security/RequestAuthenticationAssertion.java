/* Stand-in for the web-service runtime's security capability assertion: the authentication tokens a request carries. */
package oracle.j2ee.ws.common.processor.model.cas.security;

import java.util.ArrayList;
import java.util.List;

public class RequestAuthenticationAssertion {
    private boolean userName, passwordRequired, nonceRequired, creationTimeRequired, x509, saml;
    private String passwordType;
    private final List<String> confMethods = new ArrayList<String>();

    public void setUserName(boolean b) { userName = b; }
    public boolean isUserName() { return userName; }
    public void setPasswordRequired(boolean b) { passwordRequired = b; }
    public boolean isPasswordRequired() { return passwordRequired; }
    public void setPasswordType(String t) { passwordType = t; }
    public String getPasswordType() { return passwordType; }
    public void setNonceRequired(boolean b) { nonceRequired = b; }
    public boolean isNonceRequired() { return nonceRequired; }
    public void setCreationTimeRequired(boolean b) { creationTimeRequired = b; }
    public boolean isCreationTimeRequired() { return creationTimeRequired; }
    public void setX509(boolean b) { x509 = b; }
    public boolean isX509() { return x509; }
    public void setSAML(boolean b) { saml = b; }
    public boolean isSAML() { return saml; }
    public void addConfMethod(String m) { confMethods.add(m); }
    public List<String> getConfMethods() { return confMethods; }
}
