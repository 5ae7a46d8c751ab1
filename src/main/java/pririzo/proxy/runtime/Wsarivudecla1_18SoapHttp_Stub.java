package pririzo.proxy.runtime;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

import oracle.j2ee.ws.client.HandlerChainImpl;
import oracle.j2ee.ws.common.encoding.CombinedSerializer;
import oracle.j2ee.ws.common.encoding.InternalTypeMappingRegistry;
import oracle.j2ee.ws.common.encoding.SOAPDeserializationContext;
import oracle.j2ee.ws.common.encoding.SOAPSerializationContext;
import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLReaderImpl;
import oracle.j2ee.ws.common.streaming.XMLReaderUtil;
import oracle.j2ee.ws.common.streaming.XMLWriter;
import oracle.j2ee.ws.common.streaming.XMLWriterImpl;

import pririzo.proxy.Wsarivudecla1_18_PortType;
import pririzo.proxy.types.wsarivudecl1_18.types.GetDatosSiduneaElement;
import pririzo.proxy.types.wsarivudecl1_18.types.GetDatosSiduneaResponseElement;
import pririzo.proxy.types.wsarivudecl1_18.types.GetDocumentosAdjuntosElement;
import pririzo.proxy.types.wsarivudecl1_18.types.GetDocumentosAdjuntosResponseElement;

/**
 * Stub of port wsarivudecla1_18SoapHttpPort: writes each call as a SOAP 1.1
 * document/literal request with the element serializers of the service's
 * registry, posts it to the endpoint and reads the answer (or the fault).
 */
public class Wsarivudecla1_18SoapHttp_Stub implements Wsarivudecla1_18_PortType, Stub {

    private static final String NS_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NS_TYPES = "http://WsArivuDecl1_18/types/";
    private static final QName ns1_getDatosSidunea_QNAME = new QName(NS_TYPES, "getDatosSiduneaElement");
    private static final QName ns1_getDatosSiduneaResponse_QNAME = new QName(NS_TYPES, "getDatosSiduneaResponseElement");
    private static final QName ns1_getDocumentosAdjuntos_QNAME = new QName(NS_TYPES, "getDocumentosAdjuntosElement");
    private static final QName ns1_getDocumentosAdjuntosResponse_QNAME = new QName(NS_TYPES, "getDocumentosAdjuntosResponseElement");

    /** The endpoint when none is set: the service on this machine. */
    public static final String DEFAULT_ENDPOINT = "http://localhost:8089/WsArivuDecl1_18/wsarivudecla1_18SoapHttpPort";

    private final HandlerChainImpl handlerChain;
    private final Map properties = new HashMap();
    private CombinedSerializer getDatosSiduneaSerializer;
    private CombinedSerializer getDatosSiduneaResponseSerializer;
    private CombinedSerializer getDocumentosAdjuntosSerializer;
    private CombinedSerializer getDocumentosAdjuntosResponseSerializer;

    public Wsarivudecla1_18SoapHttp_Stub(HandlerChainImpl handlerChain) {
        this.handlerChain = handlerChain;
        properties.put(ENDPOINT_ADDRESS_PROPERTY, DEFAULT_ENDPOINT);
    }

