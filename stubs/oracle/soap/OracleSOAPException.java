/* Stand-in for the web-service runtime's SOAP exception that carries fault detail entries. */
package oracle.soap;

import java.util.Vector;

import org.apache.soap.SOAPException;

public class OracleSOAPException extends SOAPException {
    private final Vector detailEntries;

    public OracleSOAPException(String faultCode, String msg, Vector detailEntries) {
        super(faultCode, msg);
        this.detailEntries = detailEntries;
    }

    public Vector getDetailEntries() { return detailEntries; }
}
