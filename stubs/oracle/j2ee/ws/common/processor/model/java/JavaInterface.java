/* Stand-in for the web-service runtime's model of a Java interface: its name. */
package oracle.j2ee.ws.common.processor.model.java;

public class JavaInterface {
    private final String name;

    public JavaInterface(String name) { this.name = name; }

    public String getName() { return name; }
}
