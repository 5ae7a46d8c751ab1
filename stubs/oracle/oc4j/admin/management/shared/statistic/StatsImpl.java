/* Stand-in for the application server's JSR-77 statistics set: named statistics. */
package oracle.oc4j.admin.management.shared.statistic;

import java.util.HashMap;
import java.util.Map;

import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;

public class StatsImpl implements Stats, java.io.Serializable {
    private String[] names = new String[0];
    private Map statistics = new HashMap();

    protected void init(String[] names, HashMap statistics) {
        this.names = names;
        this.statistics = statistics;
    }

    public Statistic getStatistic(String name) { return (Statistic) statistics.get(name); }

    public String[] getStatisticNames() { return names; }

    public Statistic[] getStatistics() {
        Statistic[] s = new Statistic[names.length];
        for (int i = 0; i < s.length; i++) s[i] = getStatistic(names[i]);
        return s;
    }
}
