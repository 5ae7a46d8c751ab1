/* Stand-in for the application server's server life-cycle hook points. */
package oracle.oc4j.hooks;

public class ServerProtocol {
}
