/* Stand-in for the web-service runtime's work scheduler: one daemon thread. */
package oracle.j2ee.ws.common.mgmt.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkSchedulerImpl implements WorkScheduler {
    private static final WorkSchedulerImpl INSTANCE = new WorkSchedulerImpl();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ws-mgmt-work");
        t.setDaemon(true);
        return t;
    });

    public static WorkSchedulerImpl getInstance() { return INSTANCE; }

    public void schedule(Runnable work) { executor.execute(work); }
}
