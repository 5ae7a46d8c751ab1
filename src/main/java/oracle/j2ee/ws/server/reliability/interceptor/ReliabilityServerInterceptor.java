/*
 * Reads WS-Reliability headers on incoming SOAP requests, records reliable messages in a
 * reliability store, and shapes the reply: acknowledgements, poll responses or reliability faults.
 * handleRequest parses and optionally validates the headers, detects duplicates, persists message
 * and group records, and returns false when the service should not be invoked. handleResponse and
 * handleFault run after the service call: they mark stored records processed, insert synchronous
 * acknowledgements, answer poll requests and build or store fault acknowledgements. Between these
 * phases, state travels in message-context properties: the parsed headers, the SOAP version, a
 * pivot flag and a fault code. init must run first; it starts the scheduled tasks that destroy
 * later cancels.
 */
package oracle.j2ee.ws.server.reliability.interceptor;

import com.dorbevel.server.ContextContainer;
import com.dorbevel.server.ThreadState;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.ExpiryTime;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.PollRequest;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.ReliabilityException;
import oracle.j2ee.ws.common.reliability.ReliabilityHeaders;
import oracle.j2ee.ws.common.reliability.ReliabilityUtils;
import oracle.j2ee.ws.common.reliability.ReplyPattern;
import oracle.j2ee.ws.common.reliability.ReplyTo;
import oracle.j2ee.ws.common.reliability.Request;
import oracle.j2ee.ws.common.reliability.Response;
import oracle.j2ee.ws.common.reliability.SequenceNumber;
import oracle.j2ee.ws.common.reliability.Timestamp;
import oracle.j2ee.ws.common.reliability.interceptor.ReliabilityBaseInterceptor;
import oracle.j2ee.ws.common.reliability.scheduler.CleanUpTask;
import oracle.j2ee.ws.common.reliability.scheduler.Scheduler;
import oracle.j2ee.ws.common.reliability.store.DuplicateIdInStoreException;
import oracle.j2ee.ws.common.reliability.store.GroupHolder;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStoreException;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStoreFactory;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.reliability.scheduler.AckFaultTask;
import oracle.j2ee.ws.server.reliability.scheduler.MessageOrderingTask;
import oracle.webservices.soap.VersionedMessageFactory;

/**
 * Interceptor for adding and processing the WS-Reliability
 * Psuedo SOAP Headers
 */
public class ReliabilityServerInterceptor extends ReliabilityBaseInterceptor {

    /**
     * Reference to Port Configuration
     */
    ReliabilityServerPortConfig portConfig;

    /**
     * Scheduler for Reliability Tasks
     */
    Scheduler scheduler;

    /**
     * Initialize the Reliability Interceptor
     *
     * @param hi handler info whose config holds the web services processor
     */
    public void init(HandlerInfo hi) {
        // The base class is initialised first, and the port configuration it exposes is cast to
        // the server-side type, so any other configuration type fails here with
        // ClassCastException.
        super.init(hi);
        portConfig = (ReliabilityServerPortConfig) getPortConfig();
        //Acquire a hold on the Reliability Store
        ReliabilityStore store = null;
        // The store is acquired even when tasks are disabled, so a bad store configuration always
        // aborts initialisation; the checked exception is wrapped because init cannot declare it.
        try {
            store = getReliabilityStore();
        } catch (ReliabilityException re) {
            // you cannot do much else
            throw new RuntimeException("Could not acquire a store", re);
        }

        // When tasks are disabled, scheduler stays null, which is why destroy checks it before
        // cancelling.
        if (!portConfig.isConfigNoTasks()) {
            scheduler = new Scheduler();

            // Configured intervals are in seconds and become milliseconds through the long
            // literal, e.g. an ack interval of 30 gives 30000 ms; multiplying as long avoids int
            // overflow for large settings.
            scheduler.schedule(new AckFaultTask(
                portConfig.getAckInterval() * 1000L,
                store));
            // The cleanup task gets both its period and the maximum record age in milliseconds,
            // e.g. a max age of 3600 becomes 3,600,000 ms.
            scheduler.schedule(new CleanUpTask(
                portConfig.getCleanupInterval() * 1000L,
                store,
                portConfig.getMaxAge() * 1000L));

            // The ordering task is handed the processor from the handler config and the context
            // container of the thread running init, both captured as they are at this moment.
            WebServiceProcessor processor = (WebServiceProcessor) hi.getHandlerConfig().get("oracle.j2ee.ws.mgmt.interceptor.processor");
            ContextContainer current = ThreadState.getCurrentState().getContextContainer();
            scheduler.schedule(new MessageOrderingTask(
                portConfig.getOrderInterval() * 1000L,
                store,
                processor,
                current));
        }
    }

