package oracle.j2ee.ws.server;

/**
 * The implementation class of a CORBA endpoint: a Java class that forwards
 * the service's calls to a CORBA object, which it finds through the
 * implementor (J2EECorbaImplementor.getObject()) when it is initialized.
 */
public interface CorbaWrapper {
    void initialize(J2EECorbaImplementor implementor);
}
