/* Stand-in for the monitoring service's state (a value) interface. */
package oracle.dms.instrument;

public interface StateIntf {
    void update(long value);

    Object getValue(int metric);

    void deriveMetric(int metrics);

    void destroy();
}
