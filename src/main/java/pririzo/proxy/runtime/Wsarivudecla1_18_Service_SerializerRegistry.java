/*
 * Builds the type mapping registry the service uses to read and write its SOAP bodies. It starts
 * from the standard registry and takes the mapping stored under the empty encoding key. Into that
 * mapping it registers a literal serializer for each of the two request element classes and the
 * two response element classes, keyed by the element's QName in the types namespace. The finished
 * registry then passes through a second registry class, and its result is what the caller
 * receives. Each serializer object is registered as both serializer and deserializer through
 * singleton factories, so one instance handles both directions for its type.
 */
package pririzo.proxy.runtime;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

import oracle.j2ee.ws.client.BasicService;
import oracle.j2ee.ws.common.encoding.CombinedSerializer;
import oracle.j2ee.ws.common.encoding.SerializerConstants;
import oracle.j2ee.ws.common.encoding.SerializerRegistryBase;
import oracle.j2ee.ws.common.encoding.SingletonDeserializerFactory;
import oracle.j2ee.ws.common.encoding.SingletonSerializerFactory;
import oracle.j2ee.ws.common.soap.SOAPEncodingConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;

import pririzo.proxy.types.wsarivudecl1_18.types.GetDatosSiduneaElement;
import pririzo.proxy.types.wsarivudecl1_18.types.GetDatosSiduneaResponseElement;
import pririzo.proxy.types.wsarivudecl1_18.types.GetDocumentosAdjuntosElement;
import pririzo.proxy.types.wsarivudecl1_18.types.GetDocumentosAdjuntosResponseElement;
import pririzo.proxy.types.wsarivudecl1_18.types.runtime.GetDatosSiduneaElement_LiteralSerializersrc;
import pririzo.proxy.types.wsarivudecl1_18.types.runtime.GetDatosSiduneaResponseElement__LiteralSerializersrc;
import pririzo.proxy.types.wsarivudecl1_18.types.runtime.GetDocumentosAdjuntosElement__LiteralSerializersrc;
import pririzo.proxy.types.wsarivudecl1_18.types.runtime.GetDocumentosAdjuntosResponseElement__LiteralSerializersrc;

public class Wsarivudecla1_18_Service_SerializerRegistry
extends SerializerRegistryBase
implements SerializerConstants {

    public Wsarivudecla1_18_Service_SerializerRegistry(){
    }

    public TypeMappingRegistry getRegistry() {
        // A fresh standard registry is created on every call, so separate services do not share
        // one mapping object.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        registry.getTypeMapping(SOAPEncodingConstants.getSOAPEncodingConstants(SOAPVersion.SOAP_11).getURIEncoding());
        // The element serializers go into the mapping under the same empty key that the literal
        // serializers later use in initialize to look up their string and int member serializers.
        TypeMapping mapping =  registry.getTypeMapping("");
        CombinedSerializer ser;
        javax.xml.namespace.QName qname;

        // literal element types
        qname = new QName("http://WsArivuDecl1_18/types/", "getDatosSiduneaElement");
        // The false argument is the encodeType flag, which the serializer's constructor forwards
        // to its base class.
        ser = new GetDatosSiduneaElement_LiteralSerializersrc(qname, false);
        registerSerializer(mapping, GetDatosSiduneaElement.class, qname, ser);
        qname = new QName("http://WsArivuDecl1_18/types/", "getDocumentosAdjuntosElement");
        ser = new GetDocumentosAdjuntosElement__LiteralSerializersrc(qname, false);
        registerSerializer(mapping, GetDocumentosAdjuntosElement.class, qname, ser);
        qname = new QName("http://WsArivuDecl1_18/types/", "getDatosSiduneaResponseElement");
        ser = new GetDatosSiduneaResponseElement__LiteralSerializersrc(qname, false);
        registerSerializer(mapping, GetDatosSiduneaResponseElement.class, qname, ser);
        qname = new QName("http://WsArivuDecl1_18/types/", "getDocumentosAdjuntosResponseElement");
        ser = new GetDocumentosAdjuntosResponseElement__LiteralSerializersrc(qname, false);
        registerSerializer(mapping, GetDocumentosAdjuntosResponseElement.class, qname, ser);
        // Whatever the second registry class adds or replaces is included in the registry handed
        // to the service constructor.
        Wsarivudecla1_18_Service_SerializerRegistry12 internal12Registry = new Wsarivudecla1_18_Service_SerializerRegistry12();
        return internal12Registry.getRegistry(registry);
    }


    /**
     * The cast means each serializer passed in must also implement Deserializer. One that did not
     * would fail with a ClassCastException when it is registered.
     */
    private static void registerSerializer(
            TypeMapping mapping,
            Class javaType,
            javax.xml.namespace.QName xmlType,
            Serializer ser) {
        mapping.register(
            javaType,
            xmlType,
            new SingletonSerializerFactory(ser),
            new SingletonDeserializerFactory((Deserializer)ser));

    }

}
