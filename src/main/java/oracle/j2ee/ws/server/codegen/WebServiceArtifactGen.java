package oracle.j2ee.ws.server.codegen;

import java.io.File;
import java.util.Collection;

import com.dorbevel.server.J2EEComponent;

import oracle.j2ee.ws.server.deployment.ServiceReferenceContainer;

/**
 * What the application server's deployment asks of the web-service artifact
 * generator: the sources of the server artifacts (ties) of a component's web
 * services, or of the client artifacts of its service references, each as a
 * ClassCompilation it then compiles.
 */
public interface WebServiceArtifactGen {

    /** The folder under which each run writes its sources. */
    void setDestnRootDir(File destnDirRoot);

    /** Sources for the web services of a deployed component (a WebServicesDescriptorAdapter). */
    void generateCompilables(J2EEComponent sc, String classPath, ClassLoader cl) throws Exception;

    /** Sources for the service references of a component. */
    void generateCompilables(ServiceReferenceContainer sc, String classPath, J2EEComponent sco,
                             ClassLoader cl) throws Exception;

    /** The ClassCompilations generated so far. */
    Collection getCompilables();
}
