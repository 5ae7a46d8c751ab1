/* Stand-in for the web-service runtime's JAX-RPC TypeMapping: (Java type, XML type) to factories. */
package oracle.j2ee.ws.common.encoding;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;

public class TypeMappingImpl implements TypeMapping {

    private final Map serializers = new HashMap();
    private final Map deserializers = new HashMap();
    private String[] encodings = new String[0];

    private static Object key(Class c, QName q) { return c + "|" + q; }

    public String[] getSupportedEncodings() { return encodings; }

    public void setSupportedEncodings(String[] e) { encodings = e; }

    public boolean isRegistered(Class c, QName q) { return serializers.containsKey(key(c, q)); }

    public void register(Class c, QName q, SerializerFactory sf, DeserializerFactory df) {
        serializers.put(key(c, q), sf);
        deserializers.put(key(c, q), df);
    }

    public SerializerFactory getSerializer(Class c, QName q) { return (SerializerFactory) serializers.get(key(c, q)); }

    public DeserializerFactory getDeserializer(Class c, QName q) { return (DeserializerFactory) deserializers.get(key(c, q)); }

    public void removeSerializer(Class c, QName q) { serializers.remove(key(c, q)); }

    public void removeDeserializer(Class c, QName q) { deserializers.remove(key(c, q)); }
}