    /**
     * Get the reliability store to use
     */
    protected ReliabilityStore getReliabilityStore()
        throws ReliabilityException
    {
        // The store name comes from the store properties and the type from the port config; the
        // same properties also go to the factory.
        Properties storeProps = portConfig.getStoreProperties();
        String storeName = storeProps.getProperty("oracle.ws.reliability.store-name");
        String storeType = portConfig.getStoreType();

        // Each call asks the default factory again; the request, response and fault paths call
        // this per message rather than keeping a reference.
        ReliabilityStoreFactory storeFactory = ReliabilityStoreFactory.getDefault();
        return storeFactory.getReliabilityStore(storeName, storeType, storeProps);
    }

    /**
     * Both header names are in the SOAP 1.1 WS-Reliability namespace; getHeaders returns this
     * shared array directly, without copying it.
     */
    private static final QName HEADERS[] = new QName[] {
        new QName("http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1", "PollRequest"),
        new QName("http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1", "Request")};

    /**
     * Returns a list of SOAP headers QNames that this handler
     * processes
     */
    public QName[] getHeaders() {
        return HEADERS;
    }

    /**
     * Cleanup any resources on destroy
     */
    public void destroy() {
        // The base class is torn down before the scheduled tasks are cancelled.
        super.destroy();
        // no scheduler exists when the port is configured without tasks
        if (scheduler != null) {
            scheduler.cancel();
        }
    }

