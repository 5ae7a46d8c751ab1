/* Stand-in for the web-service runtime's listener of management configuration changes. */
package oracle.webservices.management;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorConfigChange;

public interface InterceptorConfigListener {
    void handleChange(InterceptorConfigChange change);
}
