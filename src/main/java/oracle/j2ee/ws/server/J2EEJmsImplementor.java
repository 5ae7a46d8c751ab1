/*
 * Connects a web-service endpoint to JMS by reading queue, topic and connection-factory names from
 * the endpoint's implementor parameters. On the first send or receive it looks them up under
 * java:comp/env, then opens a fresh connection and session for each call to move one
 * ObjectMessage. createTarget hands this object to a JmsDestinationPortImpl, which calls back into
 * send and receive. When the no-databinding class is String, outgoing SOAPElements become XML text
 * and incoming text is parsed back into a SOAPElement. Message id, correlation id and reply-to
 * destination pass between OracleJmsProperties and JMS headers, with the reply-to factory name
 * carried in a string property.
 */
package oracle.j2ee.ws.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.rpc.JAXRPCException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.jms.JmsDestinationPortImpl;
import oracle.j2ee.ws.server.jms.OracleJmsProperties;
import oracle.j2ee.ws.server.jms.ReplyToDestination;
import oracle.j2ee.ws.server.jms.holders.OracleJmsPropertiesHolder;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLPrintDriver;

import org.w3c.dom.Element;

/**
 * Jms implementor
 */

public class J2EEJmsImplementor extends J2EEJavaImplementor {
  /**
   * Sentinel for QoS settings left unconfigured; applyQoS and processInputHeader skip any field
   * still equal to it, so a configured value of -999 also counts as unset.
   */
  private static final int NOT_SET = -999;

  /**
   * String property written on outgoing messages; processOuputHeader reports a reply-to
   * destination only when a received message carries this property.
   */
  public static final String JMS_OC4J_REPLY_TO_FACTORY_NAME = "OC4J_REPLY_TO_FACTORY_NAME";
  //operation mode
  public static final int SEND_MODE = 1;
  public static final int RECEIVE_MODE = 2;
  /**
   * Evaluates to 3, the combination of the send and receive flags.
   */
  public static final int BOTH_MODE = RECEIVE_MODE+SEND_MODE;
  
  //the default nodatabinding type for JMS  
  private static final String DEFAULT_NO_DATABINDING_CLASS_NAME = String.class.getName();

  /**
   * Passed unchanged to the port in createTarget.
   */
  private int m_operationMode = -1;
  /**
   * Doubles as the initialized flag: send and receive call initialize while it is null, and a
   * naming failure resets it to null so the next call retries the lookups.
   */
  private InitialContext m_contxt = null;
  
  private String m_sendFactoryName = null;
  private String m_sendQueueName = null;
  private String m_sendTopicName = null;

  private String m_receiveFactoryName = null;
  private String m_receiveQueueName = null;
  private String m_receiveTopicName = null;
  private String m_replyToFactoryName = null;
  private String m_replyToQueueName = null;
  private String m_replyToTopicName = null;
  private String m_topicSubscriptionName = null;
  /**
   * Milliseconds passed to receive(long); the default 0 makes the JMS consumer wait with no time
   * limit.
   */
  protected int m_receiveTimeOut = 0;
  private String m_nodatabindingClassName = null;

  private int m_deliveryMode = NOT_SET;
  private int m_priority = NOT_SET;
  /**
   * Set from an int-parsed string, so it cannot exceed the int range.
   */
  private long m_expiration = NOT_SET;
  private String m_messageJmsType = null;

  /**
   * Destinations and factories resolved by initialize; send and receive use the queue when one is
   * present and fall back to the topic otherwise.
   */
  private Queue m_sendQueue = null;
  private Topic m_sendTopic = null;
  private ConnectionFactory m_sendConnFactory = null;
  private Queue m_receiveQueue = null;
  private Topic m_receiveTopic = null;
  private ConnectionFactory m_receiveConnFactory = null;
  /**
   * Shared by reply queue and reply topic; when both are configured the topic lookup runs second
   * and wins.
   */
  private ConnectionFactory m_replyConnFactory = null;
  private Topic m_replyToTopic;
  private Queue m_replyToQueue;
  /**
   * Opening and closing text that transfrom wraps around a bare XML fragment so SAAJ can parse it
   * as a full envelope.
   */
  private static String DUMMY_ENV_HEAD = "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'><env:Body>";
  private static String DUMMY_ENV_TAIL = "</env:Body></env:Envelope>";
  /**
   * Created on first use in transfrom and reused afterwards.
   */
  private MessageFactory messageFactory = null;

