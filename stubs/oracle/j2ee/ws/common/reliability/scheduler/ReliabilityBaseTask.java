/* Stand-in for the web-service runtime's reliability: a task that the scheduler runs on a store at an interval. */
package oracle.j2ee.ws.common.reliability.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;

public abstract class ReliabilityBaseTask implements Runnable {
    private final long interval;
    private final ReliabilityStore store;

    protected ReliabilityBaseTask(long interval, ReliabilityStore store) {
        this.interval = interval;
        this.store = store;
    }

    /** Milliseconds between runs. */
    public long getInterval() { return interval; }

    public ReliabilityStore getStore() { return store; }

    /** The holders sorted by sequence number (those without one first). */
    protected Iterator sortHolders(Enumeration holders) {
        List l = new ArrayList(Collections.list(holders));
        Collections.sort(l, new Comparator() {
            public int compare(Object a, Object b) {
                return Long.compare(number((MessageHolder) a), number((MessageHolder) b));
            }
        });
        return l.iterator();
    }

    private static long number(MessageHolder h) {
        return h.getSequenceNumber() == null ? -1 : h.getSequenceNumber().toLong();
    }
}
