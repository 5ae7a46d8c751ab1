package example.ws;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.j2ee.ws.server.codegen.FinalWsdlGenerator;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.oc4j.admin.management.shared.WebBinding;
import oracle.webservices.portability.DeploymentAdapter;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Does the application server's part for the web-service servlets under
 * Jetty: deploys a web application folder (a copy of it, with the final
 * WSDL of each web service written by FinalWsdlGenerator, whose endpoint
 * addresses are left for the servlet to fill from each request, recorded in
 * oracle-webservices.xml) and serves
 * it on a port of this machine. Like the application server, it describes
 * itself in the JVM's MBean server: a J2EEServer and its web site, with the
 * root context of each deployed web module (what WSILServlet reads).
 *
 * Usage: Host webappDir port [contextPath]
 */
public class Host {

    /** Management interface of the server as its web-service code sees it. */
    public interface J2EEServerMBean {
        String getnode();

        String[] getj2eeWebSites();
    }

    /** Management interface of the web site (the HTTP connector and its web modules). */
    public interface WebSiteMBean {
        Integer getstate();

        Integer getport();

        String getprotocol();

        WebBinding[] getwebApps();
    }

    public static class J2EEServer implements J2EEServerMBean {
        final String[] sites;

        J2EEServer(String[] sites) {
            this.sites = sites;
        }

        public String getnode() {
            return "localhost";
        }

        public String[] getj2eeWebSites() {
            return sites;
        }
    }

    public static class WebSite implements WebSiteMBean {
        final Host host;
        final WebBinding binding;

        WebSite(Host host, WebBinding binding) {
            this.host = host;
            this.binding = binding;
        }

        public Integer getstate() {
            return Integer.valueOf(host.server.isStarted() ? 1 : 3);
        }

        public Integer getport() {
            return Integer.valueOf(host.getPort());
        }

        public String getprotocol() {
            return "http";
        }

        public WebBinding[] getwebApps() {
            return new WebBinding[] {binding};
        }
    }

    static final String SERVER_NAME = "oc4j:j2eeType=J2EEServer,name=standalone";
    static final String SITE_NAME = "oc4j:j2eeType=JVM,name=default-web-site,J2EEServer=standalone";

    private final Server server;
    private final File deployDir;

    private Host(Server server, File deployDir) {
        this.server = server;
        this.deployDir = deployDir;
    }

