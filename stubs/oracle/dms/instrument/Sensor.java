/* Stand-in for the monitoring service's sensor base: a named metric under a noun. */
package oracle.dms.instrument;

public abstract class Sensor {
    protected final String noun;
    protected final String name;
    protected final String description;

    protected Sensor(String noun, String name, String description) {
        this.noun = noun;
        this.name = name;
        this.description = description;
    }

    /** Chooses the derived metrics to keep (all are kept here). */
    public void deriveMetric(int metrics) {
    }

    public void destroy() {
    }
}
