/*
 * Keeps the client side of remote naming: a cache of naming contexts keyed by provider URL and
 * principal, and a shared, shuffled list of connections to remote servers. Lookup, bind, unbind,
 * list and authenticate first pick the connections that handle the context and hold the current
 * user's credentials, through a strategy chosen on first use, then call those connections in list
 * order. Every access to the connection list locks on the list, and the context cache locks on
 * itself. Connection threads come from one lazily built pool shared by all instances, and a lazily
 * built singleton supplies interceptors to later instances.
 */
package com.dorbevel.server.rmi;

import com.dorbevel.server.Server;
import com.dorbevel.server.SubjectPropagationInterceptor;
import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.RMIProperties;
import com.dorbevel.util.ThreadPool;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.NotContextException;

import oracle.j2ee.naming.SecurityContextHelper;
import oracle.j2ee.rmi.RMIMessages;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.rmi.ClientRmiTransport;
import oracle.oc4j.rmi.OracleRemoteException;
import oracle.oc4j.rmi.interceptors.IdentityPropagationInterceptor;
import oracle.oc4j.security.OC4JSecurity;

public class RMIClient extends Server {
    public static final int DEFAULT_PORT = 23791;
    public static final int DEFAULT_SSL_PORT = 23943;
    /**
     * Singleton created by getInstance; once it exists, initializeInterceptors copies its
     * interceptors into other instances.
     */
    static RMIClient instance;
    private static final Object localThreadPoolLockObject = new Object();
    /**
     * Pool shared by every RMIClient, created once under localThreadPoolLockObject in
     * getLocalThreadPool.
     */
    private static ThreadPool localThreadPool = null;
    /**
     * Connections to remote servers, guarded by synchronizing on the list itself; their order
     * decides which server is tried first, so several methods shuffle it.
     */
    private List remoteServerConnections = new ArrayList();
    RMIInterceptorManagerImpl interceptorManager = new RMIInterceptorManagerImpl();
    private static Logger m_logger;
    /**
     * Bounded cache of client contexts keyed by ContextKey, guarded by synchronizing on the map.
     */
    private Map contexts;
    private final SecurityContextHelper m_securityContextHelper;
    /**
     * Set on the first call of getMatchingConnectionsStrategy and kept after that.
     */
    private RMIClient.GetMatchingConnectionsStrategy matchingConnectionsStrategyImpl;
    protected static final RMIInterceptor[] NO_INTERCEPTORS = new RMIInterceptor[0];
    protected static final String RMI_CLIENT_THREADGROUP_NAME = "RMIClientConnectionThreadGroup";

    /**
     * Registers the identity and subject propagation interceptors and uses the shared security
     * context helper.
     */
    public RMIClient() {
        this(getClientInterceptors(), SecurityContextHelper.getInstance());
    }

    protected RMIClient(RMIInterceptor[] interceptors) {
        this(interceptors, SecurityContextHelper.getInstance());
    }

    RMIClient(SecurityContextHelper securityContextHelper) {
        this(getClientInterceptors(), securityContextHelper);
    }

    /**
     * Interceptors are registered in array order, and an empty array such as NO_INTERCEPTORS
     * registers none; the cache size comes from the client context cache property.
     */
    private RMIClient(RMIInterceptor[] interceptors, SecurityContextHelper securityContextHelper) {
        this.contexts = new RMIClient.RMIClientContextMap(RMIProperties.getRmiClientcontextCache());
        this.matchingConnectionsStrategyImpl = null;

        for(int i = 0; i < interceptors.length; ++i) {
            this.interceptorManager.registerInterceptor(interceptors[i]);
        }

        this.m_securityContextHelper = securityContextHelper;
    }

    protected static RMIInterceptor[] getClientInterceptors() {
        return new RMIInterceptor[]{new IdentityPropagationInterceptor(), new SubjectPropagationInterceptor()};
    }

