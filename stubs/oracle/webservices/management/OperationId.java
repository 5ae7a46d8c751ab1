/* Stand-in for the web-service runtime's identity of an operation of a deployed port. */
package oracle.webservices.management;

import java.io.Serializable;

public class OperationId implements Serializable {
    private final PortId portId;
    private final String operationName;
    private final String inputName;
    private final String outputName;

    public OperationId(PortId portId, String operationName, String inputName, String outputName) {
        this.portId = portId;
        this.operationName = operationName;
        this.inputName = inputName;
        this.outputName = outputName;
    }

    public PortId getPortId() { return portId; }
    public String getOperationName() { return operationName; }
    public String getInputName() { return inputName; }
    public String getOutputName() { return outputName; }

    public String toString() { return portId + "#" + operationName + "(" + inputName + "," + outputName + ")"; }

    public boolean equals(Object o) { return o instanceof OperationId && o.toString().equals(toString()); }

    public int hashCode() { return toString().hashCode(); }
}
