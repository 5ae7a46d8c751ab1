package oracle.j2ee.ws.server.deployment;

import java.util.Collection;

/**
 * A deployed component that declares service references (service-ref):
 * the ServiceReferenceDescriptors whose client artifacts are generated.
 */
public interface ServiceReferenceContainer {

    Collection getServiceReferences();
}
