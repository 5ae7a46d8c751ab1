/* Stand-in for the web-service runtime's model of an operation: its name, input and output names, use, request and capability assertions. */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class Operation {
    private final QName name;
    private final List<Object> assertions = new ArrayList<Object>();
    private String inputName;
    private String outputName;
    private String use = "literal";
    private Request request = new Request();

    public Operation(QName name) { this.name = name; }

    public QName getName() { return name; }

    public List<Object> getCapabilityAssertions() { return assertions; }

    public String getInputName() { return inputName; }

    public void setInputName(String n) { inputName = n; }

    public String getOutputName() { return outputName; }

    public void setOutputName(String n) { outputName = n; }

    /** "literal" or "encoded". */
    public Object getUse() { return use; }

    public void setUse(String u) { use = u; }

    public Request getRequest() { return request; }

    public void setRequest(Request r) { request = r; }
}
