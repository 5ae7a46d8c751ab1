/* Stand-in for the web-service runtime's fault for a malformed request envelope. */
package oracle.j2ee.ws.common.soap.fault;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

import oracle.j2ee.ws.common.soap.SOAPVersion;

public class InvalidMessageSOAPFaultException extends SOAPFaultException {
    public InvalidMessageSOAPFaultException(QName code, String faultString, String actor, Detail detail, SOAPVersion v) {
        super(code, faultString, actor, detail, v);
    }
}
