/* Stand-in for the web-service runtime's JavaScript stub generator: one function per operation that posts a SOAP request. */
package oracle.j2ee.ws.mdds.tools.js;

import java.io.PrintWriter;

import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

public class JavascriptStubGenerator {
    private final Port port;
    private final String prefix;
    private final PrintWriter stub;
    private final PrintWriter doc;

    public JavascriptStubGenerator(Model model, Port port, String prefix, PrintWriter stub, PrintWriter doc) {
        this.port = port;
        this.prefix = prefix;
        this.stub = stub;
        this.doc = doc;
    }

    public void generateStub() {
        doc.println("<html><body><h1>" + port.getName().getLocalPart() + "</h1><ul>");
        Operation[] ops = port.getOperations();
        for (int i = 0; i < ops.length; i++) {
            String f = prefix + ops[i].getOperationName();
            stub.println("function " + f + "(envelope, callback) {");
            stub.println("  var r = new XMLHttpRequest();");
            stub.println("  r.open('POST', '" + port.getAddress() + "', true);");
            stub.println("  r.setRequestHeader('Content-Type', 'text/xml; charset=UTF-8');");
            stub.println("  r.onreadystatechange = function() { if (r.readyState == 4) callback(r.responseText); };");
            stub.println("  r.send(envelope);");
            stub.println("}");
            doc.println("<li>" + f + "(envelope, callback)</li>");
        }
        doc.println("</ul></body></html>");
    }
}
