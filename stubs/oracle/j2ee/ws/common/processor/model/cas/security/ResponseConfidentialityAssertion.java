/* Stand-in for the web-service runtime's security capability assertion: the encryption a response carries. */
package oracle.j2ee.ws.common.processor.model.cas.security;

public class ResponseConfidentialityAssertion extends ElementsAssertion {
    private String method;

    public void setMethod(String m) { method = m; }
    public String getMethod() { return method; }
}
