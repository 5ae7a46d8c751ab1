/* Stand-in for the web-service runtime's operation identity (operation name, input and output message names). */
package oracle.j2ee.ws.common.processor.model;

import javax.xml.namespace.QName;

public class OperationID {
    private final QName operationName;
    private final String inputName;
    private final String outputName;

    public OperationID(QName operationName, String inputName, String outputName) {
        this.operationName = operationName;
        this.inputName = inputName;
        this.outputName = outputName;
    }

    public QName getOperationName() { return operationName; }
    public String getInputName() { return inputName; }
    public String getOutputName() { return outputName; }

    public boolean equals(Object o) {
        if (!(o instanceof OperationID)) return false;
        OperationID i = (OperationID) o;
        return operationName.equals(i.operationName) && String.valueOf(inputName).equals(String.valueOf(i.inputName))
            && String.valueOf(outputName).equals(String.valueOf(i.outputName));
    }

    public int hashCode() { return operationName.hashCode(); }

    public String toString() { return operationName + "(" + inputName + "," + outputName + ")"; }
}
