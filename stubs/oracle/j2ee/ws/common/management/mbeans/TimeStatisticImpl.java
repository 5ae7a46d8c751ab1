/* Stand-in for the web-service runtime's JSR-77 time statistic (count, max, min, total time). */
package oracle.j2ee.ws.common.management.mbeans;

import javax.management.j2ee.statistics.TimeStatistic;

public class TimeStatisticImpl implements TimeStatistic, java.io.Serializable {
    private final long count, max, min, total, start, last;
    private final String name, unit, description;

    public TimeStatisticImpl(long count, long max, long min, long total, long start, long last, String name,
                             String unit, String description) {
        this.count = count;
        this.max = max;
        this.min = min;
        this.total = total;
        this.start = start;
        this.last = last;
        this.name = name;
        this.unit = unit;
        this.description = description;
    }

    public long getCount() { return count; }
    public long getMaxTime() { return max; }
    public long getMinTime() { return min; }
    public long getTotalTime() { return total; }
    public String getName() { return name; }
    public String getUnit() { return unit; }
    public String getDescription() { return description; }
    public long getStartTime() { return start; }
    public long getLastSampleTime() { return last; }
}
