/* Stand-in for the web-service runtime's reliability store: the stored messages and groups of an endpoint. */
package oracle.j2ee.ws.common.reliability.store;

import java.util.Enumeration;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.ProcessStatus;

public interface ReliabilityStore {
    boolean hasMessageHolder(MessageId id) throws ReliabilityStoreException;

    MessageHolder getMessageHolder(MessageId id) throws ReliabilityStoreException;

    void addMessageHolder(MessageHolder holder) throws ReliabilityStoreException;

    void updateMessageHolder(MessageHolder holder) throws ReliabilityStoreException;

    void removeMessageHolder(MessageId id) throws ReliabilityStoreException;

    /** The messages of a group (null: of all groups) in the given states (null: any), in arrival order. */
    Enumeration getMessageHolders(GroupId groupId, AckStatus ackStatus, ProcessStatus processStatus)
        throws ReliabilityStoreException;

    GroupHolder getGroupHolder(GroupId id) throws ReliabilityStoreException;

    void addGroupHolder(GroupHolder holder) throws ReliabilityStoreException;

    void updateGroupHolder(GroupHolder holder) throws ReliabilityStoreException;

    /** The ids of the groups sent to an endpoint (its URL pattern). */
    Enumeration getGroupIdsForEndpoint(String endpoint) throws ReliabilityStoreException;
}
