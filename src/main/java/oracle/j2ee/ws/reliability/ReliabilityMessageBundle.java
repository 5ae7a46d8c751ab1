package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * The resource bundle for the Reliability messages (default language).
 */
public class ReliabilityMessageBundle extends LogMessageBundle implements ReliabilityMessageID {
    static final Object[][] contents = {
            OJDL_MARKER_CONTENTS,
            {MSG_RELIABILITY_CLIENTFACTORY_NO_PORT, "No listener is configured for this client"},
            {MSG_RELIABILITY_CLIENTFACTORY_LISTENER_STARTED, "The client started the listener"},
            {MSG_RELIABILITY_CLIENTFACTORY_SERVER_STARTED, "The client started a server on port: {0}"},
            {MSG_RELIABILITY_HTTP_LISTENER_PROCESSED_MESSAGE, "The ack/fault listener processed a message."},
            {MSG_RELIABILITY_HTTP_LISTENER_PROCESSING_POST, "The ack/fault listener is processing a posted message."},
            {MSG_RELIABILITY_HTTP_LISTENER_INITIALIZED, "The ack/fault listener was initialized."},
            {MSG_RELIABILITY_HTTP_LISTENER_DESTROYED, "The ack/fault listener was destroyed."},
            {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE, "A duplicate message was dropped"},
            {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE, "Storing a new reliable message {0}"},
            {MSG_RELIABILITY_HANDLER_INIT, "The reliability interceptor was initialized"},
            {MSG_RELIABILITY_HANDLER_DESTROY, "The reliability interceptor was destroyed"},
            {RELIABILITY_CLIENT_ERR_INIT, "The reliability client failed to initialize."},
            {RELIABILITY_CLIENT_ERR_RESPONSE, "The reliability client could not process the response."},
            {MSG_RELIABILITY_HTTP_SERVER_STARTED, "An http server started on port: {0}."},
            {MSG_RELIABILITY_HTTP_SERVER_WENT_AWAY, "The http server stopped."},
            {MSG_RELIABILITY_HTTP_SERVER_ERROR, "Error in the http server: {0}."},
            {MSG_RELIABILITY_SCHEDULER_ORDERING_PROCESSING_UNORDERED, "The message ordering task is processing a message for: {0}"},
            {MSG_RELIABILITY_SCHEDULER_ORDERING_SETTING_FAULT, "The message ordering task is setting a fault code on the message: {0}"},
            {MSG_RELIABILITY_SCHEDULER_ORDERING_ERROR, "An error occurred while ordering messages: {0}"},
            {MSG_RELIABILITY_SCHEDULER_ACKFAULT_ERROR, "An error occurred in the ack/fault task: {0}"},
            {MSG_RELIABILITY_SCHEDULER_RETRY_ERROR, "An error occurred in the retry task: {0}"},
    };

    protected Object[][] getContents() {
        return contents;
    }
}
