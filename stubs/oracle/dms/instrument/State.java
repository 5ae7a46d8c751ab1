/* Stand-in for the monitoring service's state: the last value set. */
package oracle.dms.instrument;

public class State extends Sensor implements StateIntf {
    private long value;

    private State(String noun, String name, String description) { super(noun, name, description); }

    public static State create(String noun, String name, byte valueType, String unit, String description) {
        return new State(noun, name, description);
    }

    public synchronized void update(long v) { value = v; }

    public synchronized Object getValue(int metric) { return Long.valueOf(value); }
}