    /**
     * Under the list lock, moves every connection that handles the context out of the shared list
     * and then disconnects each one, so no later lookup can pick a closing connection; removing
     * through the iterator avoids changing the list while looping over it.
     */
    public void closeContext(RMIContext context, String reason) {
        synchronized(this.remoteServerConnections) {
            ArrayList connections = new ArrayList();
            Iterator iterator = this.remoteServerConnections.iterator();

            while(iterator.hasNext()) {
                RMIClientConnection connection = (RMIClientConnection)iterator.next();
                if (connection.handlesContext(context)) {
                    connections.add(connection);
                    iterator.remove();
                }
            }

            iterator = connections.iterator();

            while(iterator.hasNext()) {
                RMIClientConnection connection = (RMIClientConnection)iterator.next();
                connection.disconnect(reason, false);
            }

        }
    }

    /**
     * Builds the cache key from the context's own environment; if reading that environment fails,
     * only a fine log entry is written and nothing is removed.
     */
    public void removeContext(RMIClientContext clientContext) {
        try {
            Hashtable environment = clientContext.getEnvironment();
            ContextKey key = new ContextKey(environment);
            synchronized(this.contexts) {
                // Putting another context back reinserts it at the end of the insertion-ordered
                // map, so it becomes the youngest entry for eviction.
                Object currentContext = this.contexts.remove(key);
                // Put back a different context that was registered under the same key
                if (currentContext != null && currentContext != clientContext) {
                    this.contexts.put(key, currentContext);
                }
            }

            // Connection associations are dropped even when the cache held a different context
            // under this key.
            this.removeContextAssociation(clientContext);
        } catch (NamingException namingException) {
            m_logger.log(Level.FINE, "removeContext: Error while trying to get context environment", namingException);
        }
    }

    void removeContextAssociation(RMIClientContext clientContext) {
        synchronized(this.remoteServerConnections) {
            // Iterates a copy, so removeAssociatedContext can act on each connection while the
            // loop stays valid.
            ArrayList connections = new ArrayList(this.remoteServerConnections);
            Iterator iterator = connections.iterator();

            while(iterator.hasNext()) {
                RMIClientConnection connection = (RMIClientConnection)iterator.next();
                connection.removeAssociatedContext(clientContext);
            }

        }
    }

    /**
     * Without a singleton only the subject propagation interceptor is added; otherwise every
     * interceptor the singleton registered is copied in, on top of those the constructor already
     * registered.
     */
    final void initializeInterceptors() {
        if (instance == null) {
            this.registerClientInterceptors();
        } else {
            this.interceptorManager.registerInterceptors(this.getInstanceInterceptors());
        }

    }

    private List getInstanceInterceptors() {
        return instance.getInterceptorManager().getRegisteredInterceptors();
    }

    private void registerClientInterceptors() {
        this.interceptorManager.registerInterceptor(new SubjectPropagationInterceptor());
    }

    public RMIInterceptorManagerImpl getInterceptorManager() {
        return this.interceptorManager;
    }

    /**
     * Connections are disconnected before the base class is destroyed.
     */
    public void destroy(String reason) {
        this.disconnectRMIConnections(this.remoteServerConnections, reason);
        super.destroy(reason);
    }

    protected final void disconnectRMIConnections(List connectionsList, String reason) {
        synchronized(connectionsList) {
            // A copy is iterated so a disconnect can touch the list without breaking the loop;
            // clear then empties the list even if a disconnect did not remove its own entry.
            ArrayList connections = new ArrayList(connectionsList);
            Iterator iterator = connections.iterator();

            while(iterator.hasNext()) {
                RMIConnection connection = (RMIConnection)iterator.next();
                connection.disconnect(reason, false);
            }

            connectionsList.clear();
        }
    }

    public void removeConnection(RMIClientConnection clientConnection) {
        synchronized(this.remoteServerConnections) {
            this.remoteServerConnections.remove(clientConnection);
        }
    }

    /**
     * Binds in every matching connection in list order and stops at the first failure, leaving
     * earlier connections already bound; a failure that is not a NamingException is logged and
     * wrapped in one with it as root cause.
     */
    protected void bindInRemoteContexts(RMIContext context, String name, Object value) throws NamingException {
        Iterator iterator = this.getMatchingConnections(context).iterator();

        while(iterator.hasNext()) {
            RMIClientConnection connection = (RMIClientConnection)iterator.next();

            try {
                connection.bind(context, name, value);
            } catch (NamingException e) {
                RMIMessages.infoRemoteBindFailed(name, value, e);
                throw e;
            } catch (Throwable t) {
                RMIMessages.infoRemoteBindFailed(name, value, t);
                NamingException namingException = new NamingException("Unable to bind");
                namingException.setRootCause(t);
                throw namingException;
            }
        }

    }

