/* Stand-in for the web-service runtime's security capability assertion: the signature a response carries. */
package oracle.j2ee.ws.common.processor.model.cas.security;

public class ResponseIntegrityAssertion extends ElementsAssertion {
    private String algorithm;
    private boolean includesTimestamp;

    public void setAlgorithm(String a) { algorithm = a; }
    public String getAlgorithm() { return algorithm; }
    public void setIncludesTimestamp(boolean b) { includesTimestamp = b; }
    public boolean isIncludesTimestamp() { return includesTimestamp; }
}