    /**
     * Processing any Reliability headers.
     * If it detects any <code>ws-reliability</code> headers, it process
     * the header and acts appropriately. If a <code>Fault</code> is
     * already present, it returns without processing.
     */
    public boolean handleRequest(InterceptorMessageContext mc) {

        // Returning true lets the chain continue without touching the store or the context
        // properties.
        if (hasFault(mc)) {
            return (true); // someone already faulted
        }

        // Only the exact string "true" skips reliability processing; any other value, or none, is
        // processed normally.
        String ignore = (String)mc.getProperty("oracle.ws.reliability.ignore.message");
        if (ignore != null && ignore.equals("true")) {
            return true;
        }

        // The operation config decides whether duplicate elimination or guaranteed delivery is
        // mandatory for this operation, which drives the faults thrown below.
        ReliabilityServerOperationConfig operConfig =
            (ReliabilityServerOperationConfig) getOperationConfig();
        // Get the SOAP Message
        SOAPMessage message = mc.getMessage();

        //parse the headers from the message
        ReliabilityHeaders rsHeaders = null;
        // Any failure while reading the envelope or header becomes a SOAP fault exception thrown
        // out of the handler.
        try {
            SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
            SOAPHeader header = envelope.getHeader();
            rsHeaders = new ReliabilityHeaders(envelope, header);
        } catch (SOAPException e) {
            throw createSOAPFaultException(mc, "Exception in processing headers");
        }

        // Validation runs only when the port enables it, and it runs before the SOAP version
        // property is stored, so fault messages built on this path fall back to SOAP 1.1.
        // handleReliabilityFault may itself throw; if it returns, pivot TRUE and the stored
        // headers let handleResponse skip marking the message processed and rebuild the fault
        // reply.
        if (portConfig.isValidation()) {
            try {
                rsHeaders.validate();
            } catch (ReliabilityException e) {
                handleReliabilityFault(mc, e, rsHeaders.getRequest());
                mc.setProperty(
                    "oracle.ws.reliability.pivot",
                    java.lang.Boolean.TRUE);
                mc.setProperty(
                    "oracle.ws.reliability.reliability-headers", rsHeaders);
                return false;
            }
        }

        // Without a Request header, a message that has no poll request either passes through
        // unchanged, unless the operation demands reliability. A poll request returns false so the
        // service is not invoked and handleResponse builds the poll response.
        Request request = rsHeaders.getRequest();
        if (request == null) {
            // may be a poll request
            PollRequest pollRequest = rsHeaders.getPollRequest();
            if (pollRequest == null) {
                if (operConfig.isDuplicateEliminationRequired() ||
                    operConfig.isGuaranteedDeliveryRequired()) {

                    throw createSOAPFaultException(mc,
                                                   "Request not processed: Message does not contain required WS-Reliability headers");
                }
                return true;
            }

            // The version is taken from the Content-Type, so later replies are created in the same
            // SOAP version as the poll.
            mc.setProperty("oracle.ws.reliability.soap.version", getSOAPVersion(message));
            mc.setProperty("oracle.ws.reliability.reliability-headers", rsHeaders);
            return false;
        }

        // Stored before any store work so that every later exit, including fault paths, finds the
        // headers and the version.
        mc.setProperty("oracle.ws.reliability.soap.version", getSOAPVersion(message));
        mc.setProperty("oracle.ws.reliability.reliability-headers", rsHeaders);

        MessageId msgId = request.getMessageId();
        GroupId gid = msgId.getGroupId();
        SequenceNumber sn = msgId.getSequenceNumber();

        MessageHolder mHolder = null;
        ReliabilityStore store = null;
        // The store is only touched when the sender asked for acknowledgement or duplicate
        // elimination; otherwise the else branch decides whether the message is acceptable at all.
        if (request.needsAcknowledgment() || request.needsDuplicateElimination()) {
            try {
                store = getReliabilityStore();

                // Duplicates are detected by message ID already being in the store; a duplicate
                // returns false with pivot TRUE and a cleared message, so the service is not
                // called again.
                if (request.needsDuplicateElimination()) {
                    boolean isDup = store.hasMessageHolder(msgId);
                    if (isDup) {
                        setPivotForDuplicate(mc, store, msgId, request);
                        return false;
                    }
                }
                else if (operConfig.isDuplicateEliminationRequired()) {
                    throw createSOAPFaultException(mc, "This operation requires Duplicate elimination headers");
                }

                // got a new non-duplicate message
                String endpointAddress = (String)mc.getProperty("oracle.j2ee.ws.runtime.endpoint-url");
                ReplyPattern replyPattern = request.getReplyPattern();

                // The holder starts with status NEW and carries the full request, its expiry and
                // reply pattern, and the endpoint URL from the context.
                mHolder = createMessageHolder(msgId,
                                              mc,
                                              endpointAddress,
                                              gid,
                                              sn,
                                              message,
                                              request.getExpiryTime(),
                                              replyPattern);
                if (request.needsAcknowledgment()) {

                    // The ack status follows the reply pattern; for the Response pattern
                    // getAckStatus also sets the OneWayAck property on the context.
                    AckStatus ackStatus = getAckStatus(replyPattern, mc);
                    mHolder.setAckStatus(ackStatus);
                    ReplyTo replyTo = replyPattern.getReplyTo();
                    URL replyToURL = null;
                    if (replyTo != null) {
                        replyToURL = replyTo.toURL();
                        mHolder.setReplyToURL(replyToURL);
                    }
                    // Marked PROCESSING before it is persisted, so the stored record shows the
                    // message as in progress while the service runs.
                    mHolder.setProcessStatus(ProcessStatus.PROCESSING);
                    //persist the message to store
                    store.addMessageHolder(mHolder);

                    // A group record is created only for the first message seen for this group ID;
                    // a concurrent add by another request is ignored by the catch below and
                    // treated as if the group already existed.
                    GroupHolder gHolder = store.getGroupHolder(gid);
                    if (gHolder == null) {
                        String target = (String)mc.getProperty("oracle.j2ee.ws.runtime.url-pattern");
                        gHolder = createGroupHolder(gid,
                                                    target,
                                                    replyToURL,
                                                    sn);
                        try {
                            store.addGroupHolder(gHolder);
                        } catch (Exception e) {
                            //take it as a duplicate
                        }
                    }

                    // Ordered messages are not delivered now: the holder goes back to NEW in the
                    // store, and the message and headers are cleared so the later phases of this
                    // call find nothing to act on.
                    if (request.needsMessageOrdering()) {
                        //set status as new
                        mHolder.setProcessStatus(ProcessStatus.NEW);
                        store.updateMessageHolder(mHolder);
                        mc.setMessage(null);
                        mc.setProperty("oracle.ws.reliability.reliability-headers", null);
                        return false;
                    }
                }
                else if (operConfig.isGuaranteedDeliveryRequired()) {
                    throw createSOAPFaultException(mc, "This operation requires Guaranteed delivery headers");
                }
                // mHolder is always set here, because this line is only reached after
                // createMessageHolder succeeded.
                ServerMessages.fineMsgReliabilityHandlerNewReliableMessage(mHolder.getMessageId()
                );
            } catch (ReliabilityException re) {
                handleReliabilityFault(mc, re, request);
                mc.setProperty("oracle.ws.reliability.pivot", java.lang.Boolean.TRUE);
                return false;
            } catch (ReliabilityStoreException rse) {
                if (rse instanceof DuplicateIdInStoreException) {
                    try {
                        setPivotForDuplicate(mc, store, msgId, request);
                    } catch (ReliabilityStoreException rse1) {
                        // Check if Message ID race condition encountered
                    }
                    return false;
                }
                // Any other store failure rejects the request, because an unpersisted reliable
                // message could not be acknowledged honestly.
                throw createSOAPFaultException(mc, "Request not processed: Message could not be persisted");
            }
        }
        else {
            // The sender asked for neither acknowledgement nor duplicate elimination, which is
            // only allowed when the operation requires neither.
            if (operConfig.isDuplicateEliminationRequired() ||
                operConfig.isGuaranteedDeliveryRequired()) {
                throw createSOAPFaultException(mc, "Non-Reliable Message");
            }
        }
        // Pivot FALSE tells handleResponse that the service ran, so the stored record should be
        // marked PROCESSED.
        mc.setProperty("oracle.ws.reliability.pivot", java.lang.Boolean.FALSE);
        return true;
    }