    /**
     * Delegates to the strategy, which depends on whether the security helper associates users
     * with threads.
     */
    List getMatchingConnections(RMIContext context) {
        return this.getMatchingConnectionsStrategy().getMatchingConnections(context);
    }

    /**
     * Snapshots the shared list under its lock and filters outside it, so the lock is not held
     * while each connection is tested. A connection stays only if it handles the context and has
     * this user name and password; the shared list's order is kept.
     */
    private List buildListOfMatchingConnections(RMIContext context, String userName, String passWord) {
        LinkedList matches;
        synchronized(this.remoteServerConnections) {
            matches = new LinkedList(this.remoteServerConnections);
        }

        Iterator each = matches.iterator();

        while(each.hasNext()) {
            RMIClientConnection connection = (RMIClientConnection)each.next();
            if (!connection.handlesContext(context) || !connection.hasCredentials(userName, passWord)) {
                each.remove();
            }
        }

        return matches;
    }

    /**
     * Unbinds in every matching connection; the first exception ends the loop and propagates
     * unchanged.
     */
    protected void unbindFromRemoteContexts(RMIContext context, String name) throws IOException, NamingException {
        Iterator iterator = this.getMatchingConnections(context).iterator();

        while(iterator.hasNext()) {
            RMIClientConnection connection = (RMIClientConnection)iterator.next();
            connection.unbind(context, name);
        }

    }

    /**
     * A list of zero or one connection is left as it is.
     */
    public void shuffleConnections() {
        if (this.remoteServerConnections != null) {
            synchronized(this.remoteServerConnections) {
                if (this.remoteServerConnections.size() > 1) {
                    Collections.shuffle(this.remoteServerConnections);
                }

            }
        }
    }

    /**
     * A null context throws IllegalArgumentException. The new connection is added and then the
     * whole list is shuffled, so its position, and the server tried first, is random.
     */
    protected RMIClientConnection addNewConnection(ClientRmiTransport transport, String username, String password, RMIClientContext context) {
        if (context == null) {
            throw new IllegalArgumentException("domain was null");
        } else {
            RMIClientConnection connection = new RMIClientConnection(this, transport, username, password, context);
            synchronized(this.remoteServerConnections) {
                this.remoteServerConnections.add(connection);
                Collections.shuffle(this.remoteServerConnections);
                return connection;
            }
        }
    }

    /**
     * Reuses the first connection that matches transport, credentials and context and also accepts
     * the context as associated; if none does, a new connection is added, all while the list lock
     * is held.
     */
    RMIClientConnection getConnection(ClientRmiTransport rmiTransport, String username, String password, RMIClientContext context) {
        synchronized(this.remoteServerConnections) {
            Iterator iterator = this.remoteServerConnections.iterator();

            RMIClientConnection connection;
            while(iterator.hasNext()) {
                connection = (RMIClientConnection)iterator.next();
                if (connection.isMatchingConnection(rmiTransport, username, password, context) && connection.addAssociatedContext(context)) {
                    return connection;
                }
            }

            return this.addNewConnection(rmiTransport, username, password, context);
        }
    }

