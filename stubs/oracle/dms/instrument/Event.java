/* Stand-in for the monitoring service's event counter. */
package oracle.dms.instrument;

public class Event extends Sensor implements EventIntf {
    private long count;

    private Event(String noun, String name, String description) { super(noun, name, description); }

    public static Event create(String noun, String name, String description) { return new Event(noun, name, description); }

    public synchronized void occurred() { count++; }

    public synchronized Object getValue(int metric) { return Long.valueOf(count); }
}
