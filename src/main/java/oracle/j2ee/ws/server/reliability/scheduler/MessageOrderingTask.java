/*
 * Runs as a periodic task that dispatches stored reliable one-way messages for one endpoint. run
 * holds the store's monitor and, for each message group of the endpoint, opens a store transaction
 * when the store supports locking. For a sequenced group it delivers the NEW_ASYNC messages that
 * continue the group's expected number; for an unsequenced group it delivers the first unprocessed
 * message. processMessage replays each message through the web service processor with headers from
 * createReliabilityHeaders. It writes the response or a fault status back to the store under the
 * same transaction token.
 */
package oracle.j2ee.ws.server.reliability.scheduler;

import com.dorbevel.server.ContextContainer;
import com.dorbevel.server.ThreadState;

import java.util.Enumeration;
import java.util.Iterator;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.reliability.AckRequested;
import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.DuplicateElimination;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.MessageOrder;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.ReliabilityHeaders;
import oracle.j2ee.ws.common.reliability.Request;
import oracle.j2ee.ws.common.reliability.SequenceNumber;
import oracle.j2ee.ws.common.reliability.scheduler.ReliabilityBaseTask;
import oracle.j2ee.ws.common.reliability.store.GroupHolder;
import oracle.j2ee.ws.common.reliability.store.LockableReliabilityStore;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.server.WebServiceException;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.webservices.WebServiceEndpointInfo;

/**
 * Message ordering task for processing queued messages.
 */

public class MessageOrderingTask extends ReliabilityBaseTask {

    // The WebServiceProcessor
    private WebServiceProcessor processor = null;

    // The ContextContainer for the app container
    private ContextContainer contextContainer = null;
    
    // The endpointAddress associated with the processor
    private String endpointAddress = null;
    
    /**
     * Constructor for MessageOrderingTask.
     */
    public MessageOrderingTask(
        long interval,
        ReliabilityStore store,
        WebServiceProcessor processor,
        ContextContainer contextContainer) {
        super(interval, store);
        this.processor = processor;
        this.contextContainer = contextContainer;
        
        // Cache off the endpoint address
        WebServiceEndpointInfo endpoint = processor.getEndpoint();
        // Without an endpoint the address stays null, and run skips all work.
        if (endpoint != null)
          this.endpointAddress = endpoint.getEndpointAddressSubContextUri();
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // Get the persistent store
        ReliabilityStore store = getStore();
        // Only a LockableReliabilityStore can open transactions. For any other store the token
        // stays null, and every later lock, update and endTransaction call takes the
        // non-transactional branch.
        boolean lockable = false;
        if (store instanceof LockableReliabilityStore)
            lockable = true;
        try {
        // Holding the store's monitor for the whole pass serializes this task with any other code
        // that synchronizes on the same store object.
        synchronized (store) {
            // Check to see if there is an endpoint associated with the task
            if (endpointAddress != null) {
              Enumeration groupIds = store.getGroupIdsForEndpoint(endpointAddress);
              while (groupIds.hasMoreElements()) {
                  GroupId groupId = (GroupId) groupIds.nextElement();
                  Object token = null;
                  try {
                    // Set up the execution context for the thread
                    processor.setupExecutionContext();
                    if (lockable)
                        token = ((LockableReliabilityStore) store).beginTransaction();
                    if (token != null)
                        ((LockableReliabilityStore) store).lockGroup(groupId, token);

                    GroupHolder groupHolder = store.getGroupHolder(groupId);
                    SequenceNumber sequenceNum = groupHolder.getSequenceNumber();
                    // If there is a sequence number dispatch all messages in sequence
                    // for the group.
                    if (sequenceNum != null) {
                        long sequenceNumber = sequenceNum.toLong();
                        // Get all unprocessed message holders sorted according to sequence number
                        Enumeration enumeration = store.getMessageHolders(groupId, AckStatus.NEW_ASYNC, ProcessStatus.NEW);
                        // The matching below depends on ascending order. The expected number only
                        // grows, so a holder met out of order would be passed over on this run.
                        Iterator iterator = sortHolders(enumeration);

                        while (iterator.hasNext()) {
                            MessageHolder messageHolder = (MessageHolder) iterator.next();
                            long l = messageHolder.getSequenceNumber().toLong();                    
                            // Holders are dispatched only while they continue the sequence without
                            // a gap. For example, expected 3 with holders 3, 4 and 6 dispatches 3
                            // and 4, leaves 6 waiting, and ends with 5 as the new expected number.
                            if (l == sequenceNumber) {
                                if (token != null)
                                   ((LockableReliabilityStore) store).lockMessage(messageHolder.getMessageId(), token);
                                // SOAP and web service failures have already been stored by
                                // processMessage as processed with a fault, so the sequence still
                                // advances past them. Any other exception stops this group without
                                // advancing, so that message is tried again on a later run.
                                try {
                                    processMessage(messageHolder, token);
                                }
                                catch(SOAPException e) {
                                    // Stored as processed with fault
                                }
                                catch(WebServiceException e) {
                                    // Stored as processed with fault
                                }
                                catch(Exception e) {
                                    break;
                                }
                                sequenceNumber++;
                            }
                        }
                        // If sequenceNumber has changed, update the persistent sequenceNumber
                        if (groupHolder.getSequenceNumber().toLong() != sequenceNumber) {
                            // groupHolder still carries the value read at the start, so the
                            // comparison shows whether any message was dispatched, and only then
                            // is the group written back.
                            groupHolder.setSequenceNumber(new SequenceNumber(sequenceNumber));
                            if (token != null)
                                ((LockableReliabilityStore) store).updateGroupHolder(groupHolder, token);
                            else
                                store.updateGroupHolder(groupHolder);
                        }
                    }
                    else {
                        // Process the first message which has not been dispatched
                        Enumeration enumeration = store.getMessageHolders(groupId, null, ProcessStatus.NEW);
                        // An unsequenced group gets one message per run, whatever its
                        // acknowledgment status. An exception here falls to the catch below and
                        // drops only this group for this run.
                        if (enumeration.hasMoreElements()) {
                            MessageHolder messageHolder = (MessageHolder) enumeration.nextElement();
                            processMessage(messageHolder, token);
                        }
                    }
                }
                catch(Exception e) {
                    // Exception transient
                }
                finally {
                    // Reset execution context
                    processor.resetExecutionContext();
                    if (token != null)
                        ((LockableReliabilityStore) store).endTransaction(token);
                }
              }
            }
        }
        }
        catch(Exception e){
            // Exceptions are ignored
        }
    }

