package oracle.j2ee.ws.server.codegen;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.net.URL;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;

import org.junit.Test;

/**
 * Job 7: FinalWsdlGenerator writes the final WSDL of the example's Greeter
 * service, each port's address being the placeholder the servlet fills from
 * the request followed by the endpoint's own URL pattern (SOAP 1.1 and 1.2).
 */
public class FinalWsdlGeneratorTest {

    @Test
    public void writesEachPortsAddress() throws Exception {
        File webInf = new File("src/main/webapp/example/WEB-INF");
        WebServicesDescriptor d = new WebServicesDescriptor(new File(webInf, "webservices.xml"),
                                                            new File(webInf, "oracle-webservices.xml"));
        WebService ws = d.getWebService("GreeterService");
        File dir = Files.createTempDirectory("final-wsdl").toFile();
        File wsdl = new File(dir, "Greeter.wsdl");
        Files.copy(new File(webInf, "wsdl/Greeter.wsdl").toPath(), wsdl.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ws.setWSDLFile(wsdl);
        ws.setWSDLDirectory(dir);
        for (Iterator i = ws.getEndpoints().iterator(); i.hasNext();) {
            WebServiceEndpoint wep = (WebServiceEndpoint) i.next();
            wep.setEndpointAddressSubContextURI("GreeterPort12".equals(wep.getEndpointName()) ? "/greeter12" : "/greeter");
        }
        FinalWsdlGenerator generator = new FinalWsdlGenerator();
        generator.setWebService(null, ws);
        generator.updateWsdlEndpointAddress();

        String text = new String(Files.readAllBytes(ws.getWsdlFileAsFile().toPath()), "UTF-8");
        assertTrue(text, text.contains("soap:address location=\"${oracle.scheme.host.port.and.context}/greeter\""));
        assertTrue(text, text.contains("soap12:address location=\"${oracle.scheme.host.port.and.context}/greeter12\""));
        assertTrue(text, !text.contains("REPLACE_WITH_ACTUAL_URL"));
    }

    @Test
    public void relativeSchemaImportGetsTheResolvedLocation() throws Exception {
        File dir = Files.createTempDirectory("schema-import").toFile();
        File xsd = new File(dir, "service.xsd");
        Files.write(xsd.toPath(),
            ("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:example:service'>"
             + "<xsd:import namespace='urn:example:types' schemaLocation='types.xsd'/></xsd:schema>").getBytes("UTF-8"));
        WsdlImportProcessor processor = new WsdlImportProcessor(xsd);
        processor.setRelativeImportWsdlUrl(new URL("http://localhost:8080/example/greeter"));
        processor.updateRelativeWsdlImport();

        String text = new String(Files.readAllBytes(xsd.toPath()), "UTF-8");
        assertTrue(text, text.contains("xsd:import") && text.contains("namespace=\"urn:example:types\"")
            && text.contains("schemaLocation=\"http://localhost:8080/example/greeter/types.xsd\""));
    }
}
