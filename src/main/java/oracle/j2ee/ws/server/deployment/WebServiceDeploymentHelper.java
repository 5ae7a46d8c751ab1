/*
 * Contract for turning a DOM type-mapping node into an opaque object and writing such an object
 * back out.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public interface WebServiceDeploymentHelper {
    public Object loadTypeMappings( Node mappingNode );
    public void writeTypeMapping( PrintWriter out, Object mapping )
            throws IOException;
}