    /**
     * Replays one stored message through the processor as a one-way request. SOAP and web service
     * failures are saved as processed with a fault code and rethrown, so run can keep the sequence
     * moving. Other exceptions pass through, and this method leaves the holder unchanged.
     */
    private void processMessage(MessageHolder messageHolder, Object token) throws Exception {
        // Construct a ProcessorContext for this message
        ProcessorContext processorContext = new ProcessorContext();
        SOAPMessageContext messageContext =
            processorContext.getMessageContext();

        messageContext.setMessage(messageHolder.getMessage());

        // Set a message context property
        messageContext.setProperty(
            "oracle.ws.reliability.ignore.message",
            "true");
        messageContext.setProperty(
            "oracle.ws.reliability.reliability-headers",
            createReliabilityHeaders(messageHolder));
        messageContext.setProperty("OneWayMessage", "true");
    					
        // Set the endpoint address message context property
        messageContext.setProperty("javax.xml.rpc.service.endpoint.address", messageHolder.getEndpointAddress());
        // The SOAPAction and URL pattern are copied from the holder into the processing context. A
        // null SOAPAction leaves that property unset.
        String soapAction = messageHolder.getSOAPAction();
        if (soapAction != null)
            messageContext.setProperty("oracle.j2ee.ws.server.http.SOAPAction", soapAction);

        WebServiceProcessor processor = this.processor;
        processorContext.setURLPattern(messageHolder.getURLPattern());

        // When a context container was supplied, the current thread takes its context and class
        // loader before dispatch. This method does not restore the previous values.
        if (contextContainer != null) {
            ThreadState.getCurrentState().contextContainer = contextContainer;
            Thread.currentThread().setContextClassLoader(contextContainer.getClassLoader());
        }
        try {
	        // Invoke endpoint service to process the request.
	        processor.doService(processorContext);
	
            // Store the result unless the processor reports status 5
            if (processorContext.getStatus() != 5) {
                // Successful processing
                SOAPMessage message = messageContext.getMessage();
                // The response left in the message context replaces the stored request, and the
                // holder is saved under the transaction token when there is one. With status 5 the
                // holder is not updated and stays NEW.
                messageHolder.setMessage(message);
                messageHolder.setProcessStatus(ProcessStatus.PROCESSED);
                if (token != null)
                   ((LockableReliabilityStore) getStore()).updateMessageHolder(messageHolder, token);
                else
                   getStore().updateMessageHolder(messageHolder);
            }
        }
        catch(SOAPException e) {
            // Marked as processed with fault
            messageHolder.setProcessStatus(ProcessStatus.PROCESSED);
            messageHolder.setFaultCode("MessageProcessingFailure");
            if (token != null)
               ((LockableReliabilityStore) getStore()).updateMessageHolder(messageHolder, token);
            else
               getStore().updateMessageHolder(messageHolder);
            // Rethrowing after saving lets run tell a recorded fault apart from a transient
            // failure.
            throw e;
        }
        catch(WebServiceException e) {
            // Marked as processed with fault
            messageHolder.setProcessStatus(ProcessStatus.PROCESSED);
            messageHolder.setFaultCode("MessageProcessingFailure");
            if (token != null)
               ((LockableReliabilityStore) getStore()).updateMessageHolder(messageHolder, token);
            else
               getStore().updateMessageHolder(messageHolder);
            throw e;
        }
    }

    /**
     * Only the group id, sequence number, expiry and reply pattern come from the stored holder.
     * Duplicate elimination, acknowledgment request and message order headers are always added as
     * fresh default objects.
     */
    private ReliabilityHeaders createReliabilityHeaders(MessageHolder messageHolder) {
        ReliabilityHeaders reliabilityHeaders = new ReliabilityHeaders();
        Request request = new Request();
        request.setMessageId(
            new MessageId(
                messageHolder.getGroupId(),
                messageHolder.getSequenceNumber()));
        request.setExpiryTime(messageHolder.getExpiryTime());
        request.setReplyPattern(messageHolder.getReplyPattern());
        
        // Standard options
        request.setDuplicateElimination(new DuplicateElimination());
        request.setAckRequested(new AckRequested());
        request.setMessageOrder(new MessageOrder());
        reliabilityHeaders.setRequest(request);
        return reliabilityHeaders;
    }

}
