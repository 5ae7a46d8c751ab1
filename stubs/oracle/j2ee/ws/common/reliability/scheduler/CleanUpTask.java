/* Stand-in for the web-service runtime's reliability: drops stored messages that are done (processed and acknowledged) or expired, once older than the maximum age. */
package oracle.j2ee.ws.common.reliability.scheduler;

import java.util.Enumeration;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStoreException;

public class CleanUpTask extends ReliabilityBaseTask {
    private final long maxAge;

    public CleanUpTask(long interval, ReliabilityStore store, long maxAge) {
        super(interval, store);
        this.maxAge = maxAge;
    }

    public void run() {
        ReliabilityStore store = getStore();
        long oldest = System.currentTimeMillis() - maxAge;
        try {
            synchronized (store) {
                for (Enumeration e = store.getMessageHolders(null, null, null); e.hasMoreElements();) {
                    MessageHolder h = (MessageHolder) e.nextElement();
                    boolean done = h.getProcessStatus() == ProcessStatus.PROCESSED && h.getAckStatus() == AckStatus.ACKNOWLEDGED;
                    boolean expired = h.getExpiryTime() != null && h.getExpiryTime().isExpired();
                    if ((done || expired) && h.getTimestamp() != null && h.getTimestamp().getTime() < oldest)
                        store.removeMessageHolder(h.getMessageId());
                }
            }
        } catch (ReliabilityStoreException e) {
            // tried again at the next run
        }
    }
}
