/* Stand-in for the web-service runtime's model of a port: its name, operations, SOAP version, handler chain and properties. */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.config.HandlerChainInfo;
import oracle.j2ee.ws.common.soap.SOAPVersion;

public class Port {
    private final QName name;
    private final List<Operation> operations = new ArrayList<Operation>();
    private final Map properties = new HashMap();
    private final HandlerChainInfo serverHandlers = new HandlerChainInfo();
    private SOAPVersion soapVersion = SOAPVersion.SOAP_11;

    public Port(QName name) { this.name = name; }

    public QName getName() { return name; }

    public void addOperation(Operation o) { operations.add(o); }

    public Iterator getOperations() { return operations.iterator(); }

    public Object getProperty(String key) { return properties.get(key); }

    public void setProperty(String key, Object value) { properties.put(key, value); }

    public HandlerChainInfo getServerHandlerChainInfo() { return serverHandlers; }

    public SOAPVersion getSOAPVersion() { return soapVersion; }

    public void setSOAPVersion(SOAPVersion v) { soapVersion = v; }
}