    /**
     * Tries matching connections in order and returns the first non-null result. Only the latest
     * failure is kept, an earlier one being replaced by a later one, and null is returned when no
     * connection found the name and none failed, or when the last failure is of none of the
     * rethrown kinds.
     */
    Object lookup(RMIContext context, String name) throws RemoteException, NamingException {
        // Shuffling first makes the search start from a random connection order.
        if (context.needToShuffle()) {
            m_logger.log(Level.FINE, "Lookup: Shuffling connections: ", name);
            this.shuffleConnections();
        }

        m_logger.log(Level.FINER, "Looking up ''{0}''", name);
        Iterator iterator = this.getMatchingConnections(context).iterator();
        Exception error = null;

        // Try each matching connection until one returns a bound object
        while(iterator.hasNext()) {
            RMIClientConnection connection = (RMIClientConnection)iterator.next();

            try {
                Object object = connection.lookup(context, name);
                if (object != null) {
                    return object;
                }
            } catch (Throwable t) {
                m_logger.log(Level.FINE, "Failed during lookup", t);
                if (t instanceof RemoteException) {
                    error = (RemoteException)t;
                } else if (t instanceof SecurityException) {
                    error = (SecurityException)t;
                } else if (t instanceof IOException) {
                    // IO failures become a CommunicationException whose message falls back to the
                    // stack trace when the exception has none.
                    CommunicationException communicationException = new CommunicationException(nonNullMessage((StringBuffer)null, t));
                    communicationException.initCause(t);
                    error = communicationException;
                } else if (t instanceof AuthenticationException) {
                    // An authentication failure drops the connection from the shared list and,
                    // through removeBadConnection, from the matching list being iterated.
                    synchronized(this.remoteServerConnections) {
                        this.remoteServerConnections.remove(connection);
                    }

                    this.removeBadConnection(iterator);
                    error = (AuthenticationException)t;
                } else {
                    error = new OracleRemoteException("Lookup error: " + t, t);
                }
            }
        }

        // Rethrow order matters: CommunicationException and AuthenticationException are both
        // NamingExceptions, so the CommunicationException check comes first and keeps its type,
        // while any other NamingException, an authentication failure included, is wrapped in a new
        // lookup exception. Anything else is only logged.
        if (error != null) {
            if (!(error instanceof RemoteException)) {
                if (error instanceof SecurityException) {
                    throw (SecurityException)error;
                }

                if (error instanceof CommunicationException) {
                    throw (CommunicationException)error;
                }

                if (error instanceof NamingException) {
                    throw new OracleRemoteException("Lookup error: " + error, error);
                }

                RMIMessages.finerThrowable(error);
            } else {
                RemoteException remoteException = (RemoteException)error;
                throw remoteException;
            }
        }

        return null;
    }

    /**
     * Returns the throwable's message if it has one, also appending it to buf when buf is given.
     * Otherwise it builds text in buf, starting from "<no message>" when buf is null, appends each
     * stack frame and a newline, then "caused by: " and the same treatment of the cause. Example:
     * a message-less exception with two frames whose cause has message "x" yields "<no message>",
     * frame one and newline, frame two and newline, then "caused by: x".
     */
    static String nonNullMessage(StringBuffer buf, Throwable t) {
        if (null != t.getMessage()) {
            if (null != buf) {
                buf.append(t.getMessage());
            }

            return t.getMessage();
        } else {
            if (null == buf) {
                buf = new StringBuffer("<no message>");
            }

            // Without a message, describe the throwable by its stack trace and causes
            StackTraceElement[] stackTrace = t.getStackTrace();

            for(int i = 0; i < stackTrace.length; ++i) {
                StackTraceElement element = stackTrace[i];
                String line = element.toString();
                buf.append(line).append("\n");
            }

            Throwable cause = t.getCause();
            // The cause != t test stops the recursion when a throwable names itself as its cause.
            if (null != cause && cause != t) {
                buf.append("caused by: ");
                nonNullMessage(buf, cause);
            }

            return buf.toString();
        }
    }

    /**
     * Removes the current element from the matching list only; subclasses can override this to do
     * more.
     */
    protected void removeBadConnection(Iterator iterator) {
        iterator.remove();
    }

