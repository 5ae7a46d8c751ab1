package oracle.j2ee.ws;

/**
 * Document (message) style web service over a Java class whose methods take
 * and return XML elements: served like the stateless Java RPC service, its
 * WSDL describes document style operations.
 */
public class MessageWebService extends StatelessJavaRpcWebService {

    boolean isRpcService() {
        return false;
    }
}
