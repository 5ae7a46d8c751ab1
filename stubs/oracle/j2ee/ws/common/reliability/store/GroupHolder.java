/* Stand-in for the web-service runtime's reliability store: a message group, its target and next sequence number. */
package oracle.j2ee.ws.common.reliability.store;

import java.net.URL;

import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.SequenceNumber;

public class GroupHolder {
    private final GroupId groupId;
    private final String target;
    private final URL replyToURL;
    private SequenceNumber sequenceNumber;

    public GroupHolder(GroupId groupId, String target, URL replyToURL, SequenceNumber sequenceNumber) {
        this.groupId = groupId;
        this.target = target;
        this.replyToURL = replyToURL;
        this.sequenceNumber = sequenceNumber;
    }

    public GroupId getGroupId() { return groupId; }

    /** The URL pattern of the endpoint the group is sent to. */
    public String getTarget() { return target; }

    public URL getReplyToURL() { return replyToURL; }

    /** The number of the next message to deliver (null: the group is not sequenced). */
    public SequenceNumber getSequenceNumber() { return sequenceNumber; }
    public void setSequenceNumber(SequenceNumber sequenceNumber) { this.sequenceNumber = sequenceNumber; }
}
