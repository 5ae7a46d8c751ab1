/* Stand-in for the web-service runtime's SOAP 1.1 fault exception. */
package oracle.j2ee.ws.common.soap.fault;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

import oracle.j2ee.ws.common.soap.SOAPVersion;

public class SOAP11FaultException extends SOAPFaultException {
    public SOAP11FaultException(QName code, String faultString, String actor, Detail detail) {
        super(code, faultString, actor, detail, SOAPVersion.SOAP_11);
    }
}
