/*
 * Stand-in for the web-service runtime's reliability store factory: named in-memory stores ("Memory"),
 * one per name in the JVM. The runtime's database store ("Datasource") is not part of this stand-in.
 */
package oracle.j2ee.ws.common.reliability.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.MessageId;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.ReliabilityException;

public class ReliabilityStoreFactory {
    private static final ReliabilityStoreFactory DEFAULT = new ReliabilityStoreFactory();

    private final Map stores = new HashMap();

    public static ReliabilityStoreFactory getDefault() { return DEFAULT; }

    public synchronized ReliabilityStore getReliabilityStore(String name, String type, Properties props)
        throws ReliabilityException {
        if (type != null && !"Memory".equalsIgnoreCase(type))
            throw new ReliabilityException("MessageProcessingFailure", "Reliability store type not available: " + type);
        String key = name == null ? "" : name;
        ReliabilityStore s = (ReliabilityStore) stores.get(key);
        if (s == null) stores.put(key, s = new MemoryStore());
        return s;
    }

    static class MemoryStore implements ReliabilityStore {
        private final Map messages = new LinkedHashMap();
        private final Map groups = new LinkedHashMap();

        public synchronized boolean hasMessageHolder(MessageId id) { return messages.containsKey(id); }

        public synchronized MessageHolder getMessageHolder(MessageId id) { return (MessageHolder) messages.get(id); }

        public synchronized void addMessageHolder(MessageHolder h) throws ReliabilityStoreException {
            if (messages.containsKey(h.getMessageId()))
                throw new DuplicateIdInStoreException("Message stored already: " + h.getMessageId());
            messages.put(h.getMessageId(), h);
        }

        public synchronized void updateMessageHolder(MessageHolder h) throws ReliabilityStoreException {
            if (!messages.containsKey(h.getMessageId()))
                throw new ReliabilityStoreException("No such message: " + h.getMessageId());
            messages.put(h.getMessageId(), h);
        }

        public synchronized void removeMessageHolder(MessageId id) { messages.remove(id); }

        public synchronized Enumeration getMessageHolders(GroupId g, AckStatus a, ProcessStatus p) {
            List l = new ArrayList();
            for (Iterator i = messages.values().iterator(); i.hasNext();) {
                MessageHolder h = (MessageHolder) i.next();
                if ((g == null || g.equals(h.getGroupId())) && (a == null || a == h.getAckStatus())
                    && (p == null || p == h.getProcessStatus()))
                    l.add(h);
            }
            return Collections.enumeration(l);
        }

        public synchronized GroupHolder getGroupHolder(GroupId id) { return (GroupHolder) groups.get(id); }

        public synchronized void addGroupHolder(GroupHolder h) throws ReliabilityStoreException {
            if (groups.containsKey(h.getGroupId()))
                throw new DuplicateIdInStoreException("Group stored already: " + h.getGroupId());
            groups.put(h.getGroupId(), h);
        }

        public synchronized void updateGroupHolder(GroupHolder h) { groups.put(h.getGroupId(), h); }

        public synchronized Enumeration getGroupIdsForEndpoint(String endpoint) {
            List l = new ArrayList();
            for (Iterator i = groups.values().iterator(); i.hasNext();) {
                GroupHolder h = (GroupHolder) i.next();
                if (endpoint.equals(h.getTarget())) l.add(h.getGroupId());
            }
            return Collections.enumeration(l);
        }
    }
}
