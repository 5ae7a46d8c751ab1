/*
 * Client-side naming context that resolves names over RMI connections and is shared between users
 * by a reference count. The constructor starts the count at 1 and reads the recovery retry count.
 * useIfActiveContext adds a user while the count is positive, and close subtracts one, asking the
 * RMIClient to remove the context when the count reaches zero; finalize removes it if close never
 * did. establishRemoteConnections connects to the locations named by the provider URL and, when
 * immediate authentication is set, authenticates against the first location that connected. lookup
 * asks the manager for a name and caches the result as a binding.
 */
package com.dorbevel.server.rmi;

import com.dorbevel.naming.SubContext;
import com.dorbevel.net.AddressContainer;
import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.RMIProperties;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import oracle.j2ee.jndi.JndiMessages;
import oracle.j2ee.naming.SecurityContextHelper;
import oracle.j2ee.util.TraceLogger;

public class RMIClientContext extends RMIContext {
    private static Logger m_logger = TraceLogger.getLogger(RMIClientContext.class);

    /**
     * Default for m_recoveryRetryCount when the environment has no parsable
     * "rmi.min.recovery.retry.count" entry.
     */
    private static final int MIN_RECOVERY_RETRY_COUNT = RMIProperties.getRmiMinRecoveryRetryCount();

    private RMIClient m_client;
    /**
     * Set once close has passed the context to removeContext, so finalize does not remove it a
     * second time; volatile because finalize may run on another thread.
     */
    private volatile boolean m_removedContext;
    /**
     * Number of users sharing this context, guarded by m_referenceLock and starting at 1 for the
     * creator. Once it reaches 0 it stays there, because useIfActiveContext refuses to increment a
     * count that is not positive.
     */
    private long m_referenceCount;
    private final Object m_referenceLock;
    /**
     * Minimum number of recovery retries; establishLookupConnections raises a positive value to
     * the number of servers it found.
     */
    private int m_recoveryRetryCount;

    RMIClientContext(RMIClient rmiClient, String domain, Map environment, SecurityContextHelper securityContextHelper) {
        super(rmiClient, domain, environment, securityContextHelper);
        m_referenceLock = new Object();
        m_client = rmiClient;
        m_referenceCount = 1L;
        m_removedContext = false;
        initMinRecoveryRetryCount(environment, MIN_RECOVERY_RETRY_COUNT);
    }

    public RMIClientContext(RMIClient rmiClient, String domain, Map environment) {
        this(rmiClient, domain, environment, SecurityContextHelper.getInstance());
    }

    public Object lookup(String name) throws NamingException {
        try {
            RMIBinding binding;
            // An empty name denotes this context itself, so it is wrapped without a remote call.
            if (name.length() == 0) {
                return new SubContext(this, name);
            }
            Object object = this.getManager().lookup(this, name);
            if (object == null) {
                throw new NameNotFoundException(name + " not found");
            }
            // The manager returns the marker string "<context>" for a name bound to a subcontext,
            // which is wrapped rather than cached.
            if ("<context>".equals(object)) {
                return new SubContext(this, name);
            }
            // The binding is cached even when the bound value is the null marker; in that case
            // null is returned instead of resolving the binding.
            this.putBinding(name, binding = new RMIBinding(object, 3));
            return RMIClientContext.isBoundNullValue(object) ? null : binding.getValue(name, this, this.getEnvironment());
        }
        catch (NamingException namingException) {
            m_logger.log(Level.FINER, "RMIContext remote lookup failed", namingException);
            throw namingException;
        }
        catch (RemoteException remoteException) {
            m_logger.log(Level.FINER, "RMIContext remote lookup failed", remoteException);
            NamingException namingException = new NamingException(remoteException.getMessage());
            if (remoteException.detail != null) {
                namingException.setRootCause(remoteException.detail);
            }
            throw namingException;
        }
    }

    public void close() throws NamingException {
        super.close();
        boolean removeContext = false;
        // The decrement and the test happen together under the lock, so exactly one close sees the
        // count reach zero. Example: with a count of 2, the first close leaves 1 and keeps the
        // context; the second leaves 0 and removes it. Removal itself runs outside the lock.
        synchronized (this.m_referenceLock) {
            this.m_referenceCount = this.m_referenceCount - 1L;
            removeContext = this.m_referenceCount <= 0L;
        }
        if (removeContext) {
            this.m_client.removeContext(this);
            this.m_removedContext = true;
        }
    }

    /**
     * Covers contexts never closed down to zero: it removes the context from the client and logs
     * any failure instead of throwing it, so super.finalize still runs.
     */
    protected void finalize() throws Throwable {
        if (!this.m_removedContext) {
            try {
                this.m_client.removeContext(this);
            }
            catch (Throwable throwable) {
                m_logger.log(Level.FINER, "RMIContext finalize failed", throwable);
            }
        }
        super.finalize();
    }

    public boolean isMatchingContext(Object other) {
        if (other instanceof RMIClientContext) {
            RMIClientContext otherContext = (RMIClientContext)other;
            return this.equalAttributes(otherContext);
        }
        return false;
    }

