/* Stand-in for the web-service runtime's reliability: a message's identity, its group and sequence number (if any). */
package oracle.j2ee.ws.common.reliability;

public class MessageId implements java.io.Serializable {
    private final GroupId groupId;
    private final SequenceNumber sequenceNumber;

    public MessageId(GroupId groupId, SequenceNumber sequenceNumber) {
        this.groupId = groupId;
        this.sequenceNumber = sequenceNumber;
    }

    public GroupId getGroupId() { return groupId; }

    public SequenceNumber getSequenceNumber() { return sequenceNumber; }

    public boolean equals(Object o) {
        if (!(o instanceof MessageId)) return false;
        MessageId m = (MessageId) o;
        return groupId.equals(m.groupId)
            && (sequenceNumber == null ? m.sequenceNumber == null : sequenceNumber.equals(m.sequenceNumber));
    }

    public int hashCode() { return groupId.hashCode() * 31 + (sequenceNumber == null ? 0 : sequenceNumber.hashCode()); }

    public String toString() { return sequenceNumber == null ? groupId.toString() : groupId + "#" + sequenceNumber; }
}
