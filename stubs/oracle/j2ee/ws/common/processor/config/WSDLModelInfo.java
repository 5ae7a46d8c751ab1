/* Stand-in for the web-service runtime's code generator: a model built from a WSDL document and its mapping. */
package oracle.j2ee.ws.common.processor.config;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

public class WSDLModelInfo extends ModelInfo {
    private String location;
    private Object mappingMetadata;
    private CustomTypeMapping[] customTypeMapping;
    private boolean searchSchema;
    private boolean useDime;
    private final Set dimePorts = new HashSet();

    public void setLocation(String l) { location = l; }

    public String getLocation() { return location; }

    public void setMappingMetadata(Object m) { mappingMetadata = m; }

    public Object getMappingMetadata() { return mappingMetadata; }

    public void setCustomTypeMapping(CustomTypeMapping[] m) { customTypeMapping = m; }

    public CustomTypeMapping[] getCustomTypeMapping() { return customTypeMapping; }

    public void setSearchSchema(boolean b) { searchSchema = b; }

    public boolean isSearchSchema() { return searchSchema; }

    public void setUseDimeEncoding(boolean b) { useDime = b; }

    public boolean isUseDimeEncoding() { return useDime; }

    public void addDimePort(QName port) { dimePorts.add(port); }

    public Set getDimePorts() { return dimePorts; }
}
