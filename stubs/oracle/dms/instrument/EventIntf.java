/* Stand-in for the monitoring service's event counter interface. */
package oracle.dms.instrument;

public interface EventIntf {
    void occurred();

    /** The count (any metric asked). */
    Object getValue(int metric);

    void deriveMetric(int metrics);

    void destroy();
}