  public J2EEJmsImplementor(Object context, WebServiceEndpoint wep) {
    super(context, wep); 
  }

  /**
   * create target service implementation
   */
  public java.rmi.Remote createTarget() throws javax.xml.rpc.JAXRPCException {

    // The port gets this implementor as its callback together with the operation mode.
    Remote target = new JmsDestinationPortImpl(); 
    ((JmsDestinationPortImpl)target).initialize (this,m_operationMode);
    return target;
  }

  /**
   * A blank or missing parameter counts as unset. Numeric settings go through Integer.parseInt, so
   * non-numeric text throws NumberFormatException, which propagates out of initialize.
   */
  private void loadAttributes() {
    m_sendFactoryName = getString (J2EEServerConstants.SEND_FACTORY_NAME_PROP);    
    m_sendQueueName = getString (J2EEServerConstants.SEND_QUEUE_RESOURCE_REF_PROP);    
    m_sendTopicName = getString (J2EEServerConstants.SEND_TOPIC_RESOURCE_REF_PROP);   

    m_receiveFactoryName = getString (J2EEServerConstants.RECEIVE_FACTORY_NAME_PROP);    
    m_receiveQueueName = getString (J2EEServerConstants.RECEIVE_QUEUE_RESOURCE_REF_PROP);    
    m_receiveTopicName = getString (J2EEServerConstants.RECEIVE_TOPIC_RESOURCE_REF_PROP);    

    
    m_replyToFactoryName = getString (J2EEServerConstants.REPLY_TO_FACTORY_NAME_PROP);    
    m_replyToQueueName = getString (J2EEServerConstants.REPLY_TO_QUEUE_RESOURCE_REF_PROP);    
    m_replyToTopicName = getString (J2EEServerConstants.REPLY_TO_TOPIC_RESOURCE_REF_PROP);
    m_nodatabindingClassName = getString (J2EEServerConstants.NO_DATABINDING_CLASS);
    // Defaults to java.lang.String, which turns on the string conversion in send and receive.
    if (!valid (m_nodatabindingClassName)) {
      m_nodatabindingClassName = DEFAULT_NO_DATABINDING_CLASS_NAME;
    }

    String attr = null;
    attr = getString (J2EEServerConstants.TOPIC_SUBSCRIPTION_NAME);    
    if (valid (attr)) {
      m_topicSubscriptionName = attr;
    } else {
      m_topicSubscriptionName = null;
    }

    attr = getString (J2EEServerConstants.RECEIVE_TIMEOUT);
    if (valid (attr)) {
      m_receiveTimeOut = Integer.parseInt(attr);
    }

    //JMS related properties
    attr = getString (J2EEServerConstants.DELIVERY_MODE);
    if (valid (attr)) {
      int mode = Integer.parseInt(attr);
      // Only the two JMS delivery-mode constants are accepted; any other integer is ignored and
      // leaves the field at NOT_SET.
      if (mode == DeliveryMode.PERSISTENT ||
          mode == DeliveryMode.NON_PERSISTENT) {
        m_deliveryMode = mode;
      } 
    }

    attr = getString (J2EEServerConstants.PRIORITY);
    if (valid (attr)) {
      m_priority = Integer.parseInt(attr); 
    }
    
    attr = getString (J2EEServerConstants.EXPIRATION);
    if (valid (attr)) {
      // Parsed as int and widened to long, e.g. "60000" becomes 60000L; text beyond the int range
      // throws.
      m_expiration = Integer.parseInt(attr); 
    }

    attr = getString (J2EEServerConstants.MESSAGE_TYPE);    
    if (valid (attr)) {
      m_messageJmsType = attr;  
    }
  }