    /** Looks up the serializers of the request and response elements. */
    public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
        getDatosSiduneaSerializer = (CombinedSerializer) registry.getSerializer("", GetDatosSiduneaElement.class, ns1_getDatosSidunea_QNAME);
        getDatosSiduneaResponseSerializer = (CombinedSerializer) registry.getDeserializer("", GetDatosSiduneaResponseElement.class, ns1_getDatosSiduneaResponse_QNAME);
        getDocumentosAdjuntosSerializer = (CombinedSerializer) registry.getSerializer("", GetDocumentosAdjuntosElement.class, ns1_getDocumentosAdjuntos_QNAME);
        getDocumentosAdjuntosResponseSerializer = (CombinedSerializer) registry.getDeserializer("", GetDocumentosAdjuntosResponseElement.class, ns1_getDocumentosAdjuntosResponse_QNAME);
    }

    public HashMap getDatosSidunea(String anio, String aduana, String sad_reg_serial, int sad_reg_nber,
                                   String arivu, String vin) throws RemoteException {
        GetDatosSiduneaElement request = new GetDatosSiduneaElement();
        request.setAnio(anio);
        request.setAduana(aduana);
        request.setSad_reg_serial(sad_reg_serial);
        request.setSad_reg_nber(sad_reg_nber);
        request.setArivu(arivu);
        request.setVin(vin);
        GetDatosSiduneaResponseElement response = (GetDatosSiduneaResponseElement) invoke(
            "http://WsArivuDecl1_18//getDatosSidunea", request, ns1_getDatosSidunea_QNAME, getDatosSiduneaSerializer,
            ns1_getDatosSiduneaResponse_QNAME, getDatosSiduneaResponseSerializer);
        return response.getResult();
    }

    public Vector getDocumentosAdjuntos(String anio, String aduana, String declarante, String referencia)
        throws RemoteException {
        GetDocumentosAdjuntosElement request = new GetDocumentosAdjuntosElement();
        request.setAnio(anio);
        request.setAduana(aduana);
        request.setDeclarante(declarante);
        request.setReferencia(referencia);
        GetDocumentosAdjuntosResponseElement response = (GetDocumentosAdjuntosResponseElement) invoke(
            "http://WsArivuDecl1_18//getDocumentosAdjuntos", request, ns1_getDocumentosAdjuntos_QNAME,
            getDocumentosAdjuntosSerializer, ns1_getDocumentosAdjuntosResponse_QNAME, getDocumentosAdjuntosResponseSerializer);
        return response.getResult();
    }

    /** One request and its answer: the response element read by its serializer. */
    private Object invoke(String soapAction, Object request, QName requestName, CombinedSerializer requestSerializer,
                          QName responseName, CombinedSerializer responseSerializer) throws RemoteException {
        if (requestSerializer == null) {
            throw new JAXRPCException("stub not initialized");
        }
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            XMLWriter writer = new XMLWriterImpl(body);
            writer.startElement("Envelope", NS_ENVELOPE);
            writer.startElement("Body", NS_ENVELOPE);
            requestSerializer.serialize(request, requestName, null, writer, new SOAPSerializationContext());
            writer.endElement();
            writer.endElement();
            writer.flush();
            writer.close();

            String endpoint = (String) _getProperty(ENDPOINT_ADDRESS_PROPERTY);
            HttpURLConnection con = (HttpURLConnection) new URL(endpoint).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            String user = (String) _getProperty(USERNAME_PROPERTY);
            if (user != null) {
                String password = (String) _getProperty(PASSWORD_PROPERTY);
                con.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(
                    (user + ":" + (password == null ? "" : password)).getBytes("UTF-8")));
            }
            OutputStream out = con.getOutputStream();
            body.writeTo(out);
            out.close();

            int status = con.getResponseCode();
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            if (in == null) {
                throw new RemoteException("HTTP " + status + " " + con.getResponseMessage() + " from " + endpoint);
            }
            try {
                XMLReader reader = new XMLReaderImpl(in);
                reader.nextElementContent(); // Envelope
                reader.nextElementContent(); // Header or Body
                if ("Header".equals(reader.getLocalName())) {
                    reader.skipElement();
                    reader.nextElementContent();
                }
                if (reader.getState() != XMLReader.START || !"Body".equals(reader.getLocalName())) {
                    throw new RemoteException("no SOAP body in the answer from " + endpoint);
                }
                reader.nextElementContent();
                QName name = reader.getName();
                if (NS_ENVELOPE.equals(name.getNamespaceURI()) && "Fault".equals(name.getLocalPart())) {
                    throw new RemoteException(readFault(reader));
                }
                if (!responseName.equals(name)) {
                    throw new RemoteException("unexpected answer " + name + " from " + endpoint);
                }
                return responseSerializer.deserialize(responseName, reader, new SOAPDeserializationContext());
            } finally {
                in.close();
            }
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /** The faultcode and faultstring of a SOAP fault the reader stands on. */
    private static String readFault(XMLReader reader) {
        String code = "";
        String text = "";
        while (reader.nextElementContent() == XMLReader.START) {
            String local = reader.getLocalName();
            if (local.equals("faultcode")) {
                code = XMLReaderUtil.getElementText(reader);
            } else if (local.equals("faultstring")) {
                text = XMLReaderUtil.getElementText(reader);
            } else {
                reader.skipElement();
            }
        }
        return "SOAP fault " + code + ": " + text;
    }

    public void _setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object _getProperty(String name) {
        return properties.get(name);
    }

    public Iterator _getPropertyNames() {
        return properties.keySet().iterator();
    }

    public HandlerChainImpl _getHandlerChain() {
        return handlerChain;
    }
}
