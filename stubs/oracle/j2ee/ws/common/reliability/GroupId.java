/* Stand-in for the web-service runtime's reliability: the group (sequence) a reliable message belongs to. */
package oracle.j2ee.ws.common.reliability;

public class GroupId implements java.io.Serializable {
    private final String id;

    public GroupId(String id) { this.id = id; }

    public boolean equals(Object o) { return o instanceof GroupId && ((GroupId) o).id.equals(id); }

    public int hashCode() { return id.hashCode(); }

    public String toString() { return id; }
}
