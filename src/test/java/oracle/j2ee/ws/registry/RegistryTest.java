package oracle.j2ee.ws.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javax.xml.registry.InvalidRequestException;

import oracle.j2ee.ws.registry.common.uddi.bindings_v2.BusinessServiceTypeImpl;
import oracle.j2ee.ws.registry.common.uddi.bindings_v2.ValidateValuesTypeImpl;
import oracle.j2ee.ws.registry.uddi.infomodel.URIValidatorImpl;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLElement;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RegistryTest {

    /** A URL answered on this machine passes; one whose port nobody listens on is refused. */
    @Test
    public void uriValidatorConnects() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> { x.sendResponseHeaders(200, -1); x.close(); });
        server.start();
        int deadPort;
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        try {
            URIValidatorImpl validator = new URIValidatorImpl();
            validator.validate("http://127.0.0.1:" + server.getAddress().getPort() + "/service");
            try {
                validator.validate("http://127.0.0.1:" + deadPort + "/service");
                fail("dead URL accepted");
            } catch (InvalidRequestException expected) {
            }
            validator.setValidateURI(false);
            validator.validate("http://127.0.0.1:" + deadPort + "/service");
        } finally {
            server.stop(0);
        }
    }

    /** The registry log finds its default-language messages under the message IDs. */
    @Test
    public void messagesResolve() {
        ResourceBundle b = RegistryMessages.getLogger().getResourceBundle();
        assertTrue(b.getString(RegistryMessageID.COULD_NOT_LOAD_FILE).contains("{0}"));
    }

    /** validate_values lists its entries as their binding classes. */
    @Test
    public void validateValuesListsEntries() throws Exception {
        String xml = "<validate_values xmlns='urn:uddi-org:api_v2' generic='2.0'>"
                + "<businessService serviceKey='a'/><tModel tModelKey='t'/><businessService serviceKey='b'/>"
                + "</validate_values>";
        DOMParser p = new DOMParser();
        p.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        ValidateValuesTypeImpl v = new ValidateValuesTypeImpl((XMLElement) p.getDocument().getDocumentElement());
        assertEquals("2.0", v.getGeneric());
        assertEquals(2, v.getBusinessService().size());
        assertEquals("b", ((BusinessServiceTypeImpl) v.getBusinessService().get(1)).getAttribute("serviceKey"));
        assertEquals(1, v.getTModel().size());
        assertEquals(0, v.getBusinessEntity().size());
    }
}
