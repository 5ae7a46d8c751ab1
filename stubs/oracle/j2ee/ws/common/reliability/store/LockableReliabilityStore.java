/* Stand-in for the web-service runtime's reliability store that several servers share: changes under locks in a transaction. */
package oracle.j2ee.ws.common.reliability.store;

import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;

public interface LockableReliabilityStore extends ReliabilityStore {
    Object beginTransaction() throws ReliabilityStoreException;

    void lockGroup(GroupId id, Object token) throws ReliabilityStoreException;

    void lockMessage(MessageId id, Object token) throws ReliabilityStoreException;

    void updateMessageHolder(MessageHolder holder, Object token) throws ReliabilityStoreException;

    void updateGroupHolder(GroupHolder holder, Object token) throws ReliabilityStoreException;

    void endTransaction(Object token) throws ReliabilityStoreException;
}