  /**
   * Returns false for null and for strings that are empty after trimming, e.g. "  ".
   */
  private boolean valid (String s) {
    if (s == null) {
      return false;
    }
    return !(s.trim().equals(""));
  }

  private String getString (String key) {
       Map paramMap = m_wep.getImplementorParamMap();
       String s=null;
       // Returns null for an absent key; a present value must be a String or the cast throws
       // ClassCastException.
       if (paramMap.containsKey(key)) {
         s = (String) paramMap.get(key);
       }
       return  s;
    }

  /**
   * loadAttributes must run first because every lookup uses the names it fills in. Each
   * destination is looked up as "java:comp/env/" plus its reference name. The factory cast checks
   * that the factory matches the destination kind, so a topic factory paired with a queue throws
   * ClassCastException.
   */
  private void initialize() {
    loadAttributes();
    try {
      m_contxt = new InitialContext();
      if (valid (m_replyToQueueName)) {  
        m_replyToQueue = (Queue) m_contxt.lookup("java:comp/env/"+m_replyToQueueName);  
        m_replyConnFactory = (QueueConnectionFactory)  m_contxt.lookup("java:comp/env/"+m_replyToFactoryName);
      }
      if (valid (m_replyToTopicName)) {
        m_replyToTopic = (Topic) m_contxt.lookup("java:comp/env/"+m_replyToTopicName);  
        m_replyConnFactory = (TopicConnectionFactory) m_contxt.lookup("java:comp/env/"+m_replyToFactoryName);
      } 
      
      if (valid (m_sendQueueName)) {        
        m_sendQueue = (Queue) m_contxt.lookup("java:comp/env/"+m_sendQueueName);  
        m_sendConnFactory = (QueueConnectionFactory)  m_contxt.lookup("java:comp/env/"+m_sendFactoryName);
      }
      
      if (valid (m_sendTopicName)) {
        m_sendTopic = (Topic) m_contxt.lookup("java:comp/env/"+m_sendTopicName);  
        m_sendConnFactory = (TopicConnectionFactory) m_contxt.lookup("java:comp/env/"+m_sendFactoryName);
      }

      if (valid (m_receiveQueueName)) {        
        m_receiveQueue = (Queue) m_contxt.lookup("java:comp/env/"+m_receiveQueueName);  
        m_receiveConnFactory = (QueueConnectionFactory)  m_contxt.lookup("java:comp/env/"+m_receiveFactoryName);
      }
      
      if (valid (m_receiveTopicName)) {
        m_receiveTopic = (Topic) m_contxt.lookup("java:comp/env/"+m_receiveTopicName);  
        m_receiveConnFactory = (TopicConnectionFactory) m_contxt.lookup("java:comp/env/"+m_receiveFactoryName);
      } 
    } catch (NamingException e) {
      m_contxt = null;
      throw new JAXRPCException("Unable to locate JMS Resource", e);
    }
  }
  
  public void send(Serializable input, OracleJmsProperties inputHeader) throws RemoteException {
    if (m_contxt == null) {
      initialize();
    }
    // With String binding, input must be a SOAPElement, otherwise the cast throws
    // ClassCastException.
    if (m_nodatabindingClassName.equals(String.class.getName())){
        input = toString((SOAPElement)input);
    }
    // If no send queue is configured the topic path runs, and it throws RemoteException when no
    // topic was resolved either.
    if (m_sendQueue != null) {
      sendToQueue (inputHeader,input);
    } else {
      sendToTopic (inputHeader,input);
    }
  }
  
  public Serializable receive(OracleJmsPropertiesHolder outputHeader) throws RemoteException{
    Serializable soap=null;
    if (m_contxt == null) {
      initialize();
    }
    if (m_receiveQueue != null) {
      soap = receiveFromQueue(outputHeader);
    } else {
      soap = receiveFromTopic(outputHeader);
    }
    // Conversion runs after the message is read, so a received String becomes a SOAPElement and
    // any other object passes through unchanged.
    if (m_nodatabindingClassName.equals(String.class.getName())){
        soap = (Serializable) transfrom(soap);;
    }       
    return soap;
  }
  
