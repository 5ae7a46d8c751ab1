/*
 * Shared string keys for endpoint configuration, read by the implementors in this package from a
 * WebServiceEndpoint's implementor parameter map, such as the data source and EJB JNDI names. Each
 * value is a compile-time constant, so classes that use it copy the literal into their own
 * bytecode, and changing a value means recompiling those classes too.
 */
package oracle.j2ee.ws.server;

/**
 * Constants used by the J2EE web service server.
 */
public class J2EEServerConstants
{
    /**
     * J2EESessionDatabaseImplementor reads this key and prefixes its value with java:comp/env/ to
     * find the DataSource.
     */
    public static final String STORED_PROCEDURE_DB_JNDI_NAME = "databaseJndiName";
    /**
     * J2EEStatelessSessionEJBImplementor reads this key; a value with or without a leading slash
     * resolves under java:comp/env.
     */
    public static final String EJB_JNDI_NAME                 = "ejbJndiName";
    
    /**
     * These three values match the standard CORBA ORB initialization argument names.
     */
    public static final String CORBA_ORB_INITIAL_HOST = "ORBInitialHost";
    public static final String CORBA_ORB_INITIAL_PORT = "ORBInitialPort";
    public static final String CORBA_ORB_INIT_REF     = "ORBInitRef";
    public static final String CORBA_NAME_URL         = "corbanameURL";
    public static final String CORBA_OBJECT_PATH      = "corbaObjectPath";
    
    /* Resource references for the connection factory and destinations used when sending. */
    public static final String SEND_FACTORY_NAME_PROP        = "send-connection-factory-resource-ref";
    /**
     * Send, receive and reply-to settings each come as a triple: one connection factory plus a
     * queue or a topic reference.
     */
    public static final String SEND_QUEUE_RESOURCE_REF_PROP  = "send-queue-resource-ref";
    public static final String SEND_TOPIC_RESOURCE_REF_PROP  = "send-topic-resource-ref";

    public static final String RECEIVE_FACTORY_NAME_PROP        = "receive-connection-factory-resource-ref";
    public static final String RECEIVE_QUEUE_RESOURCE_REF_PROP  = "receive-queue-resource-ref";
    public static final String RECEIVE_TOPIC_RESOURCE_REF_PROP  = "receive-topic-resource-ref";

    /* Resource references for the connection factory and destinations used for a reply. */
    public static final String REPLY_TO_FACTORY_NAME_PROP        = "reply-to-connection-factory-resource-ref";
    public static final String REPLY_TO_QUEUE_RESOURCE_REF_PROP  = "reply-to-queue-resource-ref";
    public static final String REPLY_TO_TOPIC_RESOURCE_REF_PROP  = "reply-to-topic-resource-ref";

    /**
     * These values all carry a jms- prefix except the subscription name and the receive timeout.
     */
    public static final String TOPIC_SUBSCRIPTION_NAME       = "topic-subscription-name";
    public static final String RECEIVE_TIMEOUT               = "receive-timeout";
    public static final String DELIVERY_MODE                 = "jms-delivery-mode";
    public static final String PRIORITY                      = "jms-priority";
    public static final String EXPIRATION                    = "jms-expiration";
    public static final String MESSAGE_TYPE                  = "jms-message-type";    
    
    public static final String NO_DATABINDING_CLASS          = "no-databinding-class";    
    
    // constants for policies and policy configurations
    public static final String AUTH_PRINCIPAL                = "oracle.security.wss.authuser";
    
    // place holder constants for run time deployment
    public static final String SCHEME_HOST_PORT_AND_CONTEXT_TO_REPLACE = "${oracle.scheme.host.port.and.context}";
}
