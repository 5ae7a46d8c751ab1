/* Stand-in for the web-service runtime's listener of a changed configuration file. */
package oracle.j2ee.ws.common.mgmt.util;

public interface FileListener {
    void fileChanged();
}