    /**
     * Process the response messages if any. Update processing status etc
     *
     */
    public boolean handleResponse(InterceptorMessageContext mc) {

        // No stored headers means a plain or pure one-way exchange, or an ordered message whose
        // headers were cleared, and nothing is done.
        ReliabilityHeaders rsHeaders = getReliabilityHeaders(mc);
        // it may not be a request/response. Might be a pure oneway
        // and by the time we are here, we might not have any
        // reliabily headers or even ws-reliability headers
        if (rsHeaders == null) {
            return true;
        }

        // check if we got a message to be ignored
        String ignore = (String)mc.getProperty("oracle.ws.reliability.ignore.message");
        if (ignore != null && ignore.equals("true")) {
            return true;
        }

        // A poll request has no Request header, so the response phase only answers the poll.
        Request request = rsHeaders.getRequest();
        if (request == null) {
            PollRequest pollRequest = rsHeaders.getPollRequest();
            if (pollRequest != null) {
                processPollRequest(pollRequest, mc);
            }
            return true;
        }

        // Unless the request phase set pivot TRUE (duplicate or reliability fault), the stored
        // record is marked PROCESSED; any exception from that update is ignored so the reply still
        // goes out.
        if (!isProperty(mc, "oracle.ws.reliability.pivot",
            Boolean.TRUE)) {

            try {
                setMessageAsProcessed(request);
            } catch (Exception ee) {}
        }

        //process the AckStatus
        String faultCode = (String)mc.getProperty("oracle.ws.reliability.fault-code");

        ReplyPattern replyPattern = request.getReplyPattern();
        // The fault reply is rebuilt from the fault code and the property removed, so handleFault
        // does not build it a second time.
        if (faultCode != null && faultCode.length() > 0) {
            try {
                handleFaultCode(replyPattern, mc, faultCode, request);
                mc.removeProperty("oracle.ws.reliability.fault-code");
            } catch (Exception e) {
            }
        }
        else if (!replyPattern.isCallback() &&
            !replyPattern.isPoll()) {
            processSyncResponse(request, mc);
        }

        return true;
    }

