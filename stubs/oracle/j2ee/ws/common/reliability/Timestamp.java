/* Stand-in for the web-service runtime's reliability: when a message was stored. */
package oracle.j2ee.ws.common.reliability;

public class Timestamp implements java.io.Serializable {
    private final long time = System.currentTimeMillis();

    public long getTime() { return time; }
}
