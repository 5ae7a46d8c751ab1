/* Stand-in for the web-service runtime's factory of VersionMismatch faults. */
package oracle.j2ee.ws.common.soap.fault;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.saaj.soap.SOAPVersionMismatchException;

public class SOAPVersionMismatchExceptionFactory {
    public static SOAPFaultException getSOAPVersionMismatchException(SOAPVersionMismatchException e, SOAPVersion v) {
        SOAPEnvelopeConstants c = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(v);
        return SOAPVersion.SOAP_12.equals(v)
            ? (SOAPFaultException) new SOAP12FaultException(c.getQNameFaultCodeVersionMismatch(), e.getMessage(), null, null)
            : new SOAP11FaultException(c.getQNameFaultCodeVersionMismatch(), e.getMessage(), null, null);
    }
}