    /**
     * handle a fault condition
     */
    private void handleFaultCode(ReplyPattern replyPattern,
                                 InterceptorMessageContext mc,
                                 String faultCode,
                                 Request request)
        throws SOAPException,
               ReliabilityException,
               ReliabilityStoreException
    {
        // set an ACK/Reponse message with a fault on it
        MessageId msgId = request.getMessageId();
        // Without a message ID there is nothing to acknowledge, and the context is left untouched.
        if (msgId != null) {
            // For the Response pattern, the reply is a new message in the request's SOAP version
            // that carries both the reliability fault header and a Client SOAP Fault whose string
            // is the fault code, and it replaces the context message.
            if (replyPattern.isResponse()) {
                //we need to create the message ourselves
                String soapVersion = getSOAPVersion(mc);
                SOAPMessage message = createMessage(soapVersion);
                // create message and call insertFault on it
                ReliabilityUtils.insertFault(message, msgId, faultCode);
                // also add a SOAPFault
                SOAPBody body = message.getSOAPBody();
                SOAPFault fault = body.addFault();
                fault.setFaultCode("Client");
                fault.setFaultString(faultCode);
                fault.setFaultActor("http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1");

                mc.setMessage(message);
            }
            else {
                // this means that the Reply Pattern is a callback
                // or a poll. Store the message as processed
                // and create an ack fault message that will be
                // delivered later

                storeFault(mc, faultCode, request, msgId, replyPattern);
                mc.setMessage(null);
            }
        }
    }

    /**
     * get the SOAP Version
     */
    private String getSOAPVersion(InterceptorMessageContext mc) {
        // Defaults to soap1.1 when the version was never stored, e.g. for a validation fault
        // raised before handleRequest records the version.
        String version = (String)mc.getProperty("oracle.ws.reliability.soap.version");
        if (version == null)
            version = "soap1.1";
        return version;
    }

    /**
     * Process a Reliability related Fault happening on the Server
     * This method may leave the MessageContext modified with the
     * Fault. It might also throw a SOAPFaultException
     */
    private void handleReliabilityFault(InterceptorMessageContext mc,
                                        ReliabilityException re,
                                        Request request)
    {
        // create a suitable fault message
        String faultCode = re.getFaultCode();
        // Ensures a fault code always exists, so handleResponse and handleFault can rely on a
        // non-null value in the context.
        if (faultCode == null) {
            faultCode = "InvalidRequest";  // SHOULDNT Happen
        }

        // Without a Request header there is no message ID to fault against, so the fault is thrown
        // at once and nothing is stored.
        if (request == null) {
            throw createSOAPFaultException(mc, faultCode);
        }
        ReplyPattern replyPattern = request.getReplyPattern();
        // store fault code, so that during interceptor processing
        // we will know that it is a Reliability fault
        mc.setProperty("oracle.ws.reliability.fault-code",faultCode);
        try {
            // Exceptions while building or storing the fault message are ignored; the throw below
            // still happens for callback and poll patterns.
            handleFaultCode(replyPattern, mc, faultCode, request);
        } catch (Exception e) {
        }

        // For callback or poll replies, also throw a fault
        if(replyPattern != null && !replyPattern.isResponse()) {
            throw createSOAPFaultException(mc, faultCode);
        }
    }

    /**
     * Store Fault condition
     */
    private void storeFault(MessageContext mc,
                            String faultCode,
                            Request request,
                            MessageId msgId,
                            ReplyPattern replyPattern)
        throws ReliabilityStoreException,
               ReliabilityException
    {
        // Store Fault like any other message
        ReliabilityStore store = getReliabilityStore();
        GroupId groupId = msgId.getGroupId();
        SequenceNumber sn = msgId.getSequenceNumber();

        GroupHolder gHolder = null;
        // The endpoint address is null for fault records, and the stored message is the current
        // context message, which must not be null because its MIME headers are read.
        MessageHolder mHolder = createMessageHolder(msgId,
                                                    mc,
                                                    null,
                                                    groupId,
                                                    sn,
                                                    ((InterceptorMessageContext) mc).getMessage(),
                                                    request.getExpiryTime(),
                                                    request.getReplyPattern());
        mHolder.setFaultCode(faultCode);
        // Add if we have a ReplyTo to a GroupHolder
        ReplyTo replyTo = replyPattern.getReplyTo();
        // A group record is prepared only when the sender gave a ReplyTo, since that is where the
        // fault acknowledgement must go.
        if (replyTo != null) {
            mHolder.setReplyToURL(replyTo.toURL());;
            gHolder = createGroupHolder(groupId, null, replyTo.toURL(), sn);
        }

        // Only the exact pattern string "Poll" gives NEW_POLL; every other pattern is stored as
        // NEW_ASYNC.
        if (replyPattern.getPattern().equals("Poll")) {
            mHolder.setAckStatus(AckStatus.NEW_POLL);
        }
        else {
            mHolder.setAckStatus(AckStatus.NEW_ASYNC);
        }

        // The record is PROCESSED because no service call is pending; the group record is added
        // only if the store has none for this group, and the message record is added last.
        mHolder.setProcessStatus(ProcessStatus.PROCESSED);
        if(gHolder != null && store.getGroupHolder(groupId) == null)
            store.addGroupHolder(gHolder);
        store.addMessageHolder(mHolder);
    }

