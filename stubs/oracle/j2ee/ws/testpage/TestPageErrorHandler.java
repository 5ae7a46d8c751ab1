/* Stand-in for the web-service runtime's collector of the errors met while modelling a WSDL for the test page. */
package oracle.j2ee.ws.testpage;

import java.util.ArrayList;
import java.util.List;

import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

public class TestPageErrorHandler implements MddsErrorHandler {
    private final List errors = new ArrayList();

    public void failedToModelOperation(Operation operation, String reason, String detail) {
        errors.add(operation.getOperationName() + ": " + reason + (detail == null ? "" : " (" + detail + ")"));
    }

    public void failedToModelPort(Port port, String reason, String detail) {
        errors.add(port.getName() + ": " + reason + (detail == null ? "" : " (" + detail + ")"));
    }

    public boolean hasErrors() { return !errors.isEmpty(); }

    public String getAllErrors() { return String.join("<br>", errors); }
}
