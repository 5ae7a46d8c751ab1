/* Stand-in for the web-service runtime's test page script generator: the list of operations of a port. */
package oracle.j2ee.ws.testpage;

import java.io.PrintWriter;

import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

public class MddsTestpageJsGenerator {
    private final PrintWriter out;

    public MddsTestpageJsGenerator(PrintWriter out) { this.out = out; }

    public void generateTestJsWithLib(Port port) {
        Operation[] ops = port.getOperations();
        out.print("var operations = [");
        for (int i = 0; i < ops.length; i++) out.print((i > 0 ? ", " : "") + "'" + ops[i].getOperationName() + "'");
        out.println("];");
    }
}