    /**
     * Create a MessageHolder
     */
    private
    MessageHolder createMessageHolder(MessageId msgId,
                                      MessageContext mc,
                                      String endpointAddress,
                                      GroupId groupId,
                                      SequenceNumber sn,
                                      SOAPMessage msg,
                                      ExpiryTime etime,
                                      ReplyPattern replyPattern) {

        // Every field comes from the arguments or the context; the status starts as NEW, and
        // callers change it as needed.
        MessageHolder mHolder = createMessageHolder();
        mHolder.setMessageId(msgId);
        mHolder.setTimestamp(new Timestamp());
        mHolder.setURLPattern((String)mc.getProperty("oracle.j2ee.ws.runtime.url-pattern"));
        mHolder.setEndpointAdress(endpointAddress);
        mHolder.setProcessStatus(ProcessStatus.NEW);
        mHolder.setGroupId(groupId);
        mHolder.setSequenceNumber(sn);
        mHolder.setMessage(msg);
        // msg must be non-null; its Content-Type is stored so the message can be rebuilt or resent
        // with the same type.
        mHolder.setContentType(getContentType(msg.getMimeHeaders()));
        mHolder.setExpiryTime(etime);
        mHolder.setReplyPattern(replyPattern);
        String soapAction = (String)mc.getProperty("oracle.j2ee.ws.server.http.SOAPAction");
        mHolder.setSOAPAction(soapAction);

        return mHolder;
    }
    /**
     * Get the SOAPversion used by this message
     */
    private String getSOAPVersion(SOAPMessage msg) {
        // Any Content-Type value containing application/soap+xml gives soap1.2, e.g.
        // "application/soap+xml; charset=utf-8;" gives soap1.2, while "text/xml;" stays soap1.1.
        String version = "soap1.1";
        String ctype = getContentType(msg.getMimeHeaders());
        if (ctype.indexOf("application/soap+xml") >= 0)
            version = "soap1.2";
        return version;
    }

    /**
     * Get the Content type information
     */
    private String getContentType(MimeHeaders mimeHeaders) {
        // Every Content-Type value is appended with a trailing semicolon, e.g. one header
        // "text/xml; charset=utf-8" gives "text/xml; charset=utf-8;"; with no headers or values
        // the result is "text/xml".
        StringBuffer buf = new StringBuffer();

        if (mimeHeaders != null) {
            String[] cheader = mimeHeaders.getHeader("Content-Type");
            if (cheader != null) {
                for (int i = 0; i < cheader.length; i++) {
                    buf.append(cheader[i]);
                    buf.append(";");
                }
            }
        }

        if (buf.length() == 0) {
            buf.append("text/xml");
        }
        return buf.toString();
    }


    /**
     * Get the Acknowledge Status
     */
    private AckStatus getAckStatus(ReplyPattern rspPattern, MessageContext mc) {
        // Callback is checked first, then Response, then Poll; the result is null when none of
        // them matches.
        AckStatus ackStatus = null;
        if(rspPattern.isCallback()) {
            ackStatus = AckStatus.NEW_ASYNC;
        }
        else if (rspPattern.isResponse()){
            ackStatus = AckStatus.NEW_SYNC;
            mc.setProperty("OneWayAck","true");
        }
        else if(rspPattern.isPoll()) {
            ackStatus = AckStatus.NEW_POLL;
        }
        return ackStatus;
    }

