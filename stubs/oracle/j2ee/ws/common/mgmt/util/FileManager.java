/* Stand-in for the web-service runtime's configuration file manager. */
package oracle.j2ee.ws.common.mgmt.util;

import java.io.IOException;

import oracle.webservices.management.ConfigurationStore;

public interface FileManager extends ConfigurationStore {
    void addFileListener(FileListener listener);

    void closeFile() throws IOException;
}
