/* Stand-in for the web-service runtime's reliability store: a stored reliable message and its state. */
package oracle.j2ee.ws.common.reliability.store;

import java.net.URL;

import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.ExpiryTime;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.ReplyPattern;
import oracle.j2ee.ws.common.reliability.SequenceNumber;
import oracle.j2ee.ws.common.reliability.Timestamp;

public class MessageHolder {
    private MessageId messageId;
    private Timestamp timestamp;
    private String urlPattern;
    private String endpointAddress;
    private ProcessStatus processStatus;
    private AckStatus ackStatus;
    private GroupId groupId;
    private SequenceNumber sequenceNumber;
    private SOAPMessage message;
    private String contentType;
    private ExpiryTime expiryTime;
    private ReplyPattern replyPattern;
    private String soapAction;
    private URL replyToURL;
    private String faultCode;

    public MessageId getMessageId() { return messageId; }
    public void setMessageId(MessageId messageId) { this.messageId = messageId; }

    public Timestamp getTimestamp() { return timestamp; }
    public void setTimestamp(Timestamp timestamp) { this.timestamp = timestamp; }

    public String getURLPattern() { return urlPattern; }
    public void setURLPattern(String urlPattern) { this.urlPattern = urlPattern; }

    public String getEndpointAddress() { return endpointAddress; }
    public void setEndpointAdress(String endpointAddress) { this.endpointAddress = endpointAddress; }

    public ProcessStatus getProcessStatus() { return processStatus; }
    public void setProcessStatus(ProcessStatus processStatus) { this.processStatus = processStatus; }

    public AckStatus getAckStatus() { return ackStatus; }
    public void setAckStatus(AckStatus ackStatus) { this.ackStatus = ackStatus; }

    public GroupId getGroupId() { return groupId; }
    public void setGroupId(GroupId groupId) { this.groupId = groupId; }

    public SequenceNumber getSequenceNumber() { return sequenceNumber; }
    public void setSequenceNumber(SequenceNumber sequenceNumber) { this.sequenceNumber = sequenceNumber; }

    public SOAPMessage getMessage() { return message; }
    public void setMessage(SOAPMessage message) { this.message = message; }

    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }

    public ExpiryTime getExpiryTime() { return expiryTime; }
    public void setExpiryTime(ExpiryTime expiryTime) { this.expiryTime = expiryTime; }

    public ReplyPattern getReplyPattern() { return replyPattern; }
    public void setReplyPattern(ReplyPattern replyPattern) { this.replyPattern = replyPattern; }

    public String getSOAPAction() { return soapAction; }
    public void setSOAPAction(String soapAction) { this.soapAction = soapAction; }

    public URL getReplyToURL() { return replyToURL; }
    public void setReplyToURL(URL replyToURL) { this.replyToURL = replyToURL; }

    public String getFaultCode() { return faultCode; }
    public void setFaultCode(String faultCode) { this.faultCode = faultCode; }
}
