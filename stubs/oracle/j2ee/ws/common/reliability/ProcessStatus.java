/* Stand-in for the web-service runtime's reliability: the processing state of a stored message. */
package oracle.j2ee.ws.common.reliability;

public final class ProcessStatus {
    /** Received, waiting to be delivered to the endpoint. */
    public static final ProcessStatus NEW = new ProcessStatus("NEW");
    /** Being delivered. */
    public static final ProcessStatus PROCESSING = new ProcessStatus("PROCESSING");
    /** Delivered. */
    public static final ProcessStatus PROCESSED = new ProcessStatus("PROCESSED");

    private final String name;

    private ProcessStatus(String name) { this.name = name; }

    public String toString() { return name; }
}
