package oracle.j2ee.ws.server.jms;

import java.io.Serializable;

/**
 * The JMS header values a JMS endpoint's operations carry: message id,
 * correlation id and reply-to destination.
 */
public class OracleJmsProperties implements Serializable {

    private String m_messageId;
    private String m_correlationId;
    private ReplyToDestination m_replyToDestination;

    public String getMessageId() {
        return m_messageId;
    }

    public void setMessageId(String messageId) {
        m_messageId = messageId;
    }

    public String getCorrelationId() {
        return m_correlationId;
    }

    public void setCorrelationId(String correlationId) {
        m_correlationId = correlationId;
    }

    public ReplyToDestination getReplyToDestination() {
        return m_replyToDestination;
    }

    public void setReplyToDestination(ReplyToDestination replyToDestination) {
        m_replyToDestination = replyToDestination;
    }
}
