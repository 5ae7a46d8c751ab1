/*
 * Stand-in for the customs service (web service WsArivuDecl1_18) that the
 * declaration print app calls: a small HTTP server on this machine that
 * answers the SOAP 1.1 document/literal operations getDatosSidunea and
 * getDocumentosAdjuntos from a data file of declarations (XML: one
 * <declaracion anio aduana serial numero> per declaration, its fields as child
 * elements, its attached documents as <documento> elements). An unknown
 * declaration gets the service's ERROR answer.
 *
 *   java customs.sidunea.ServicioDeclaraciones [port] [data file]
 * (defaults: 8089 and the declaraciones.xml resource of this package's folder)
 */
package customs.sidunea;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ServicioDeclaraciones implements HttpHandler {

    static final String NS_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NS_TYPES = "http://WsArivuDecl1_18/types/";

    private final Element declaraciones;

    public ServicioDeclaraciones(InputStream data) throws Exception {
        declaraciones = parse(data).getDocumentElement();
    }

    /** Starts the service on a port of this machine (0: any free port). */
    public static HttpServer start(int port, InputStream data) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new ServicioDeclaraciones(data));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        InputStream data = args.length > 1 ? new FileInputStream(new File(args[1]))
            : ServicioDeclaraciones.class.getResourceAsStream("declaraciones.xml");
        HttpServer server = start(port, data);
        System.out.println("Customs service stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public void handle(HttpExchange exchange) {
        byte[] answer;
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Fault("env:Client", "only SOAP POST requests are answered");
            }
            Element request = bodyElement(parse(exchange.getRequestBody()));
            if (!NS_TYPES.equals(request.getNamespaceURI())) {
                throw new Fault("env:Client", "unknown operation {" + request.getNamespaceURI() + "}" + request.getLocalName());
            }
            if (request.getLocalName().equals("getDatosSiduneaElement")) {
                answer = mapAnswer("getDatosSiduneaResponseElement", getDatosSidunea(request));
            } else if (request.getLocalName().equals("getDocumentosAdjuntosElement")) {
                answer = listAnswer("getDocumentosAdjuntosResponseElement", getDocumentosAdjuntos(request));
            } else {
                throw new Fault("env:Client", "unknown operation " + request.getLocalName());
            }
        } catch (Fault f) {
            status = 500;
            answer = faultAnswer(f.code, f.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = faultAnswer("env:Client", "bad request: " + e);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }

    /** The declaration's fields and its ARIVU checks; or the ERROR answer. */
    Map<String, String> getDatosSidunea(Element request) throws Fault {
        String anio = param(request, "anio");
        String aduana = param(request, "aduana");
        String serial = param(request, "sad_reg_serial");
        String nber = param(request, "sad_reg_nber");
        String arivu = param(request, "arivu").trim();
        String vin = param(request, "vin").trim();
        Map<String, String> answer = new LinkedHashMap<String, String>();
        Element decl = find(anio, aduana, serial, nber);
        if (decl == null) {
            answer.put("CONDATOS", "N");
            answer.put("ERROR", "LA DECLARACION " + anio + " " + aduana + " " + serial + " " + nber
                + " NO EXISTE EN EL SISTEMA");
            return answer;
        }
        answer.put("CONDATOS", "S");
        StringBuffer adjuntos = new StringBuffer();
        for (Node n = decl.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (n.getNodeName().equals("documento")) {
                    adjuntos.append(toXml((Element) n));
                } else {
                    answer.put(n.getNodeName(), n.getTextContent());
                }
            }
        }
        if (adjuntos.length() > 0) {
            answer.put("ADJUNTOS", "<documentos>" + adjuntos + "</documentos>");
        }
        boolean arivuOk = arivu.equalsIgnoreCase(value(answer, "CVU_KEY_ARIVU"));
        answer.put("CONDATOSARIVU", arivuOk ? "S" : "N");
        String error = null;
        if (!arivuOk) {
            error = "EL ARIVU " + arivu + " NO CORRESPONDE A LA DECLARACION";
        } else if (!"S".equals(answer.get("PAGOELECTRONICO"))) {
            error = "LA DECLARACION NO TIENE PAGO ELECTRONICO";
        } else if (!"S".equals(answer.get("ARIVUFINALIZADO"))) {
            error = "EL ARIVU " + arivu + " NO ESTA FINALIZADO";
        } else if (!"NO".equals(answer.get("VINREPETIDO"))) {
            error = "EL VIN ESTA REGISTRADO EN OTRA DECLARACION";
        } else if (!vin.equalsIgnoreCase(value(answer, "CVU_NRO_DE_CHASIS_VIN"))) {
            error = "EL VIN " + vin + " NO CORRESPONDE AL ARIVU " + arivu;
        }
        if (error != null) {
            answer.put("ERROR", error);
        }
        return answer;
    }

    /** The attached documents (as XML) of the declaration of a declarant and reference. */
    java.util.List<String> getDocumentosAdjuntos(Element request) throws Fault {
        String anio = param(request, "anio");
        String aduana = param(request, "aduana");
        String declarante = param(request, "declarante");
        String referencia = param(request, "referencia");
        for (Node n = declaraciones.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element d = (Element) n;
                if (d.getAttribute("anio").equals(anio) && d.getAttribute("aduana").equals(aduana)
                    && field(d, "key_dec").equals(declarante) && field(d, "key_nber").equals(referencia)) {
                    java.util.List<String> docs = new java.util.ArrayList<String>();
                    for (Node c = d.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c instanceof Element && c.getNodeName().equals("documento")) {
                            docs.add(toXml((Element) c));
                        }
                    }
                    return docs;
                }
            }
        }
        throw new Fault("env:Server", "ERROR: NO EXISTE DECLARACION DEL DECLARANTE " + declarante + " CON REFERENCIA "
            + referencia + " (" + anio + " " + aduana + ")");
    }

    private Element find(String anio, String aduana, String serial, String nber) {
        for (Node n = declaraciones.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element d = (Element) n;
                if (d.getAttribute("anio").equals(anio.trim()) && d.getAttribute("aduana").equals(aduana.trim())
                    && d.getAttribute("serial").equalsIgnoreCase(serial.trim()) && d.getAttribute("numero").equals(nber.trim())) {
                    return d;
                }
            }
        }
        return null;
    }

    private static String field(Element decl, String name) {
        for (Node n = decl.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return n.getTextContent().trim();
            }
        }
        return "";
    }

    private static String value(Map<String, String> map, String key) {
        String v = map.get(key);
        return v == null ? "" : v.trim();
    }

    /** The text of a child element of the request (in the types namespace). */
    private static String param(Element request, String name) throws Fault {
        for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName()) && NS_TYPES.equals(n.getNamespaceURI())) {
                return n.getTextContent();
            }
        }
        throw new Fault("env:Client", "missing element {" + NS_TYPES + "}" + name + " in " + request.getLocalName());
    }

    private static Element bodyElement(Document envelope) throws Fault {
        Element env = envelope.getDocumentElement();
        if (!NS_ENV.equals(env.getNamespaceURI()) || !"Envelope".equals(env.getLocalName())) {
            throw new Fault("env:VersionMismatch", "not a SOAP 1.1 envelope");
        }
        for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof Element) {
                        return (Element) c;
                    }
                }
            }
        }
        throw new Fault("env:Client", "empty SOAP body");
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        try {
            return f.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    private static String toXml(Element e) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(e), new StreamResult(w));
            return w.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private interface Content {
        void write(XMLStreamWriter w) throws Exception;
    }

    private static byte[] envelope(Content content) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            w.writeStartDocument("UTF-8", "1.0");
            w.writeStartElement("env", "Envelope", NS_ENV);
            w.writeNamespace("env", NS_ENV);
            w.writeNamespace("ns0", NS_TYPES);
            w.writeStartElement("env", "Body", NS_ENV);
            content.write(w);
            w.writeEndElement();
            w.writeEndElement();
            w.writeEndDocument();
            w.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void text(XMLStreamWriter w, String name, String value) throws Exception {
        w.writeStartElement("ns0", name, NS_TYPES);
        w.writeCharacters(value);
        w.writeEndElement();
    }

    /** result: one item (key, value) per entry */
    static byte[] mapAnswer(final String element, final Map<String, String> map) {
        return envelope(new Content() {
            public void write(XMLStreamWriter w) throws Exception {
                w.writeStartElement("ns0", element, NS_TYPES);
                w.writeStartElement("ns0", "result", NS_TYPES);
                for (Map.Entry<String, String> e : map.entrySet()) {
                    w.writeStartElement("ns0", "item", NS_TYPES);
                    text(w, "key", e.getKey());
                    text(w, "value", e.getValue());
                    w.writeEndElement();
                }
                w.writeEndElement();
                w.writeEndElement();
            }
        });
    }

    /** result: one item per entry */
    static byte[] listAnswer(final String element, final java.util.List<String> list) {
        return envelope(new Content() {
            public void write(XMLStreamWriter w) throws Exception {
                w.writeStartElement("ns0", element, NS_TYPES);
                w.writeStartElement("ns0", "result", NS_TYPES);
                for (String s : list) {
                    text(w, "item", s);
                }
                w.writeEndElement();
                w.writeEndElement();
            }
        });
    }

    static byte[] faultAnswer(final String code, final String message) {
        return envelope(new Content() {
            public void write(XMLStreamWriter w) throws Exception {
                w.writeStartElement("env", "Fault", NS_ENV);
                w.writeStartElement("faultcode");
                w.writeCharacters(code);
                w.writeEndElement();
                w.writeStartElement("faultstring");
                w.writeCharacters(message);
                w.writeEndElement();
                w.writeEndElement();
            }
        });
    }

    static class Fault extends Exception {
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
