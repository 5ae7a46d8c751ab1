/* Stand-in for the web-service runtime's resolver of the operation a message is for. */
package oracle.j2ee.ws.common.mgmt.runtime;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.processor.model.OperationID;

public interface OperationResolver {
    QName determineOperationQName(MessageContext messageContext);

    OperationID determineOperationID(MessageContext messageContext);
}