    // The server and web site MBeans (replacing those of an earlier host of this JVM).
    private void registerMBeans(WebAppContext context) throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        DeploymentAdapter adapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
        javax.servlet.ServletContext sc = context.getServletContext();
        WebBinding binding = new WebBinding(String.valueOf(adapter.getApplicationName(sc)),
                                            String.valueOf(adapter.getModuleName(sc)), context.getContextPath());
        ObjectName serverName = new ObjectName(SERVER_NAME);
        ObjectName siteName = new ObjectName(SITE_NAME);
        if (mbs.isRegistered(serverName)) {
            mbs.unregisterMBean(serverName);
        }
        if (mbs.isRegistered(siteName)) {
            mbs.unregisterMBean(siteName);
        }
        mbs.registerMBean(new J2EEServer(new String[] {SITE_NAME}), serverName);
        mbs.registerMBean(new WebSite(this, binding), siteName);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: Host webappDir port [contextPath]");
            System.exit(2);
        }
        Host host = start(new File(args[0]), Integer.parseInt(args[1]), args.length > 2 ? args[2] : "/example");
        System.out.println("Serving " + args[0] + " at http://localhost:" + host.getPort()
                           + (args.length > 2 ? args[2] : "/example"));
        host.server.join();
    }

    /** Deploys the web application and starts Jetty on the port (0: a free port). */
    public static Host start(File webappDir, int port, String contextPath) throws Exception {
        File deployDir = deploy(webappDir);
        // The management configuration (wsmgmt.xml) lives under the server home.
        if (System.getProperty("jboss.server.home.dir") == null) {
            System.setProperty("jboss.server.home.dir", deployDir.getAbsolutePath());
        }
        Server server = new Server(port);
        WebAppContext context = new WebAppContext(deployDir.getAbsolutePath(), contextPath);
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        Host host = new Host(server, deployDir);
        server.start();
        host.registerMBeans(context);
        return host;
    }

    public int getPort() {
        return ((org.eclipse.jetty.server.ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public File getDeployDir() {
        return deployDir;
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** Copies the application to a deployment folder and writes the final WSDL of its web services. */
    static File deploy(File webappDir) throws Exception {
        File deployDir = Files.createTempDirectory("ws-deploy").toFile();
        copy(webappDir.toPath(), deployDir.toPath());
        File webInf = new File(deployDir, "WEB-INF");
        File webservicesXml = new File(webInf, "webservices.xml");
        File oracleXml = new File(webInf, "oracle-webservices.xml");
        if (!webservicesXml.isFile()) {
            return deployDir;
        }
        Map urlPatterns = servletUrlPatterns(new File(webInf, "web.xml"));
        WebServicesDescriptor descriptor = new WebServicesDescriptor(webservicesXml, oracleXml);
        Document oracleDoc = parse(oracleXml);
        for (Iterator i = descriptor.getWebServices().iterator(); i.hasNext();) {
            WebService ws = (WebService) i.next();
            File wsdl = new File(deployDir, ws.getWSDLFileURI());
            ws.setWSDLFile(wsdl);
            ws.setWSDLDirectory(wsdl.getParentFile());
            for (Iterator e = ws.getEndpoints().iterator(); e.hasNext();) {
                WebServiceEndpoint wep = (WebServiceEndpoint) e.next();
                String pattern = (String) urlPatterns.get(wep.getLinkName());
                if (pattern != null) {
                    wep.setEndpointAddressSubContextURI(pattern);
                }
            }
            // the final WSDL: each port's address is the placeholder the servlet fills from the request
            FinalWsdlGenerator generator = new FinalWsdlGenerator();
            generator.setWebService(null, ws);
            generator.updateWsdlEndpointAddress();
            recordFinalLocation(oracleDoc, ws.getName(), ws.getWsdlFileAsFile());
        }
        write(oracleDoc, oracleXml);
        return deployDir;
    }

    // <wsdl-file final-location="file:..."/> in the webservice-description of oracle-webservices.xml
    private static void recordFinalLocation(Document oracleDoc, String name, File wsdl) {
        Element root = oracleDoc.getDocumentElement();
        Element desc = null;
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "webservice-description".equals(n.getNodeName())
                && name.equals(((Element) n).getAttribute("name"))) {
                desc = (Element) n;
            }
        }
        if (desc == null) {
            desc = oracleDoc.createElement("webservice-description");
            desc.setAttribute("name", name);
            root.appendChild(desc);
        }
        Element wsdlFile = oracleDoc.createElement("wsdl-file");
        wsdlFile.setAttribute("final-location", wsdl.toURI().toString());
        desc.insertBefore(wsdlFile, desc.getFirstChild());
    }

    private static Map servletUrlPatterns(File webXml) throws Exception {
        Map patterns = new HashMap();
        if (!webXml.isFile()) {
            return patterns;
        }
        NodeList mappings = parse(webXml).getElementsByTagNameNS("*", "servlet-mapping");
        for (int i = 0; i < mappings.getLength(); i++) {
            Element m = (Element) mappings.item(i);
            String servlet = m.getElementsByTagNameNS("*", "servlet-name").item(0).getTextContent().trim();
            String pattern = m.getElementsByTagNameNS("*", "url-pattern").item(0).getTextContent().trim();
            patterns.put(servlet, pattern);
        }
        return patterns;
    }

    private static Document parse(File f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f);
    }

    private static void write(Document doc, File f) throws Exception {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f));
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Iterator i = paths.iterator(); i.hasNext();) {
                Path p = (Path) i.next();
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