    /**
     * Calls connect on each matching connection in order and stops at the first that returns true.
     * If none does, or none matched, a temporary connection to location is opened and closed to
     * check the credentials. A failing connection is dropped and the next is tried, except the
     * last, whose failure is rethrown.
     */
    void authenticate(RMIClientContext context, RMILocation location) throws NamingException, IOException {
        List connections = this.getMatchingConnections(context);
        Iterator iterator = connections.iterator();

        try {
            boolean newConnection = false;

            while(iterator.hasNext()) {
                RMIClientConnection connection = (RMIClientConnection)iterator.next();

                try {
                    newConnection |= connection.connect();
                    if (newConnection) {
                        break;
                    }
                } catch (Exception e) {
                    this.handleAuthenticateException(e, connection, iterator.hasNext());
                }
            }

            if (!newConnection) {
                this.authenticateOnNewConnection(context, location);
            }

        } catch (AuthenticationException e) {
            // On an authentication failure, every connection matched for this context is removed
            // from the shared list under the lock, then disconnected outside it, and the exception
            // is rethrown.
            m_logger.log(Level.FINE, "Authentication failed. context {0} location {1} ", new Object[]{context, location});
            Iterator failed;
            RMIClientConnection conn;
            synchronized(this.remoteServerConnections) {
                failed = connections.iterator();

                while(failed.hasNext()) {
                    conn = (RMIClientConnection)failed.next();
                    m_logger.log(Level.FINE, "Remove failed connection ", conn);
                    this.remoteServerConnections.remove(conn);
                }
            }

            failed = connections.iterator();

            while(failed.hasNext()) {
                conn = (RMIClientConnection)failed.next();
                m_logger.log(Level.FINE, "Disconnect failed connection ", conn);
                conn.disconnect(e.getMessage(), false);
            }

            throw e;
        }
    }

    /**
     * The connection is built with a false flag and is never added to the shared list; it only
     * shows that the context's user name and password are accepted at location and is then
     * disconnected. A connect that returns false gives an IOException.
     */
    void authenticateOnNewConnection(RMIClientContext context, RMILocation location) throws NamingException, IOException {
        RMIClientConnection connection = new RMIClientConnection(this, location.getTransport(), context.getUserName(), context.getPassword(), context, false);
        if (!connection.connect()) {
            throw new IOException("unable to connect to location " + location);
        } else {
            connection.disconnect("finished authentication", false);
        }
    }

    /**
     * The failed connection is removed from the shared list. When hasMoreToTry is false the
     * exception is rethrown, NamingException and IOException as they are and anything else as an
     * IOException with the same message; otherwise it is swallowed so authenticate moves to the
     * next connection.
     */
    private void handleAuthenticateException(Exception e, RMIClientConnection connection, boolean hasMoreToTry) throws NamingException, IOException {
        m_logger.log(Level.FINER, "authenticating failed on connection: ", connection);
        synchronized(this.remoteServerConnections) {
            this.remoteServerConnections.remove(connection);
        }

        if (!hasMoreToTry) {
            synchronized(this.remoteServerConnections) {
                this.remoteServerConnections.remove(connection);
            }
            m_logger.log(Level.FINER, "no more connections to try!");
            if (e instanceof NamingException) {
                throw (NamingException)e;
            } else if (e instanceof IOException) {
                throw (IOException)e;
            } else {
                throw new IOException(e.getMessage());
            }
        }
    }

    /**
     * Uses only the first matching connection; with no connections at all, or none matching, it
     * throws NotContextException.
     */
    Map list(RMIContext context, String name, boolean bindings) throws IOException, NamingException {
        m_logger.log(Level.FINER, "Listing ''{0}''", name);
        if (!this.remoteServerConnections.isEmpty()) {
            Iterator matches = this.getMatchingConnections(context).iterator();
            if (!matches.hasNext()) {
                throw new NotContextException("No such context");
            }

            RMIClientConnection connection = (RMIClientConnection)matches.next();
            return connection.list(context, name, bindings);
        } else {
            throw new NotContextException("No such context");
        }
    }

    /**
     * Returning true makes rebind reject bindings that are not distributed to remote contexts.
     */
    boolean isClientInstance() {
        return true;
    }

    /**
     * Both thread pool getters return the same static pool.
     */
    ThreadPool getThreadPool() {
        return getLocalThreadPool();
    }

    ThreadPool getConnectionThreadPool() {
        return getLocalThreadPool();
    }

    protected int getNumRemoteServerConnections() {
        synchronized(this.remoteServerConnections) {
            return this.remoteServerConnections.size();
        }
    }

    /**
     * The permission assertion runs before the pool is touched. The pool is built once, in a new
     * thread group under the root group so its threads do not belong to the group of whichever
     * thread asked first, and init runs inside the lock, so other callers wait until it finishes.
     */
    protected static ThreadPool getLocalThreadPool() {
        OC4JSecurity.assertIsSafe();
        synchronized(localThreadPoolLockObject) {
            if (localThreadPool == null) {
                localThreadPool = new ThreadPool(new ThreadGroup(getRootThreadGroup(), "RMIClientConnectionThreadGroup"), true);
                localThreadPool.init();
            }

            return localThreadPool;
        }
    }

