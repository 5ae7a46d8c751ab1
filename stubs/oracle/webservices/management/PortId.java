/* Stand-in for the web-service runtime's identity of a deployed port (application, module, service, port). */
package oracle.webservices.management;

import java.io.Serializable;

public class PortId implements Serializable {
    private final String appName;
    private final String moduleName;
    private final String serviceName;
    private final String portName;
    private final boolean ejb;

    public PortId(String appName, String moduleName, String serviceName, String portName, boolean basedOnEJB21) {
        this.appName = appName;
        this.moduleName = moduleName;
        this.serviceName = serviceName;
        this.portName = portName;
        this.ejb = basedOnEJB21;
    }

    public String getAppName() { return appName; }
    public String getModuleName() { return moduleName; }
    public String getServiceName() { return serviceName; }
    public String getPortName() { return portName; }
    public boolean isBasedOnEJB21() { return ejb; }

    public String toString() { return appName + "/" + moduleName + "/" + serviceName + "/" + portName; }

    public boolean equals(Object o) { return o instanceof PortId && o.toString().equals(toString()); }

    public int hashCode() { return toString().hashCode(); }
}
