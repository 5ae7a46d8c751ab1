package oracle.j2ee.ws.reliability.http;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.ReliabilityHeaders;
import oracle.j2ee.ws.common.reliability.Response;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.reliability.ReliabilityMessages;

/**
 * The sender's acknowledgement and fault listener, served by HttpServer at
 * the sender's ReplyTo address: each posted SOAP message's Response header
 * marks the sender's stored messages it names as acknowledged, with the
 * fault code where the receiver reports one.
 */
public class AckFaultListener implements HttpListener
{
  private ReliabilityStore store;

  public AckFaultListener(ReliabilityStore store)
  {
    this.store = store;
    ReliabilityMessages.infoMsgReliabilityHttpListenerInitialized();
  }

  public void process(HttpInputStream is, HttpOutputStream os)
    throws IOException
  {
    if (!"POST".equalsIgnoreCase(is.getMethod())) {
      os.setStatus(405);
      os.setMessage("Method Not Allowed");
      os.setHeader("Content-Length", "0");
      os.flush();
      return;
    }
    ReliabilityMessages.infoMsgReliabilityHttpListenerProcessingPost();
    try {
      MimeHeaders headers = new MimeHeaders();
      String contentType = is.getHeader("Content-Type");
      headers.addHeader("Content-Type", contentType == null ? "text/xml" : contentType);
      SOAPMessage message = MessageFactory.newInstance().createMessage(headers, is);
      SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
      Response response = new ReliabilityHeaders(envelope, envelope.getHeader()).getResponse();
      if (response != null) {
        synchronized (this.store) {
          for (Iterator i = response.getReplies().iterator(); i.hasNext();) {
            Response.Reply reply = (Response.Reply)i.next();
            MessageHolder holder = this.store.getMessageHolder(reply.getMessageId());
            if (holder != null) {
              holder.setFaultCode(reply.getFaultCode());
              holder.setAckStatus(AckStatus.ACKNOWLEDGED);
              this.store.updateMessageHolder(holder);
            }
          }
        }
      }
      os.setStatus(200);
      os.setHeader("Content-Length", "0");
      ReliabilityMessages.infoMsgReliabilityHttpListenerProcessedMessage();
    } catch (Exception e) {
      os.setStatus(500);
      os.setMessage("Internal Server Error");
      os.setHeader("Content-Length", "0");
    }
    os.flush();
  }

  public void destroy()
  {
    ReliabilityMessages.infoMsgReliabilityHttpListenerDestroyed();
  }
}
