/* Stand-in for the web-service runtime's receiver of the errors met while modelling a WSDL. */
package oracle.webservices.mdds;

import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

public interface MddsErrorHandler {
    void failedToModelOperation(Operation operation, String reason, String detail) throws MddsException;

    void failedToModelPort(Port port, String reason, String detail) throws MddsException;
}
