/* Stand-in for the web-service runtime's model of a service: its name, ports and Java interface. */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.model.java.JavaInterface;

public class Service {
    private final QName name;
    private final List<Port> ports = new ArrayList<Port>();
    private JavaInterface javaInterface;

    public Service(QName name) { this.name = name; }

    public QName getName() { return name; }

    public void addPort(Port p) { ports.add(p); }

    public Iterator getPorts() { return ports.iterator(); }

    public List getPortsList() { return ports; }

    public JavaInterface getJavaInterface() { return javaInterface; }

    public void setJavaInterface(JavaInterface i) { javaInterface = i; }
}
