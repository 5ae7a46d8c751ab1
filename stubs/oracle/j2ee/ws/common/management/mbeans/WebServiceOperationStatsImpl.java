/* Stand-in for the web-service runtime's statistics of an operation: its invocations and message sizes. */
package oracle.j2ee.ws.common.management.mbeans;

import java.util.HashMap;

import oracle.dms.instrument.EventIntf;
import oracle.dms.instrument.PhaseEvent;
import oracle.dms.instrument.PhaseEventIntf;
import oracle.dms.instrument.StateIntf;
import oracle.oc4j.admin.management.shared.statistic.StatsImpl;

public class WebServiceOperationStatsImpl extends StatsImpl {
    private final long requestTotal, responseTotal;

    public WebServiceOperationStatsImpl(PhaseEventIntf invoke, long start, long last, StateIntf request, long requestTotal,
                                        StateIntf response, long responseTotal, EventIntf faults) {
        this.requestTotal = requestTotal;
        this.responseTotal = responseTotal;
        PhaseEvent p = (PhaseEvent) invoke;
        HashMap m = new HashMap();
        m.put("invoke", new TimeStatisticImpl(p == null ? 0 : p.getCompleted(), 0, 0, p == null ? 0 : p.getTotalTime(),
                                              start, last, "invoke", "msecs", "invoke"));
        init(new String[] {"invoke"}, m);
    }

    public long getRequestTotal() { return requestTotal; }

    public long getResponseTotal() { return responseTotal; }
}