  /**
   * Oracle XMLElement instances are printed by XMLPrintDriver. Other DOM elements go through an
   * identity Transformer that keeps the XML declaration. Anything that is not a DOM Element is
   * rejected. Both paths write into one byte buffer, which is decoded as UTF-8.
   */
  private String toString(SOAPElement input) throws RemoteException{
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String str=null;
        if (input instanceof XMLElement) {            
            XMLPrintDriver printDriver = new XMLPrintDriver(out);
            try {
                printDriver.printElement((XMLElement)input);
                printDriver.flush();
                printDriver.close();
            } catch (IOException e) {
                throw new RemoteException("Cannot write SAAJ SOAPElement into String: "+e);
            }
            
            
        } else if (input instanceof Element) {
          {
                Element elem = (Element)input;
                try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                StreamResult result = new StreamResult(out);
                    transformer.transform(new DOMSource(elem), result);
                    out.flush();
                    out.close();
            } catch(Exception e) {
                throw new RemoteException("Cannot write SAAJ SOAPElement into String: "+e);
            }
          }
        } else {
          throw new RemoteException("SAAJ SOAPElement is not compatible with org.w3c.dom.Element");
        }
        byte[] bytes = out.toByteArray();
        try {
            str = (bytes==null)?"":new String(bytes, "UTF-8");
        } catch (IOException e) {
            throw new RemoteException("Cannot write SAAJ SOAPElement into String: "+e);
        }
        // Strips a leading declaration so the result is a bare fragment, e.g. "<?xml
        // version=\"1.0\"?><a/>" becomes "<a/>".
        if(str.startsWith("<?xml version=")){
            str = str.substring(str.indexOf("?>")+2, str.length());
        }
        return str;
  }
  
  /**
   * Received non-String objects, including null, are returned as they are through the cast. A
   * String fragment such as "<a>1</a>" is wrapped into "<env:Envelope
   * ...><env:Body><a>1</a></env:Body></env:Envelope>" and parsed, and element a is returned. The
   * result is null when the Body has no element child.
   */
  private SOAPElement transfrom(Serializable serializable) throws RemoteException {
      
      if(!(serializable instanceof String)){
          return (SOAPElement)serializable;
      }
        String str = (String)serializable;
        // The declaration must go, because inside the dummy body it would make the envelope
        // unparsable.
        if(str.startsWith("<?xml version=")){
            str = str.substring(str.indexOf("?>")+2, str.length());
        }
        if(messageFactory==null){
            try {
                messageFactory = MessageFactory.newInstance();
            } catch (SOAPException e1) {
                throw new RemoteException("Cannot create SAAJ SOAPElement from String. Exception: "+e1, e1);
            }
        }
        SOAPMessage soap;
        MimeHeaders headers = new MimeHeaders();
        headers.addHeader("Content-Type", "text/xml; charset=\"utf-8\"");
        // wrap the fragment in a dummy envelope so SAAJ can parse it
        String soapString = DUMMY_ENV_HEAD+ str+ DUMMY_ENV_TAIL;
        ByteArrayInputStream soapInput = null;
        try {
            soapInput = new ByteArrayInputStream(soapString.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RemoteException("Cannot create SAAJ SOAPElement from String: "+str, e);
        }
        SOAPElement ret = null;
        try {
            soap = messageFactory.createMessage(headers, soapInput);
            Iterator itr = soap.getSOAPBody().getChildElements();
            // Stops at the first SOAPElement child and skips text or other nodes before it.
            while(itr.hasNext() && ret==null){
                Object obj = itr.next();
                if(obj instanceof SOAPElement){
                    ret = (SOAPElement)obj;
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
            throw new RemoteException("Cannot create SAAJ SOAPElement from String: "+str, e);
        }
    return ret;
    }
  
  /**
   * Each call opens its own connection and a non-transacted AUTO_ACKNOWLEDGE session, so no JMS
   * resources stay open between calls. Every failure, including a missing factory or queue, ends
   * as a RemoteException holding only the exception's text.
   */
  private void sendToQueue(OracleJmsProperties inputHeader, Serializable input) throws RemoteException {
    if (m_sendConnFactory == null) {
      throw new RemoteException("Unable to locate JMS Resource: "+m_sendFactoryName);
    }
    if (m_sendQueue == null) {
      throw new  RemoteException("Unable to locate JMS Resource: "+m_sendQueueName);
    }
    
    QueueConnection connection = null;    
    QueueSession session = null;    
    QueueSender sender=null;
    Message message = null;
    try {
      connection = ((QueueConnectionFactory)m_sendConnFactory).createQueueConnection();
      connection.start();
      session = connection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
      sender = session.createSender(m_sendQueue);
      // QoS goes on the sender, and processInputHeader also copies it into the message headers
      // before the payload is set.
      applyQoS(sender);
      message = session.createObjectMessage();    
      processInputHeader (inputHeader,message);
      ((ObjectMessage)message).setObject(input);
      sender.send (message);
    } catch (Exception ex) {
        throw new RemoteException(ex.toString());
    }finally {
      try {
          // The nested finally closes the connection even when closing the session throws.
          try {
            if (session != null) {
              session.close();
            }
          } finally {
            if (connection != null) {
              connection.close();
            }
          }
      }  
      catch (Exception ex) {
        throw new RemoteException(ex.toString());
      }
    }      
  }

  /**
   * Mirrors sendToQueue but consumes one message, waiting up to m_receiveTimeOut milliseconds.
   */
  private Serializable receiveFromQueue(OracleJmsPropertiesHolder outputHeader) throws RemoteException {
    if (m_receiveConnFactory == null) {
      throw new RemoteException("Unable to locate JMS Resource: "+m_receiveFactoryName);
    }
    if (m_receiveQueue == null) {
      throw new  RemoteException("Unable to locate JMS Resource: "+m_receiveQueueName);
    }

    QueueConnection connection = null;    
    QueueSession session = null;    
    QueueReceiver receiver = null;
    Message message = null;;
    Serializable result = null;
    try {
      connection = ((QueueConnectionFactory)m_receiveConnFactory).createQueueConnection();
      connection.start();
      session = connection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
      receiver = session.createReceiver(m_receiveQueue);
      message = receiver.receive(m_receiveTimeOut);
      if (message == null) {        
        // This RemoteException is caught by the catch below and rewrapped, so the caller sees its
        // toString text as the message.
        throw new RemoteException("Receive operation timed out!");
      }
      // The header holder is filled before the message type is checked, so it is set even when an
      // unsupported message type then causes a throw.
      processOuputHeader (outputHeader,message);
      if (message instanceof ObjectMessage) {
        result = ((ObjectMessage)message).getObject();
      } else {
        throw new RemoteException("Unsupported Message Type received!");
      }
    } catch (Exception ex) {
        throw new RemoteException(ex.toString());
    } finally {
      try {
          try {
            if (session != null) {
              session.close();
            }
          } finally {
            if (connection != null) {
              connection.close();
            }
          }
      }  
      catch (Exception ex) {
        throw new RemoteException(ex.toString());
      }
    }
    return result;
  }

  /**
   * Topic counterpart of sendToQueue, with the same connection-per-call lifecycle and exception
   * wrapping.
   */
  private void sendToTopic(OracleJmsProperties inputHeader, Serializable input) throws RemoteException {
    if (m_sendConnFactory == null) {
      throw new RemoteException("Unable to locate JMS Resource: "+m_sendFactoryName);
    }
    if (m_sendTopic == null) {
      throw new  RemoteException("Unable to locate JMS Resource: "+m_sendTopicName);
    }
    
    TopicConnection connection = null;    
    TopicSession session = null;    
    TopicPublisher publisher=null;
    Message message = null;
    try {
      connection = ((TopicConnectionFactory)m_sendConnFactory).createTopicConnection();
      connection.start();
      session = connection.createTopicSession(false,TopicSession.AUTO_ACKNOWLEDGE);
      publisher = session.createPublisher(m_sendTopic);
      applyQoS(publisher);
      message = session.createObjectMessage();    
      processInputHeader (inputHeader,message);
      ((ObjectMessage)message).setObject(input);
      publisher.publish(message);
    } catch (Exception ex) {
        throw new RemoteException(ex.toString());
    } finally {
      try {
          try {
            if (session != null) {
              session.close();
            }
          } finally {
            if (connection != null) {
              connection.close();
            }
          }
      }  
      catch (Exception ex) {
        throw new RemoteException(ex.toString());
      }
    }      
  }

  /**
   * Topic counterpart of receiveFromQueue.
   */
  private Serializable receiveFromTopic(OracleJmsPropertiesHolder outputHeader) throws RemoteException {
    if (m_receiveConnFactory == null) {
      throw new RemoteException("Unable to locate JMS Resource: "+m_receiveFactoryName);
    }
    if (m_receiveTopic == null) {
      throw new  RemoteException("Unable to locate JMS Resource: "+m_receiveTopicName);
    }

    
    
    TopicConnection connection = null;    
    TopicSession session = null;    
    TopicSubscriber subscriber = null;
    Message message = null;
    Serializable result = null;
    
    try {
      connection = ((TopicConnectionFactory)m_receiveConnFactory).createTopicConnection();
      connection.start();
      session = connection.createTopicSession(false,TopicSession.AUTO_ACKNOWLEDGE);
      // Without a subscription name, a non-durable subscriber is created inside this call and only
      // sees messages published while it exists. With a name, a durable subscription also keeps
      // messages published between calls.
      if ((m_topicSubscriptionName == null)) {
        subscriber = session.createSubscriber(m_receiveTopic );
      } else {
        subscriber = session.createDurableSubscriber(m_receiveTopic, m_topicSubscriptionName);
      }
      
      message = subscriber.receive(m_receiveTimeOut); 
      if (message == null) {        
        throw new RemoteException("Receive operation timed out!");  
      }  
      processOuputHeader (outputHeader,message);
      if (message instanceof ObjectMessage) {
        result = ((ObjectMessage)message).getObject();
      } else {
        throw new RemoteException("Unsupported Message Type received!");
      }
    } catch (Exception ex) {
        throw new RemoteException(ex.toString());
    } finally {
      try {
          try {
            if (session != null) {
              session.close();
            }
          } finally {
            if (connection != null) {
              connection.close();
            }
          }
      }  
      catch (Exception ex) {
        throw new RemoteException(ex.toString());
      }
    }
    return result;
  }


  /**
   * Sets producer-level defaults for delivery mode, priority and time-to-live in milliseconds,
   * skipping settings still at NOT_SET.
   */
  private void applyQoS (MessageProducer producer) throws JMSException {
    if (m_deliveryMode != NOT_SET) {
      producer.setDeliveryMode (m_deliveryMode);
    }
    if (m_priority != NOT_SET) {
      producer.setPriority (m_priority);
    }
    if (m_expiration != NOT_SET) {
      producer.setTimeToLive (m_expiration);
    }
  }

  /**
   * Copies configured QoS and the JMS type into the message. It then copies the caller's message
   * id and correlation id, which may be null, and sets the reply-to destination. A reply-to
   * factory in the caller's header takes precedence over the configured reply-to settings.
   */
  private void processInputHeader (OracleJmsProperties inputHeader, javax.jms.Message m) throws JMSException, NamingException {

    if ( m_deliveryMode != NOT_SET) {
      m.setJMSDeliveryMode (m_deliveryMode);
    }
    if ( m_priority != NOT_SET) {
      m.setJMSPriority (m_priority);
    }    
    if (m_expiration != NOT_SET) {
      m.setJMSExpiration (m_expiration);
    }
    if (m_messageJmsType != null) {
      m.setJMSType(m_messageJmsType);
    }

    String factoryName = null;
    if (inputHeader != null) {
      m.setJMSMessageID(inputHeader.getMessageId());
      m.setJMSCorrelationID(inputHeader.getCorrelationId());
      if (inputHeader.getReplyToDestination() != null) {
        factoryName = inputHeader.getReplyToDestination().getFactory();
      }
    }
    
    if (factoryName != null) {
      m.setStringProperty(JMS_OC4J_REPLY_TO_FACTORY_NAME, factoryName);
      String queueName = null;    
      String topicName = null;    
      if (inputHeader != null && inputHeader.getReplyToDestination() != null) {
        String type = inputHeader.getReplyToDestination().getType();
        if (valid (type)) {
          // A type of "queue" in any letter case selects a queue. Any other non-blank type is
          // treated as a topic, and a blank type sets the factory property but no reply-to
          // destination.
          if (type.equalsIgnoreCase("queue")) {
            queueName = inputHeader.getReplyToDestination().getName();
          } else {
            topicName = inputHeader.getReplyToDestination().getName();
          }
        }
      }    
      if (valid (queueName)) {
        // The caller's destination name is resolved through the same java:comp/env prefix, so
        // m_contxt must already be initialized, which send ensures.
        Queue replyToQueue = (Queue) m_contxt.lookup("java:comp/env/"+queueName);  
        m.setJMSReplyTo(replyToQueue);
      } else if (valid (topicName)) {
        Topic replyToTopic = (Topic) m_contxt.lookup("java:comp/env/"+topicName);  
        m.setJMSReplyTo(replyToTopic);
      } 
    } else {
      // Without a caller factory, the configured reply-to is used, and a configured topic name
      // takes precedence over the queue.
      if (m_replyToFactoryName != null) {
        Destination d = null;
        if (m_replyToTopicName != null) {
          d = m_replyToTopic;
        } else {
          d = m_replyToQueue;
        }
        
       m.setJMSReplyTo(d);
       m.setStringProperty(JMS_OC4J_REPLY_TO_FACTORY_NAME, m_replyToFactoryName);
      }
    }
  }


  /**
   * Builds a new OracleJmsProperties from the received message instead of updating the caller's
   * object. Id and correlation id are copied only when non-null. A reply-to destination is
   * reported only when the factory property is present, with type "Queue" or "Topic" and the
   * destination's own name.
   */
  private void processOuputHeader (OracleJmsPropertiesHolder outputHeader, Message message)  throws RemoteException {
    String msgId = null;
    String corrId = null;
    String factoryName = null;

    OracleJmsProperties header = new OracleJmsProperties();
    
    try {
    msgId = message.getJMSMessageID();
    if (msgId != null) {
      header.setMessageId(msgId);
    }
    corrId = message.getJMSCorrelationID();
    if (corrId != null) {
      header.setCorrelationId(corrId);
    }
    factoryName = (String) message.getStringProperty(JMS_OC4J_REPLY_TO_FACTORY_NAME);
    if (factoryName != null) {
      ReplyToDestination replyTo = new ReplyToDestination();
      replyTo.setFactory(factoryName);
      Destination d = (Destination)message.getJMSReplyTo();
      // If getJMSReplyTo is null, neither branch runs and the reply-to carries only the factory
      // name.
      if (d instanceof Queue) {
        replyTo.setType("Queue");
        replyTo.setName(((Queue)d).getQueueName());
      } 
      if (d instanceof Topic) {
        replyTo.setType("Topic");
        replyTo.setName(((Topic)d).getTopicName());
      } 
      header.setReplyToDestination(replyTo);
    }
    } catch (Exception se) {
      throw new RemoteException(se.toString());
    }
    // A null holder is allowed; the header is then built and discarded.
    if (outputHeader != null)
      outputHeader.value = header;
  }



}