    /**
     * Climbs getParent from the current thread's group until it returns null; the last group
     * reached is the root.
     */
    private static ThreadGroup getRootThreadGroup() {
        ThreadGroup current = Thread.currentThread().getThreadGroup();

        for(ThreadGroup parent = current.getParent(); parent != null; parent = current.getParent()) {
            current = parent;
        }

        return current;
    }

    /**
     * Chosen once from the helper's associate-user-to-thread setting and then reused, so later
     * changes to that setting do not reach this client.
     */
    private RMIClient.GetMatchingConnectionsStrategy getMatchingConnectionsStrategy() {
        if (this.matchingConnectionsStrategyImpl == null) {
            if (this.m_securityContextHelper.isAssociateUserToThreadEnabled()) {
                this.matchingConnectionsStrategyImpl = new RMIClient.AssociateUserToThreadMatchingConnectionsStrategy();
            } else {
                this.matchingConnectionsStrategyImpl = new RMIClient.DefaultGetMatchingConnectionsStrategy();
            }
        }

        return this.matchingConnectionsStrategyImpl;
    }

    ServerIdentification[] getServers(String host, int port, boolean isPortSsl, String application) throws IOException {
        return RMIClientConnection.getServers(host, port, isPortSsl, application);
    }

    /**
     * This client listens on no port and matches no application, so both of these checks return
     * false.
     */
    boolean isListeningToPort(int port) {
        return false;
    }

    boolean isMatchingApplication(String targetApplicationName) {
        return false;
    }

    /**
     * Static and synchronized, so at most one singleton is created; the permission assertion runs
     * on every call.
     */
    static synchronized RMIClient getInstance() {
        OC4JSecurity.assertIsSafe();
        if (instance == null) {
            instance = new RMIClient();
        }

        return instance;
    }

    protected boolean isUndefinedDomain(String domain) {
        return false;
    }

    /**
     * Reuses the cached context for the same provider URL and principal only when its whole
     * environment equals the requested one, useIfActiveContext accepts it and checkServer
     * succeeds; otherwise a new context replaces the entry. Example: the same URL and principal
     * with a different password share a key, but the environments differ, so a new context
     * replaces the old one.
     */
    protected synchronized RMIClientContext getContext(Map environment) throws NamingException {
        // getDomain runs first, so conflicting provider URLs fail before the cache is touched.
        String domain = getDomain(environment);
        ContextKey key = new ContextKey(environment);
        synchronized(this.contexts) {
            RMIClientContext context = (RMIClientContext)this.contexts.get(key);
            // Reuse a cached context only if its environment matches and it is still usable
            if (context != null) {
                try {
                    if (environment.equals(context.environment) && context.useIfActiveContext()) {
                        context.checkServer();
                    } else {
                        context = null;
                    }
                } catch (NamingException e) {
                    context = null;
                    m_logger.log(Level.FINER, "server connections previously closed; creating new context");
                }
            }

            if (null == context) {
                context = this.createContext(domain, environment);
                this.contexts.put(key, context);
            }

            return context;
        }
    }

    /**
     * containsValue scans every cached context, so the cost grows with the cache size.
     */
    protected synchronized boolean isContextSupported(RMIClientContext context) {
        synchronized(this.contexts) {
            return this.contexts.containsValue(context);
        }
    }

    /**
     * Not cached; each lookup through this context reshuffles the shared connection list first.
     */
    RMIClientContext createRandomizeOnLookupContext(Map environment) throws NamingException {
        return new RMIClient.RandomizeOnLookupClientContext(this, getDomain(environment), environment);
    }

    RMIClientContext createLocalClientContext(Map environment) throws NamingException {
        throw new NamingException("Local provider URLs are not supported from a remote client");
    }

    /**
     * Shuffles the connections and creates a context that is not put in the cache, so getContext
     * never hands it out.
     */
    RMIClientContext createDedicatedContext(Map environment) throws NamingException {
        synchronized(this.remoteServerConnections) {
            Collections.shuffle(this.remoteServerConnections);
        }

        return this.createContext(getDomain(environment), environment);
    }

