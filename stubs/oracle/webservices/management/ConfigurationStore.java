/* Stand-in for the web-service runtime's store of the management configuration. */
package oracle.webservices.management;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ConfigurationStore {
    boolean isConfigurationDefined() throws IOException;

    InputStream readConfiguration() throws IOException;

    OutputStream writeConfiguration() throws IOException;
}
