/* Stand-in for the monitoring service's timed phase: counts completed and aborted phases and their time. */
package oracle.dms.instrument;

public class PhaseEvent extends Sensor implements PhaseEventIntf {
    private long completed;
    private long aborted;
    private long totalMillis;

    private PhaseEvent(String noun, String name, String description) { super(noun, name, description); }

    public static PhaseEvent create(String noun, String name, String description) {
        return new PhaseEvent(noun, name, description);
    }

    public long start() { return System.currentTimeMillis(); }

    public synchronized void stop(long token) {
        completed++;
        totalMillis += System.currentTimeMillis() - token;
    }

    public synchronized void abort(long token) { aborted++; }

    public synchronized long getCompleted() { return completed; }

    public String getName() { return name; }

    /** The metric asked (1: total time, 2: completed, 4: maximum, 8: minimum; others 0). */
    public synchronized Object getValue(int metric) {
        switch (metric) {
        case 1: return Long.valueOf(totalMillis);
        case 2: return Long.valueOf(completed);
        default: return Long.valueOf(0);
        }
    }

    public synchronized long getTotalTime() { return totalMillis; }
}
