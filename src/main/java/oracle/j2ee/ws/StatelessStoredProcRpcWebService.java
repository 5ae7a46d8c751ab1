package oracle.j2ee.ws;

/**
 * SOAP-RPC web service over database stored procedures: each call is made on
 * a new instance of the Java class (init parameter "class-name") that wraps
 * the procedures, through its interface ("interface-name").
 */
public class StatelessStoredProcRpcWebService extends StatelessJavaRpcWebService {
}
