/* Stand-in for the web-service runtime's reliability scheduler: runs each task at its interval on a timer thread. */
package oracle.j2ee.ws.common.reliability.scheduler;

import java.util.Timer;
import java.util.TimerTask;

public class Scheduler {
    private final Timer timer = new Timer("reliability-scheduler", true);

    public void schedule(final ReliabilityBaseTask task) {
        long interval = Math.max(1, task.getInterval());
        timer.schedule(new TimerTask() {
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    // the next run tries again
                }
            }
        }, interval, interval);
    }

    public void cancel() { timer.cancel(); }
}
