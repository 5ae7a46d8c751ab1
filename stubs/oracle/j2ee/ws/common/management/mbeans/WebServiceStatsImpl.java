/* Stand-in for the web-service runtime's statistics of a port: its request phases and fault count. */
package oracle.j2ee.ws.common.management.mbeans;

import java.util.HashMap;

import oracle.dms.instrument.PhaseEvent;
import oracle.dms.instrument.PhaseEventIntf;
import oracle.oc4j.admin.management.shared.statistic.StatsImpl;

public class WebServiceStatsImpl extends StatsImpl {
    static final String[] NAMES = {"post", "parse", "deserialize", "serialize"};

    private final long faults;

    public WebServiceStatsImpl(PhaseEventIntf post, PhaseEventIntf parse, PhaseEventIntf deserialize,
                               PhaseEventIntf serialize, long start, long last, long faults) {
        this.faults = faults;
        PhaseEventIntf[] phases = {post, parse, deserialize, serialize};
        HashMap m = new HashMap();
        for (int i = 0; i < NAMES.length; i++) {
            PhaseEvent p = (PhaseEvent) phases[i];
            m.put(NAMES[i], new TimeStatisticImpl(p == null ? 0 : p.getCompleted(), 0, 0, p == null ? 0 : p.getTotalTime(),
                                                  start, last, NAMES[i], "msecs", NAMES[i]));
        }
        init(NAMES, m);
    }

    public long getFaultCount() { return faults; }
}
