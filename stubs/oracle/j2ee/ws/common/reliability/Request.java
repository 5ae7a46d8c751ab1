/* Stand-in for the web-service runtime's reliability: the Request header of a reliable message. */
package oracle.j2ee.ws.common.reliability;

public class Request implements java.io.Serializable {
    private MessageId messageId;
    private ExpiryTime expiryTime;
    private ReplyPattern replyPattern;
    private AckRequested ackRequested;
    private DuplicateElimination duplicateElimination;
    private MessageOrder messageOrder;

    public MessageId getMessageId() { return messageId; }
    public void setMessageId(MessageId messageId) { this.messageId = messageId; }

    public ExpiryTime getExpiryTime() { return expiryTime; }
    public void setExpiryTime(ExpiryTime expiryTime) { this.expiryTime = expiryTime; }

    public ReplyPattern getReplyPattern() { return replyPattern; }
    public void setReplyPattern(ReplyPattern replyPattern) { this.replyPattern = replyPattern; }

    public void setAckRequested(AckRequested a) { this.ackRequested = a; }
    public void setDuplicateElimination(DuplicateElimination d) { this.duplicateElimination = d; }
    public void setMessageOrder(MessageOrder m) { this.messageOrder = m; }

    public boolean needsAcknowledgment() { return ackRequested != null; }
    public boolean needsDuplicateElimination() { return duplicateElimination != null; }
    public boolean needsMessageOrdering() { return messageOrder != null; }
}
