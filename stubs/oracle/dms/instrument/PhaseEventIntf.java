/* Stand-in for the monitoring service's timed phase interface. */
package oracle.dms.instrument;

public interface PhaseEventIntf {
    /** Starts a phase; returns its token (the start time). */
    long start();

    void stop(long token);

    void abort(long token);

    void deriveMetric(int metrics);

    void destroy();
}