    protected RMIClientContext createContext(String domain, Map environment) {
        return new RMIClientContext(this, domain, environment);
    }

    /**
     * Uses lookup to test for an existing value, so an existing value gives AlreadyBoundException
     * and a lookup failure propagates instead of binding.
     */
    void bind(RMIContext context, String name, RMIBinding binding) throws RemoteException, AlreadyBoundException, NamingException {
        if (this.lookup(context, name) != null) {
            throw new AlreadyBoundException("Error binding object at '" + name + "', object already present, use rebind() instead");
        } else {
            this.rebind(context, name, binding);
        }
    }

    /**
     * A binding meant for remote contexts goes to every matching connection; any other binding is
     * refused because this is a client instance.
     */
    void rebind(RMIContext context, String name, RMIBinding binding) throws RemoteException, NamingException {
        if (binding.isDistributeToRemoteContexts()) {
            Object value = binding.getRemoteableValue();
            this.bindInRemoteContexts(context, name, value);
        } else if (this.isClientInstance()) {
            throw new NamingException("Clients may only bind values that can be sent to the server.");
        }

    }

    /**
     * Only distribution modes that go to remote contexts cause a remote unbind; the others do
     * nothing.
     */
    void unbind(RMIContext context, String name, int distribution) throws IOException, NamingException {
        if (RMIBinding.isDistributeToRemoteContexts(distribution)) {
            this.unbindFromRemoteContexts(context, name);
        }

    }

    /**
     * Binds under the new name before unbinding the old one, so a failed bind leaves the old
     * binding in place; remoteOnly is not read.
     */
    void rename(RMIContext rmiContext, String oldname, String newname, RMIBinding binding, boolean remoteOnly) throws IOException, NamingException {
        if (binding.isDistributeToRemoteContexts()) {
            Object value = binding.getRemoteableValue();
            this.bindInRemoteContexts(rmiContext, newname, value);
            this.unbindFromRemoteContexts(rmiContext, oldname);
        }

    }

    /**
     * Takes the application of the first provider URL and requires every URL to name the same one,
     * null matching only null; a null application gives "". Example: two URLs naming application
     * "app1" give "app1", while one naming "app1" and one naming none throw NamingException.
     */
    static String getDomain(Map map) throws NamingException {
        RMILocation[] locations = getLocations((String)map.get("java.naming.provider.url"));
        String domain = locations[0].getApplication();

        // All provider URLs must name the same application
        for(int i = 0; i < locations.length; ++i) {
            RMILocation location = locations[i];
            if (!equals(domain, location.getApplication())) {
                throw new NamingException("Multiple conflicting domains specified");
            }
        }

        return domain == null ? "" : domain;
    }

    private static boolean equals(Object object1, Object object2) {
        return object1 == null ? object2 == null : object1.equals(object2);
    }

    /**
     * Splits on commas and parses each piece in order with RMILocation.createRMILocation;
     * StringTokenizer skips empty pieces between adjacent commas.
     */
    static RMILocation[] getLocations(String comboURLString) throws NamingException {
        OC4JSecurity.assertIsSafe();
        StringTokenizer tokenizer = new StringTokenizer(comboURLString, ",");
        ArrayList locations = new ArrayList();

        while(tokenizer.hasMoreTokens()) {
            locations.add(RMILocation.createRMILocation(tokenizer.nextToken()));
        }

        return (RMILocation[])locations.toArray(new RMILocation[locations.size()]);
    }

    static {
        m_logger = TraceLogger.getLogger(RMIClient.class);
    }

    /**
     * Context that shuffles the owning client's shared connection list before every lookup, so
     * each lookup may start on a different server; the shuffle affects every context of that
     * client.
     */
    class RandomizeOnLookupClientContext extends RMIClientContext {
        public RandomizeOnLookupClientContext(RMIClient client, String domain, Map environment) {
            super(client, domain, environment);
        }

        public Object lookup(String name) throws NamingException {
            synchronized(RMIClient.this.remoteServerConnections) {
                Collections.shuffle(RMIClient.this.remoteServerConnections);
            }

            return super.lookup(name);
        }
    }

