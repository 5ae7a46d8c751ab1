/* Stand-in for the web-service runtime's serializer lookup by encoding, Java type and XML type. */
package oracle.j2ee.ws.common.encoding;

import javax.xml.namespace.QName;

public interface InternalTypeMappingRegistry {
    Object getSerializer(String encoding, Class javaType, QName xmlType) throws Exception;

    Object getDeserializer(String encoding, Class javaType, QName xmlType) throws Exception;
}