    /**
     * Lets a caller reuse this context: it returns true and counts one more user while the count
     * is positive, and returns false once close has brought it to zero, so a removed context is
     * never revived.
     */
    boolean useIfActiveContext() {
        synchronized (this.m_referenceLock) {
            if (this.m_referenceCount > 0L) {
                ++this.m_referenceCount;
                return true;
            }
            return false;
        }
    }

    private static boolean isBoundNullValue(Object object) {
        return object == RMIClientConnection.RMI_NULL_BINDING;
    }

    protected Map getListValues(String startContextName, AddressContainer addressContainer, boolean bindings) throws IOException, NamingException {
        return this.getManager().list(this, startContextName, bindings);
    }

    /**
     * Asks the location's lookup strategy for the servers of its application and opens a
     * connection to each one, skipping null connections. It throws IOException only if no
     * connection was made. Afterwards, a positive retry count below the number of servers is
     * raised to that number: 2 with 4 servers becomes 4, while 0 stays 0.
     */
    void establishLookupConnections(RMILocation location, RMIClient rmiClient, String userName, String password) throws IOException {
        RmiServerLookupStrategy rmiServerLookupStrategy = location.createLookupStrategy();
        ServerIdentification[] servers = rmiServerLookupStrategy.getAvailableServers(rmiClient, location.getApplication());
        boolean lookupURLServerFound = false;
        for (int i = 0; i < servers.length; ++i) {
            RMIClientConnection connection = rmiClient.getConnection(location.getTransportForServer(servers[i]), userName, password, this);
            if (null == connection) continue;
            lookupURLServerFound = true;
        }
        if (!lookupURLServerFound) {
            throw new IOException("No servers found using " + rmiServerLookupStrategy);
        }
        if (0 < this.m_recoveryRetryCount && this.m_recoveryRetryCount < servers.length) {
            this.m_recoveryRetryCount = servers.length;
        }
    }

    void establishRemoteConnections() throws NamingException {
        String credential;
        Hashtable environment = this.getEnvironment();
        boolean foundAtLeastOneServer = false;
        RMILocation[] locations = RMIClient.getLocations(RMIClientContext.getProviderUrl(environment));
        String principal = null;
        RMILocation location = null;
        for (int i = 0; i < locations.length; ++i) {
            // The principal and credential are read again for each location, so every connection
            // attempt uses the security context current at that moment.
            principal = this.m_securityContextHelper.getCurrentPrincipal(this);
            credential = this.m_securityContextHelper.getCurrentCredential(this);
            try {
                if (locations[i].isLookupURL()) {
                    this.establishLookupConnections(locations[i], this.m_client, principal, credential);
                } else {
                    this.m_client.getConnection(locations[i].getTransport(), principal, credential, this);
                }
                // This is reached only when the attempt for this location did not throw. The first
                // such location is kept for immediate authentication.
                foundAtLeastOneServer = true;
                if (null == location) {
                    location = locations[i];
                }
            }
            catch (IOException ioException) {
                JndiMessages.logException(ioException);
                // fail only when the last location has been tried and none connected
                if (foundAtLeastOneServer || i + 1 < locations.length) continue;
                throw new CommunicationException(ioException.toString());
            }
        }
        // Authentication is attempted only if some location connected. Both remote and I/O
        // failures surface as NamingException.
        if (null != location && RMIInitialContext.isImmediateAuth(environment)) {
            try {
                this.getManager().authenticate(this, location);
            }
            catch (RemoteException remoteException) {
                throw new NamingException(remoteException.getMessage());
            }
            catch (IOException ioException) {
                throw new NamingException(ioException.getMessage());
            }
        }
    }

    boolean isRemovedContext() {
        return this.m_removedContext;
    }

    long getReferenceCount() {
        return this.m_referenceCount;
    }

    /**
     * Returns the raw provider URL string that establishRemoteConnections passes to
     * RMIClient.getLocations. A null environment, or a missing, empty or whitespace-only value,
     * throws NamingException.
     */
    static String getProviderUrl(Map environment) throws NamingException {
        String message;
        String comboURLString = environment == null ? null : (String)environment.get("java.naming.provider.url");
        if (comboURLString == null || comboURLString.trim().length() == 0) {
            message = "Environment is missing a java.naming.provider.url attribute - nowhere to connect";
            throw new NamingException(message);
        }
        return comboURLString;
    }

    int getRecoveryRetryCount() {
        return this.m_recoveryRetryCount;
    }

    /**
     * A null environment or missing key gives the default, and a non-numeric value also falls back
     * to it instead of failing construction. Parsed values are not range-checked, so a negative
     * number is stored as given.
     */
    private void initMinRecoveryRetryCount(Map environment, int defaultValue) {
        try {
            String value = environment != null ? (String)environment.get("rmi.min.recovery.retry.count") : null;
            this.m_recoveryRetryCount = value != null ? Integer.parseInt(value) : defaultValue;
        }
        catch (NumberFormatException numberFormatException) {
            this.m_recoveryRetryCount = defaultValue;
        }
    }
}
