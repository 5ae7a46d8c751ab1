/* Stand-in for the web-service runtime's reliability: a message's number in its group. */
package oracle.j2ee.ws.common.reliability;

public class SequenceNumber implements java.io.Serializable {
    private final long number;

    public SequenceNumber(long number) { this.number = number; }

    public long toLong() { return number; }

    public boolean equals(Object o) { return o instanceof SequenceNumber && ((SequenceNumber) o).number == number; }

    public int hashCode() { return (int) (number ^ (number >>> 32)); }

    public String toString() { return Long.toString(number); }
}