    /**
     * Insertion-ordered map that, after each put, drops the oldest inserted entry once the size
     * exceeds m_maxSize; zero or a negative size means no limit, and reads do not refresh an
     * entry. Example: with m_maxSize 2, putting a third key evicts the first one put.
     */
    private class RMIClientContextMap extends LinkedHashMap {
        private int m_maxSize;

        RMIClientContextMap(int maxSize) {
            this.m_maxSize = maxSize;
        }

        public boolean removeEldestEntry(Map.Entry entry) {
            return this.m_maxSize > 0 && this.size() > this.m_maxSize;
        }
    }

    interface GetMatchingConnectionsStrategy {
        List getMatchingConnections(RMIContext context);
    }

    /**
     * Key made from provider URL and principal only, so credentials and other environment entries
     * do not separate cache entries; getContext compares the full environment for that.
     */
    private static class ContextKey {
        private String m_url;
        private String m_user;

        ContextKey(Map environment) {
            this.m_url = (String)environment.get("java.naming.provider.url");
            this.m_user = (String)environment.get("java.naming.security.principal");
        }

        /**
         * Requires exactly the same class, then compares both fields with null-aware equality.
         */
        public boolean equals(Object obj) {
            return obj != null && this.getClass().equals(obj.getClass()) && this.equals((ContextKey)obj);
        }

        private boolean equals(ContextKey other) {
            return this.equals(this.m_url, other.m_url) && this.equals(this.m_user, other.m_user);
        }

        private boolean equals(Object obj1, Object obj2) {
            return obj1 == null ? obj2 == null : obj1.equals(obj2);
        }

        /**
         * Sum of the field hash codes with null counted as 0, which keeps it consistent with
         * equals.
         */
        public int hashCode() {
            return this.hashCode(this.m_url) + this.hashCode(this.m_user);
        }

        private int hashCode(Object obj) {
            return obj == null ? 0 : obj.hashCode();
        }
    }

    /**
     * When no connection matches the current user, asks the context to establish remote
     * connections and filters again with the user name and password read before; a context that is
     * not an RMIClientContext, or a NamingException, gives an empty list.
     */
    private class AssociateUserToThreadMatchingConnectionsStrategy extends RMIClient.DefaultGetMatchingConnectionsStrategy {
        private AssociateUserToThreadMatchingConnectionsStrategy() {
            super();
        }

        public List getMatchingConnections(RMIContext context) {
            String userName = RMIClient.this.m_securityContextHelper.getCurrentPrincipal(context);
            String passWord = RMIClient.this.m_securityContextHelper.getCurrentCredential(context);
            List listOfConnections = super.getMatchingConnections(context);
            if (listOfConnections.size() > 0) {
                return listOfConnections;
            } else {
                // No connection for the current user yet: establish one and match again
                try {
                    if (!(context instanceof RMIClientContext)) {
                        return Collections.emptyList();
                    }

                    RMIClientContext clientContext = (RMIClientContext)context;
                    clientContext.establishRemoteConnections();
                    return RMIClient.this.buildListOfMatchingConnections(context, userName, passWord);
                } catch (NamingException namingException) {
                    return Collections.emptyList();
                }
            }
        }
    }

    /**
     * Reads the current principal and credential for the context from the helper and filters the
     * shared list with them; the log message is built only when FINE is enabled.
     */
    private class DefaultGetMatchingConnectionsStrategy implements RMIClient.GetMatchingConnectionsStrategy {
        private DefaultGetMatchingConnectionsStrategy() {
        }

        public List getMatchingConnections(RMIContext clientContext) {
            String userName = RMIClient.this.m_securityContextHelper.getCurrentPrincipal(clientContext);
            String passWord = RMIClient.this.m_securityContextHelper.getCurrentCredential(clientContext);
            if (RMIClient.m_logger.isLoggable(Level.FINE)) {
                RMIClient.m_logger.log(Level.FINE, "Requiring username: {0} domain: {1}", new String[]{userName, clientContext.getName()});
            }

            return RMIClient.this.buildListOfMatchingConnections(clientContext, userName, passWord);
        }
    }
}
