/* Stand-in for the web-service runtime's model of a port operation. */
package oracle.webservices.model;

public class Operation extends ModelObject {
    private final String name;
    private final Message input;
    private final Message output;

    public Operation(String name, Message input, Message output) {
        this.name = name;
        this.input = input;
        this.output = output;
    }

    public String getOperationName() { return name; }

    public Message getInputMessage() { return input; }

    public Message getOutputMessage() { return output; }
}
