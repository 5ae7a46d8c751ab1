package oracle.j2ee.ws.server;

import com.dorbevel.server.ContextContainer;
import com.dorbevel.server.ThreadState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

/**
 * Listens on a JMS queue for incoming web service requests carried
 * in BytesMessages and dispatches them to the matching WebServiceProcessor.
 */
public class JmsMessageListener implements MessageListener, Runnable {
  public static final String LOGGER_NAME = JAXRPCServlet.class.getPackage().getName();

  public static final String RESOURCE_BUNDLE_NAME = LOGGER_NAME + ".Resources";

  private QueueConnectionFactory connectionFactory;
  private QueueConnection connection;
  private Queue queue;
  private QueueSession session;
  private QueueReceiver receiver;
  private volatile boolean active; 
  private MessageFactory factory; // SOAP message Factory
  private Thread thread;
  private ContextContainer contextContainer;

  public JmsMessageListener(QueueConnectionFactory connectionFactory, Queue queue) throws SOAPException {
    this.connectionFactory = connectionFactory;
    this.queue = queue;
    this.factory = MessageFactory.newInstance(); // SOAP 1.1
  }

  public void setContextContainer(ContextContainer contextContainer) {
    this.contextContainer = contextContainer;
  }

  public QueueConnectionFactory getConnectionFactory() {
    return connectionFactory;
  }

  public void setConnectionFactory(QueueConnectionFactory connectionFactory) {
    this.connectionFactory = connectionFactory;
  }

  public Queue getQueue() {
    return queue;
  }

  public void setQueue(Queue queue) {
    this.queue = queue;
  }

  /**
   * Start the listener thread.
   * @throw JMSException if error occurs while starting connection,
   *        session, or receiver.
   */
  public void start() throws JMSException {
    connection = connectionFactory.createQueueConnection();
    // the false flag says that the session is non-transactional.
    session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    receiver = session.createReceiver(queue);

    active = true;
    thread = new Thread(this);
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * Required by the MessageListener interface.
   * Only BytesMessages are processed.
   */
  public void onMessage(Message message) {
    if (message instanceof BytesMessage)
      onMessage((BytesMessage) message);
  }

  /**
   * Processes a request:
   * 1. Extract the request data from the JMS BytesMessage.
   * 2. Configures the message header.
   * 3. Dispatch to the WebServices Runtime objects by calling doService on the WebServiceProcessor.
   * 4. If there is a ReplyTo Queue and a response, send a BytesMessage carrying the response
   *    with the request's correlation id.
   * Errors while processing the JMS message are logged.
   */
  public void onMessage(BytesMessage message) {
    ProcessorContext context = new ProcessorContext(); 
    SOAPMessageContext messageContext = context.getMessageContext();
    context.setContextualizer(new JmsContextualizer());
    try { // Check for the presence of URLPattern Property.
      // The URLPattern that is used to process the Message
      String pattern = message.getStringProperty("urlPattern");
      ServerMessages.fineMsgJmsListenerResolvingEndpoint(pattern);
      if (pattern == null || pattern.trim().length() == 0) {
        // No endpoint found to process this message
        return;
      }

      context.setURLPattern(pattern);
      // create soap message and set it
      MimeHeaders mimeHeaders = new MimeHeaders();
      String contentType = message.getStringProperty("contentType");
      if (contentType == null || contentType.trim().length() == 0) {
        contentType = "text/xml";
      }
      mimeHeaders.addHeader("Content-Type", contentType);
      SOAPMessage soapMessage = factory.createMessage(mimeHeaders,
        new ByteArrayInputStream(getBytes(message)));
      messageContext.setMessage(soapMessage);

      // Get the Processor for the particular request
      WebServiceProcessor processor =
        ProcessorRegistry.getInstance().getWebServiceProcessor(pattern);
      if (processor != null) {
        try {
          processor.setupExecutionContext();
          ThreadState.getCurrentState().contextContainer = contextContainer;

          ClassLoader contextLoader = ProcessorRegistry.getInstance().getClassLoader(processor);
          Thread.currentThread().setContextClassLoader(contextLoader);

          // A SOAP Fault could occur here. In this case a SOAP Fault SOAPMessage is set
          processor.doService(context);
          soapMessage = context.getMessageContext().getMessage();

          // Send the response only if there is a reply-to queue.
          Destination destination = message.getJMSReplyTo();
          if (!(destination instanceof Queue))
            return;
          // Nothing is coming back
          if (soapMessage == null)
            return;

          QueueSender sender = session.createSender((Queue) destination);
          try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            soapMessage.writeTo(baos);
                
            BytesMessage ack = session.createBytesMessage();
            ack.setJMSCorrelationID(message.getJMSCorrelationID());
            ack.writeBytes(baos.toByteArray());

            sender.send(ack);
          }
          finally {
            sender.close();
          }
        }
        finally {
          processor.resetExecutionContext();
        }
      } // end if (processor != null)
    }
    catch (Exception e) {
      ServerMessages.warningMsgJmsListenerErrorProcessing(e.getMessage());
    }
  }

  /**
   * The thread in which the listener will process.
   */
  public void run() {
    try {
      connection.start();
    }
    catch (JMSException e) {
      e.printStackTrace();
      return;
    }

    while (active) {
      try {
        Message message = receiver.receive(6000);
        if (message != null)
          this.onMessage(message);
      }
      catch (JMSException e) {
        e.printStackTrace();
        break;
      }
    }
  }

  /**
   * Stop the JMS message Listener.
   */
  public void stop() {
    active = false;
    try {
      thread.join();
    }
    catch (InterruptedException e) {
      // ignore this exception
    }
    try {
      connection.close();
    }
    catch (JMSException e) {
      e.printStackTrace();
    }
  }

  protected byte[] getBytes(BytesMessage bytesMessage) throws JMSException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] bytes = new byte[1024];
    int numRead = 0;

    while ((numRead = bytesMessage.readBytes(bytes)) != -1)
      bos.write(bytes, 0, numRead);

    return bos.toByteArray();
  }
  
}
