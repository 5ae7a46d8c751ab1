/* Stand-in for the web-service runtime's JAX-RPC TypeMappingRegistry: type mappings per encoding URI. */
package oracle.j2ee.ws.common.encoding;

import java.util.HashMap;
import java.util.Map;

import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

public class TypeMappingRegistryImpl implements TypeMappingRegistry {

    private final Map mappings = new HashMap();
    private TypeMapping defaultMapping;

    public TypeMapping register(String uri, TypeMapping m) { return (TypeMapping) mappings.put(uri, m); }

    public void registerDefault(TypeMapping m) { defaultMapping = m; }

    public TypeMapping getDefaultTypeMapping() { return defaultMapping; }

    public String[] getRegisteredEncodingStyleURIs() { return (String[]) mappings.keySet().toArray(new String[0]); }

    public TypeMapping getTypeMapping(String uri) {
        TypeMapping m = (TypeMapping) mappings.get(uri);
        return m != null ? m : defaultMapping;
    }

    public TypeMapping createTypeMapping() { return new TypeMappingImpl(); }

    public TypeMapping unregisterTypeMapping(String uri) { return (TypeMapping) mappings.remove(uri); }

    public boolean removeTypeMapping(TypeMapping m) { return mappings.values().remove(m); }

    public void clear() { mappings.clear(); }
}
