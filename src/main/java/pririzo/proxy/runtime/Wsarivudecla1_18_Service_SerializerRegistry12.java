package pririzo.proxy.runtime;

import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * The SOAP 1.2 part of the service's serializer registry. The service's types
 * are literal only, and the literal mapping ("") is shared by both SOAP
 * versions, so there is nothing to add for SOAP 1.2.
 */
public class Wsarivudecla1_18_Service_SerializerRegistry12 {

    public TypeMappingRegistry getRegistry(TypeMappingRegistry registry) {
        return registry;
    }
}
