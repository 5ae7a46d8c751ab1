package oracle.j2ee.ws.server.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Stream;

import javax.naming.Context;
import javax.tools.ToolProvider;

import com.dorbevel.server.J2EEComponent;
import com.dorbevel.server.ServerComponent;

import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.adapters.oc4j.WebServicesDescriptorAdapter;

import org.junit.Test;

/**
 * Job 7: ServerArtifactGenerator, running WsCompile in server mode, writes the
 * tie of each endpoint of the example's web services (the descriptors name no
 * tie class here), sets the endpoints' tie class, SOAP version and operations
 * from the WSDL, and writes the final WSDL; the tie sources compile.
 */
public class ServerArtifactGeneratorTest {

    static final String MAPPING =
        "<java-wsdl-mapping xmlns='http://java.sun.com/xml/ns/j2ee' version='1.1'>"
        + "<package-mapping><package-type>example.ws</package-type><namespaceURI>urn:example:greeter</namespaceURI></package-mapping>"
        + "<service-endpoint-interface-mapping xmlns:g='urn:example:greeter'>"
        + "<service-endpoint-interface>example.ws.Greeter</service-endpoint-interface>"
        + "<wsdl-port-type>g:Greeter</wsdl-port-type><wsdl-binding>g:GreeterBinding</wsdl-binding>"
        + "</service-endpoint-interface-mapping></java-wsdl-mapping>";

    /** A deployed web module as the application server gives it: its files and its deployment folder. */
    static class Component extends WebServicesDescriptorAdapter implements J2EEComponent {
        final WebServicesDescriptor internal;

        Component(WebServicesDescriptor internal, File app, File deployment) throws Exception {
            super(new ServerComponent());
            this.internal = internal;
            setContext(folder(app));
            setDeploymentContext(folder(deployment));
        }

        public WebServicesDescriptor getInternal() { return internal; }
    }

    static Context folder(final File dir) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] {Context.class},
            (proxy, m, args) -> "getNameInNamespace".equals(m.getName()) ? dir.getAbsolutePath()
                : "toString".equals(m.getName()) ? dir.toString() : null);
    }

    @Test
    public void generatesTiesForTheEndpoints() throws Exception {
        Path app = Files.createTempDirectory("sag-app");
        Path src = new File("src/main/webapp/example").toPath();
        try (Stream<Path> s = Files.walk(src.resolve("WEB-INF"))) {
            for (Iterator<Path> i = s.iterator(); i.hasNext();) {
                Path p = i.next();
                Path to = app.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
            }
        }
        Files.write(app.resolve("WEB-INF/greeter-mapping.xml"), MAPPING.getBytes("UTF-8"));
        File webInf = app.resolve("WEB-INF").toFile();
        WebServicesDescriptor d = new WebServicesDescriptor(new File(webInf, "webservices.xml"),
                                                            new File(webInf, "oracle-webservices.xml"));
        for (Iterator i = d.getWebServices().iterator(); i.hasNext();) {
            WebService ws = (WebService) i.next();
            ws.setMappingFileURI("WEB-INF/greeter-mapping.xml");
            for (Iterator e = ws.getEndpoints().iterator(); e.hasNext();) {
                WebServiceEndpoint wep = (WebServiceEndpoint) e.next();
                wep.setTieClassName(null);
                // what the deployment reads from the servlet of a JSR-109 endpoint (web.xml)
                if (wep.getServletImplClassName() == null) wep.setServletImplClassName("example.ws.GreeterImpl");
            }
        }
        File deployment = Files.createTempDirectory("sag-deploy").toFile();
        File out = Files.createTempDirectory("sag-out").toFile();

        ServerArtifactGenerator generator = new ServerArtifactGenerator();
        generator.setDestnRootDir(out);
        generator.generateCompilables(new Component(d, app.toFile(), deployment),
                                      System.getProperty("java.class.path"), getClass().getClassLoader());

        Map sources = new HashMap();
        for (Iterator i = generator.getCompilables().iterator(); i.hasNext();) {
            ClassCompilation c = (ClassCompilation) i.next();
            sources.put(c.getClassName(), new String(c.getSource().getBytes(), "UTF-8"));
        }
        assertEquals(sources.keySet().toString(), 2, sources.size());
        String tie = (String) sources.get("example.ws.Greeter_Tie");
        assertTrue(String.valueOf(tie), tie != null && tie.contains("extends oracle.j2ee.ws.server.TieBase"));
        assertTrue(sources.containsKey("example.ws.Counter_Tie"));

        WebService greeter = d.getWebService("GreeterService");
        for (Iterator e = greeter.getEndpoints().iterator(); e.hasNext();) {
            WebServiceEndpoint wep = (WebServiceEndpoint) e.next();
            assertEquals("example.ws.Greeter_Tie", wep.getTieClassName());
            assertEquals("GreeterPort12".equals(wep.getEndpointName()) ? "1.2" : "1.1", wep.getSoapVersion());
        }
        String wsdl = new String(Files.readAllBytes(greeter.getWsdlFileAsFile().toPath()), "UTF-8");
        assertTrue(wsdl, wsdl.contains("${oracle.scheme.host.port.and.context}"));

        // the generated ties compile against the server's classes
        File dir = Files.createTempDirectory("sag-compile").toFile();
        File file = new File(dir, "example/ws/Greeter_Tie.java");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), tie.getBytes("UTF-8"));
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(),
            "-cp", System.getProperty("java.class.path"), file.getPath());
        assertEquals(0, rc);
    }
}
