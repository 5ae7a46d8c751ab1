package oracle.j2ee.ws.reliability;

/**
 * Identifiers for the messages of the reliability group.
 */
public interface ReliabilityMessageID {

    /**
     * Start of message identifiers.
     */
    public final static String MESSAGE_PREFIX = "OWS-25";

    /**
     * First entry of each bundle: marks it as a log message bundle of this group.
     */
    public final static Object[] OJDL_MARKER_CONTENTS = {"OJDL_MARKER", "oracle.webservices.reliability"};

    /**
     * No listener was configured for the client.
     */
    public final static String MSG_RELIABILITY_CLIENTFACTORY_NO_PORT = "OWS-25001";

    /**
     * The Reliability Client Factory started the listener.
     */
    public final static String MSG_RELIABILITY_CLIENTFACTORY_LISTENER_STARTED = "OWS-25002";

    /**
     * The Reliability Client Factory started a server on the
     * indicated port.
     */
    public final static String MSG_RELIABILITY_CLIENTFACTORY_SERVER_STARTED = "OWS-25003";

    /**
     * The ack/fault listener successfully processed a message.
     */
    public final static String MSG_RELIABILITY_HTTP_LISTENER_PROCESSED_MESSAGE = "OWS-25004";

    /**
     * The ack/fault listener is processing a posted message.
     */
    public final static String MSG_RELIABILITY_HTTP_LISTENER_PROCESSING_POST = "OWS-25005";

    /**
     * The ack/fault listener started successfully.
     */
    public final static String MSG_RELIABILITY_HTTP_LISTENER_INITIALIZED = "OWS-25006";

    /**
     * The ack/fault listener was destroyed.
     */
    public final static String MSG_RELIABILITY_HTTP_LISTENER_DESTROYED = "OWS-25007";

    /**
     * The reliability handler eliminated a duplicate message.
     */
    public final static String MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE = "OWS-25008";

    /**
     * The reliability handler is storing a new reliable message.
     */
    public final static String MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE = "OWS-25009";

    /**
     * The reliability handler was initialized.
     */
    public final static String MSG_RELIABILITY_HANDLER_INIT = "OWS-25010";

    /**
     * The reliability handler was destroyed.
     */
    public final static String MSG_RELIABILITY_HANDLER_DESTROY = "OWS-25011";

    /**
     * The reliability client's initialization failed.
     */
    public final static String RELIABILITY_CLIENT_ERR_INIT = "OWS-25012";

    /**
     * Message responses were not processed.
     */
    public final static String RELIABILITY_CLIENT_ERR_RESPONSE = "OWS-25013";

    /**
     * An http server started on the indicated port.
     */
    public final static String MSG_RELIABILITY_HTTP_SERVER_STARTED = "OWS-25014";

    /**
     * An http server was stopped.
     */
    public final static String MSG_RELIABILITY_HTTP_SERVER_WENT_AWAY = "OWS-25015";

    /**
     * An error occurred in the http server.
     */
    public final static String MSG_RELIABILITY_HTTP_SERVER_ERROR = "OWS-25016";

    /**
     * The ordering processing is about to start for a particular message.
     */
    public final static String MSG_RELIABILITY_SCHEDULER_ORDERING_PROCESSING_UNORDERED = "OWS-25017";

    /**
     * The ordering processing is setting a fault code on a particular message.
     */
    public final static String MSG_RELIABILITY_SCHEDULER_ORDERING_SETTING_FAULT = "OWS-25018";

    /**
     * An unexpected error occurred during ordering processing.
     */
    public final static String MSG_RELIABILITY_SCHEDULER_ORDERING_ERROR = "OWS-25019";

    /**
     * An unexpected error occurred during the ack/Fault processing.
     */
    public final static String MSG_RELIABILITY_SCHEDULER_ACKFAULT_ERROR = "OWS-25020";

    /**
     * An unexpected error occurred during the retry processing.
     */
    public final static String MSG_RELIABILITY_SCHEDULER_RETRY_ERROR = "OWS-25021";

}