    /**
     * Set the pivot when a duplicate msg is detected
     */
    private void setPivotForDuplicate(InterceptorMessageContext mc,
                                      ReliabilityStore store,
                                      MessageId msgId,
                                      Request request)
        throws ReliabilityStoreException {

        // Pivot TRUE and a cleared message keep the service from running again and keep
        // handleResponse from re-marking the record.
        mc.setProperty("oracle.ws.reliability.pivot", Boolean.TRUE);

        mc.setMessage(null);
        MessageHolder mholder = store.getMessageHolder(msgId);
        // For callback acknowledgements, the stored record is set back to NEW_ASYNC, so it again
        // reads as needing an asynchronous acknowledgement; this assumes a record exists for the
        // ID.
        if (request.needsAcknowledgment() && request.getReplyPattern().isCallback()) {
            mholder.setAckStatus(AckStatus.NEW_ASYNC);
            store.updateMessageHolder(mholder);
        }
        ServerMessages.fineMsgReliabilityHandlerDuplicateMessage();
    }

    /**
     * process Acknowledgment for Sync Response Messages
     */
    private void processSyncResponse(Request request, InterceptorMessageContext mc) {

        // With pivot TRUE there is no service reply, so a fresh empty message in the request's
        // SOAP version carries the acknowledgement; otherwise the acknowledgement is added to the
        // service's own reply.
        MessageId messageId = request.getMessageId();
        try {
            SOAPMessage message = null;
            if (isProperty(mc, "oracle.ws.reliability.pivot",
                           Boolean.TRUE)) {
                message = createMessage(getSOAPVersion(mc));
                mc.setMessage(message);

            }
            else {
                message = mc.getMessage();
            }
            ReliabilityUtils.insertAck(mc, message, messageId);

            // update status of MessageHolder
            ReliabilityStore store = getReliabilityStore();
            // Once acknowledged, the record keeps its ID and statuses but drops the stored
            // message; a missing record is simply skipped.
            MessageHolder mholder = store.getMessageHolder(messageId);
            if (mholder != null) {
                mholder.setAckStatus(AckStatus.ACKNOWLEDGED);
                mholder.setProcessStatus(ProcessStatus.PROCESSED);
                mholder.setMessage(null);
                store.updateMessageHolder(mholder);
            }
        } catch (ReliabilityException e) {
            // Reliability errors keep their fault code; any other failure becomes a SOAP fault
            // exception with a null code.
            throw createSOAPFaultException(mc, e.getFaultCode());
        } catch (Exception e) {
            throw createSOAPFaultException(mc, null);
        }
    }

