/* Stand-in for the web-service runtime's reliability: the Response header, acknowledgements and faults of messages. */
package oracle.j2ee.ws.common.reliability;

import java.util.ArrayList;
import java.util.List;

public class Response implements java.io.Serializable {

    /** The reply for one message: an acknowledgement, or a fault when it has a fault code. */
    public static class Reply implements java.io.Serializable {
        private final MessageId messageId;
        private final String faultCode;

        public Reply(MessageId messageId, String faultCode) {
            this.messageId = messageId;
            this.faultCode = faultCode;
        }

        public MessageId getMessageId() { return messageId; }

        public String getFaultCode() { return faultCode; }
    }

    private final List replies = new ArrayList();

    public void addAck(MessageId id) { replies.add(new Reply(id, null)); }

    public void addFault(MessageId id, String faultCode) { replies.add(new Reply(id, faultCode)); }

    /** The Reply entries, in order. */
    public List getReplies() { return replies; }
}
