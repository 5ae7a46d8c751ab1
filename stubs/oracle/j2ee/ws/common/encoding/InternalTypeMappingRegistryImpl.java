/*
 * Stand-in for the web-service runtime's serializer lookup over a JAX-RPC TypeMappingRegistry;
 * Initializable serializers are initialized once, on first lookup.
 */
package oracle.j2ee.ws.common.encoding;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

public class InternalTypeMappingRegistryImpl implements InternalTypeMappingRegistry {

    private final TypeMappingRegistry registry;
    private final Set initialized = new HashSet();

    public InternalTypeMappingRegistryImpl(TypeMappingRegistry registry) { this.registry = registry; }

    public Object getSerializer(String encoding, Class javaType, QName xmlType) throws Exception {
        SerializerFactory f = mapping(encoding, javaType, xmlType).getSerializer(javaType, xmlType);
        if (f == null) throw new SerializationException("typeMapping.serializerNotRegistered", javaType, xmlType);
        return init(f.getSerializerAs("XML"));
    }

    public Object getDeserializer(String encoding, Class javaType, QName xmlType) throws Exception {
        DeserializerFactory f = mapping(encoding, javaType, xmlType).getDeserializer(javaType, xmlType);
        if (f == null) throw new DeserializationException("typeMapping.deserializerNotRegistered", javaType, xmlType);
        return init(f.getDeserializerAs("XML"));
    }

    private TypeMapping mapping(String encoding, Class javaType, QName xmlType) {
        TypeMapping m = registry.getTypeMapping(encoding == null ? "" : encoding);
        if (m == null) throw new SerializationException("typeMapping.noMappingForEncoding", encoding);
        return m;
    }

    private synchronized Object init(Object s) throws Exception {
        if (s instanceof Initializable && initialized.add(s)) ((Initializable) s).initialize(this);
        return s;
    }
}
