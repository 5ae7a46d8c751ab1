package oracle.j2ee.ws.server.deployment;

import java.io.IOException;
import java.io.PrintWriter;

import oracle.j2ee.ws.common.mapping.CustomTypeMappingUtil;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The type mappings of a service reference's service-ref-mapping, read and written by
 * CustomTypeMappingUtil; created by name in ServiceReferenceDescriptor.
 */
public class WebServiceDeploymentHelperImpl implements WebServiceDeploymentHelper {
    public Object loadTypeMappings( Node mappingNode ) {
        return CustomTypeMappingUtil.loadCustomTypeMappings( (Element)mappingNode );
    }

    public void writeTypeMapping( PrintWriter out, Object mapping )
            throws IOException {
        out.print( CustomTypeMappingUtil.getXML( (CustomTypeMapping[])mapping ) );
    }
}