    /**
     * Process a Poll Request message
     */
    private void processPollRequest(PollRequest pollRequest,
                                    InterceptorMessageContext mc) {
        // The Response is computed from the store and placed in a new message of the poll's SOAP
        // version. It is posted to the ReplyTo URL when one is given, otherwise returned as the
        // reply. Any exception is ignored, which leaves no poll response.
        try {
            Response response =
                ReliabilityUtils.processPollRequest(pollRequest,
                                                    getReliabilityStore());
            SOAPMessage rsMessage = createMessage(getSOAPVersion(mc));
            //add the response
            ReliabilityHeaders newRb = new ReliabilityHeaders();
            newRb.setResponse(response);
            newRb.toSOAP(rsMessage.getSOAPPart().getEnvelope(),
                         rsMessage.getSOAPHeader());
            if (pollRequest.getReplyTo() != null) {
                sendMessage(rsMessage, pollRequest.getReplyTo().toURL());
            }
            else {
                mc.setMessage(rsMessage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handle SOAP Fault. If it comes through nicely, we may get
     * a <code>ProcessorContext</code> object that will tell us
     * if the message can be set to <code>PROCESSED</code>
     */
    public boolean handleFault(InterceptorMessageContext mc) {

        // The processor context reports how the service invocation ended; it may be absent.
        ProcessorContext pc = (ProcessorContext)
            mc.getProperty("oracle.j2ee.ws.processor.context");
        ReliabilityHeaders rsHeaders = getReliabilityHeaders(mc);
        if (rsHeaders == null) {
            return true;
        }

        if (pc != null) {
            int status = pc.getStatus();
            // For status values 3 and 5 the stored record goes back to NEW instead of PROCESSED,
            // and the fault passes on unchanged.
            if (status == 3 ||
                status == 5) {
                // meaning we got a SOAP Fault inside the Body
                try {
                    setMessageForProcessing(rsHeaders.getRequest());
                } catch (Exception e) {
                }

                return true;   // let someone else do the processing of the fault
            }
        }

        // isMyFault comes from the base class; when it holds, a reliability fault code is turned
        // into the proper fault reply.
        if (isMyFault(mc)) {
            try {
                String faultCode = (String)
                    mc.getProperty("oracle.ws.reliability.fault-code");
                // Returning here also skips marking the record PROCESSED below.
                if(faultCode == null) {
                    // this is *may* be a SOAPFaultException
                    // as a result of headers check
                    return true;
                }
                // Same fault-reply building as in handleResponse; the property is removed so it is
                // not handled twice.
                Request request = rsHeaders.getRequest();
                ReplyPattern  replyPattern = request.getReplyPattern();
                handleFaultCode(replyPattern, mc, faultCode, request);
                mc.removeProperty("oracle.ws.reliability.fault-code");
            } catch (Exception e) {
            }
        }

        // Any other fault still marks the stored record PROCESSED, so it is not treated as
        // pending; failures are ignored.
        try {
          setMessageAsProcessed(rsHeaders.getRequest());
        } catch (Exception e) {}

        return true;
    }

    /**
     * Set the message as ready to be reprocessed
     */
    private void setMessageForProcessing(Request request)
        throws ReliabilityException, ReliabilityStoreException{

        setMessageProcessingStatus(request, ProcessStatus.NEW);
    }
    /**
     * Set the message as being PROCESSED
     */
    private void setMessageAsProcessed(Request request)
        throws ReliabilityException, ReliabilityStoreException{

        setMessageProcessingStatus(request, ProcessStatus.PROCESSED);
    }

    /**
     * set message holder processing status
     */
    private void setMessageProcessingStatus(Request request,
                                            ProcessStatus pStatus)
        throws ReliabilityException, ReliabilityStoreException{

        // A null request does nothing; otherwise the record is looked up by message ID, given the
        // new status and written back.
        if (request != null) {
            ReliabilityStore store = getReliabilityStore();
            MessageHolder mholder = store.getMessageHolder(request.getMessageId());
            mholder.setProcessStatus(pStatus);
            store.updateMessageHolder(mholder);
        }
    }

    /**
     * Create a SOAP Message with the given SOAP version
     */
    private SOAPMessage createMessage(String soapVersion)
        throws SOAPException {

        // The factory is cast to VersionedMessageFactory; soapVersion is "soap1.1" or "soap1.2" as
        // produced by the getSOAPVersion methods.
        MessageFactory factory = VersionedMessageFactory.newInstance();
        SOAPMessage message = ((VersionedMessageFactory)factory).createVersionedMessage(soapVersion);
        return message;
    }

    /**
     * Create a URL connection object and send a SOAP Message
     */
    private void sendMessage(SOAPMessage message, URL target)
        throws IOException, SOAPException {

        // saveChanges is called first so that the MIME headers, and with them Content-Type,
        // reflect the finished message.
        message.saveChanges();

        String ctype = "text/xml";
        String [] ctArray = message.getMimeHeaders().getHeader("Content-Type");
        if (ctArray != null) {
            // Only the first Content-Type value is used; with none, "text/xml" is sent.
            ctype = ctArray[0];
        }

        URLConnection urlConn = target.openConnection();
        // An empty quoted SOAPAction is sent, as SOAP 1.1 over HTTP expects the header to be
        // present.
        urlConn.setRequestProperty("SOAPAction","\"\"");
        urlConn.setRequestProperty("Content-Type", ctype);
        urlConn.setDoOutput(true);
        OutputStream os  = urlConn.getOutputStream();
        // The output stream is closed even when writing fails, so the connection is not left half
        // open.
        try {
            message.writeTo(os);
        } finally {
            os.close();
        }

        //and get the response
        urlConn.getInputStream().close();
    }
}
