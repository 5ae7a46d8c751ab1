/*
 * Implements the client side of an RMI-style connection: JNDI lookup, list, bind and unbind,
 * remote method invocation, fetching class data from the server, and batched release of remote
 * objects, all carried over a ClientRmiTransport. Each request goes through a synchronized send
 * method that writes a command via writeRequest, which registers an RMICall in the call queue
 * under the current command ID. The caller then blocks in waitForResponseFromServer until the
 * connection thread reads the reply in dispatchResponse, fills in the call and notifies it.
 * Command IDs advance only when a send commits. Resets, disconnects and failover clear the caches,
 * wake waiting threads and restart IDs at zero.
 */
package com.dorbevel.server.rmi;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.io.IOUtils;
import com.dorbevel.reflect.Proxy;
import com.dorbevel.server.administration.RemoteData;
import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.LongHashMap;
import com.dorbevel.util.RMIProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.UnmarshalException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;

import oracle.j2ee.rmi.RMIMessages;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.rmi.ClientRmiMethodCache;
import oracle.oc4j.rmi.ClientRmiTransport;
import oracle.oc4j.rmi.ClientRmiTypeCache;
import oracle.oc4j.rmi.OracleRemoteException;
import oracle.oc4j.rmi.RmiCommandSource;
import oracle.oc4j.rmi.RmiServerResetException;
import oracle.oc4j.rmi.RmiTransport;
import oracle.oc4j.security.OC4JSSLSocketFactory;
import oracle.oc4j.security.OC4JSecurity;

/**
 * A connection is either managed, meaning it tracks the client contexts using it and removes
 * itself from the server once none remain and it is disconnected, or unmanaged, as the private
 * copy used for class loading is.
 */
public class RMIClientConnection extends RMIConnection
{
	private static Logger m_logger = TraceLogger.getLogger(RMIClientConnection.class);
	
	/**
	 * Fallback timeout in seconds, used when a context's environment gives no parsable
	 * "rmi.client.connection.timeout"; negative values are clamped to 0 at use.
	 */
	static int GLOBAL_TIMEOUT = RMIProperties.getRmiClientConnectionTimeout();
	/**
	 * connect() sleeps one second per iteration, so this allows about 60 seconds for the old
	 * listener thread to end.
	 */
	private static int MAX_WAIT_TIME_FOR_THREAD_TERMINATION = 60;
	/**
	 * Sentinel returned by lookup when a name is bound to null, so callers can tell it apart from
	 * a name that was not found (a plain null response).
	 */
	public static final Object RMI_NULL_BINDING = new Object();

	private String username;
	private String password;
	/**
	 * Keys are the client contexts sharing this connection; the weak keys let contexts that are no
	 * longer referenced drop out, and the values are unused placeholders.
	 */
	private WeakHashMap m_associatedContexts;
	RMIClientContext m_context;
	int currentConnectionID;
	private ClientRmiMethodCache m_methodCache;
	/**
	 * Object IDs waiting to be released; it is guarded by its own monitor in releaseObject and
	 * flushed in batches.
	 */
	private ArrayList releaseQueue;
	private ClientRmiTypeCache m_typeCache;
	private RmiCallQueue m_callQueue;
	/**
	 * ID given to the next queued call; it is incremented only by commitCommandIDTransaction and
	 * reset to 0 on reset, failover and queue notification.
	 */
	private int currentCommandID;
	/**
	 * Set while a send has reserved currentCommandID for a queued call; it tells commit or
	 * rollback whether there is an ID to settle.
	 */
	private boolean inCallIdTransaction;
	/**
	 * Count of proxies handed out by getBoundObject minus those released in batches;
	 * isDisconnectOnInterrupt needs it to be zero.
	 */
	private int lockedRemoteObjects;
	private ClientRmiTransport m_transport;
	/**
	 * Maps each parent class loader to a WeakReference to its RMIClassLoader, so neither the
	 * parent nor the RMI loader is kept alive by this cache.
	 */
	private WeakHashMap m_rmiClassLoaders;
	/**
	 * Lazily created copy of this connection that RMIClassLoader instances use, so that class-data
	 * traffic runs on its own cloned transport.
	 */
	private RMIClientConnection m_classLoaderConnection;
	private boolean m_managedConnection;
	private LongHashMap m_clientInterceptors;

	RMIClientConnection(RMIClient server, ClientRmiTransport transport, String username, String password, RMIClientContext initialContext)
	{
		this(server, transport, username, password, initialContext, true);
	}

	/**
	 * The server creates a fresh context from the initial context's name and environment, and the
	 * initial context is registered as associated only if the connection is managed. The timeout
	 * is read in seconds and multiplied by 1000, so a setting of "30" passes 30000 to the
	 * transport.
	 */
	RMIClientConnection(RMIClient server, ClientRmiTransport transport, String username, String password, RMIClientContext initialContext, boolean managedConnection)
	{
		super(server);

		m_associatedContexts = new WeakHashMap();
		m_methodCache = new ClientRmiMethodCache();
		releaseQueue = new ArrayList();
		m_typeCache = new ClientRmiTypeCache();
		m_callQueue = new RmiCallQueue();
		m_rmiClassLoaders = new WeakHashMap();
		m_clientInterceptors = new LongHashMap();

		m_transport = transport;

		this.username = username;
		this.password = password;
		m_context = server.createContext(initialContext.getName(), initialContext.environment);
		m_managedConnection = managedConnection;
		addAssociatedContext(initialContext);

		m_transport.setTimeout(1000 * getTimeoutSettingInSeconds(initialContext));
	}

	/**
	 * Copy used only for class loading: it has a cloned transport, the same credentials and the
	 * same context object, but empty caches and queue. It is unmanaged, so addAssociatedContext
	 * refuses contexts and the server never removes it through the context bookkeeping.
	 */
	private RMIClientConnection(RMIClientConnection other)
	{
		super(other);

		m_associatedContexts = new WeakHashMap();
		m_methodCache = new ClientRmiMethodCache();
		releaseQueue = new ArrayList();
		m_typeCache = new ClientRmiTypeCache();
		m_callQueue = new RmiCallQueue();
		m_rmiClassLoaders = new WeakHashMap();
		m_clientInterceptors = new LongHashMap();

		m_transport = other.m_transport.cloneTransport();

		username = other.username;
		password = other.password;
		m_context = other.m_context;
		m_managedConnection = false;
	}

	ClientRmiTransport getRmiTransport()
	{
		return m_transport;
	}

	/**
	 * Parses the environment value as an int. A missing key yields null, and
	 * Integer.parseInt(null) throws NumberFormatException, so the global fallback is used; with a
	 * GLOBAL_TIMEOUT of -1 the result is 0. A NamingException from reading the environment gives
	 * 0.
	 */
	private static int getTimeoutSettingInSeconds(RMIContext context)
	{
		try
		{
			return Integer.parseInt((String)context.getEnvironment().get("rmi.client.connection.timeout"));
		}
		catch (NumberFormatException e)
		{
			return Math.max(0, GLOBAL_TIMEOUT);
		}
		catch (NamingException e)
		{
			return 0;
		}
	}

	/**
	 * Clears the per-connection state after a disconnect: the method and type caches, the
	 * locked-object count and the command ID. It then disconnects the class-loading copy, cleans
	 * up proxy classes, unbinds this connection from every associated context, and finally wakes
	 * every thread waiting on a queued call with the disconnect message.
	 */
	protected void resetState(String disconnectMessage)
	{
		super.resetState(disconnectMessage);

		m_methodCache.reset();
		lockedRemoteObjects = 0;
		currentCommandID = 0;
		m_typeCache.clear();

		if (null != m_classLoaderConnection)
		{
			m_classLoaderConnection.disconnect(disconnectMessage, false);
		}
		m_classLoaderConnection = null;

	    // Proxy classes are cleaned up for each parent-loader key while holding the Proxy.class
	    // monitor. A null key is skipped because getRMIClassLoader can store one for a null
	    // parent.
	    synchronized (Proxy.class) {
	      Set keySet = m_rmiClassLoaders.keySet();

	      Iterator iterator = keySet.iterator();
	      while (iterator.hasNext())
	      {
	        ClassLoader loader = (ClassLoader)iterator.next();

	        if (loader == null) {
	          continue;
	        }

	        Proxy.cleanupProxyClasses(loader);
	      }

	    }

	    synchronized (this.m_associatedContexts)
	    {
	      Iterator iterator = this.m_associatedContexts.keySet().iterator();
	      while (iterator.hasNext())
	      {
	        RMIContext ctx = (RMIContext)iterator.next();

	        if (ctx != null)
	        {
	          ctx.unbindAll(this);

	        }

	      }

	    }

	    this.m_rmiClassLoaders.clear();
	    // Incremented on each reset, so every reset leaves a value different from the one before.
	    this.currentConnectionID += 1;

	    notifyQueuedThreads(disconnectMessage); }

	    /**
	     * Returns false without recording anything for unmanaged connections; otherwise it records
	     * the context and returns true, and adding the same context again keeps a single entry.
	     */
	    protected boolean addAssociatedContext(RMIClientContext clientContext)
	    {
	      synchronized (this.m_associatedContexts)
	      {
	        if (!(this.m_managedConnection)) {
	          return false;
	        }
	        
	        this.m_associatedContexts.put(clientContext, "");
	        return true; } 
	    }

	    /**
	     * When the last context leaves a managed connection whose transport is no longer
	     * connected, the connection marks itself unmanaged so this happens once. It then removes
	     * itself from the server outside the lock. The context is unbound from this connection in
	     * every case.
	     */
	    protected void removeAssociatedContext(RMIClientContext clientContext) {
	      boolean removeConnection = false;
	      synchronized (this.m_associatedContexts) {
	        this.m_associatedContexts.remove(clientContext);

	        if ((this.m_associatedContexts.isEmpty()) && (!(getTransport().isConnected())) && (this.m_managedConnection))
	        {
	          removeConnection = true;
	          this.m_managedConnection = false;
	        }
	      }

	        if (removeConnection)
	      getServer().removeConnection(this);

	      clientContext.unbindAll(this);
	    }

	/**
	 * After the base handling, a managed connection with no associated contexts left removes
	 * itself from the server; clearing the flag under the lock ensures that removal runs only
	 * once.
	 */
	protected void receiveDisconnect(String message)
	{
		super.receiveDisconnect(message);

		boolean removeConnection = false;
		synchronized (this.m_associatedContexts)
		{
			if (this.m_associatedContexts.isEmpty())
			{
				if (this.m_managedConnection)
				{
					removeConnection = true;
					this.m_managedConnection = false;
				}
			}
		}

		if (removeConnection)
			getServer().removeConnection(this);
	}

	boolean isManagedConnection()
	{
		return this.m_managedConnection;
	}

	boolean isAssociatedContext(RMIClientContext context)
	{
		synchronized (this.m_associatedContexts)
		{
			return this.m_associatedContexts.containsKey(context);
		}
	}

	private void notifyQueuedThreads(String message)
	{
		this.m_callQueue.notifyQueuedThreads(message);
		this.currentCommandID = 0;
	}

	/**
	 * On a server reset during the send, the connection is disconnected and the request is sent
	 * once more; a second reset propagates. A null response while the transport is still connected
	 * means "not found". A null response while disconnected means the reply never arrived and is
	 * turned into an exception.
	 */
	Object lookup(RMIContext context, String name)
	throws IOException, NamingException
	{
		if (m_logger.isLoggable(Level.FINE))
		{
			m_logger.log(Level.FINE, "User {0} is looking up {1} in {2}", new Object[]{this.username, name, context});
		}

		RMICall call;
		try
		{
			call = sendLookupRequest(context, name);
		}
		catch (RmiServerResetException e)
		{
			disconnect("forced by server reset", false);

			call = sendLookupRequest(context, name);
		}

		waitForJndiResponse(call);
		if (call.response == null
				&& !this.getRmiTransport().isConnected())
			throw new OracleRemoteException(
					"Disconnected: "
							+ this.getRmiTransport().getDisconnectMessage());
		return call.response;
	}

	/**
	 * connect() runs before the context check here, inside the object monitor; all send methods
	 * hold that monitor, so the shared command ID and transaction flag are used by one sender at a
	 * time.
	 */
	private synchronized RMICall sendLookupRequest(RMIContext context,
			String name) throws IOException, NamingException {
		connect();
		assertContextHandled(context);

		RMICall call = null;
		try {
			RmiTransport.MessageOut messageOut = getProtocol().createRequest(this.m_transport, this);

			ObjectOutputStream out = messageOut.getOutputStream();
			call = writeRequest(out, MESSAGE_LOOKUP_OBJECT);

			out.writeUTF(name);
			out.writeBoolean(context.getOpmnFlag());

			messageOut.send();
		} catch (RmiServerResetException e) {
			// A server reset skips the exception interceptors and is rethrown unchanged, so lookup
			// can catch it and retry.
			rollbackCommandIDTransaction();
			throw e;
		} catch (IOException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			throw e;
		} catch (RuntimeException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			throw e;
		} catch (RMIInterceptorException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);

			NamingException ne = new NamingException();
			ne.initCause(e);
			throw ne;
		} finally {
			commitCommandIDTransaction();
		}
		return call;
	}

	/**
	 * Commands that the server starts go to handleOrmiCommand; anything else is taken to be a
	 * reply to one of this connection's queued calls.
	 */
	public void processReceivedCommand(int command, ClassLoaderObjectInputStream in) throws IOException
	{
		if (isCommand(command))
			handleOrmiCommand(command, in);
		else
			dispatchResponse(command, in);
	}

	/**
	 * The protocol matches the reply to its queued call by ID. Failures are recorded on the call
	 * and rethrown as IOException so the connection thread sees them. The finally block notifies
	 * the waiter even on failure, so a thread in waitForResponseFromServer is never left waiting
	 * for a reply that has already been read.
	 */
	private void dispatchResponse(int command, ClassLoaderObjectInputStream in)
			throws IOException
	{
		RMICall call = this.getProtocol().readQueuedCall(command, this.m_callQueue, in);
		try
		{
			// The read-reply interceptor result is kept so that the waiting thread later fires
			// either the exception interceptor or the reply interceptor.
			call.systemExceptionOccurred = this.getProtocol().getInterceptorManager().fireReadReplyInterceptor(this.m_clientInterceptors, in, call.id);

			handleOrmiCommandResponse(in, command, call);
		}
		catch (IOException e)
		{
			call.recordClientException(e);
			throw e;
		}
		catch (Throwable e) {
			call.recordClientException(e);
			IOException ioe = new IOException(e.toString());
			ioe.initCause(e);
			throw ioe;
		}
		finally
		{
			notifyCall(call);
		}
	}

	/**
	 * The responded flag is set under the call's monitor before notify; waitForResponseFromServer
	 * checks the same flag under that monitor, so a notify that comes before the wait is not lost.
	 */
	private void notifyCall(RMICall call) {
		synchronized (call) {
			call.responded = true;

			call.notify();

			if (m_logger.isLoggable(Level.FINEST))
				m_logger.log(Level.FINEST, "The responding object is gotten and the waiting thread is notified. : call object : " + call);
		}
	}

	private RMICall getQueuedCall(int id) throws IOException
	{
		return this.m_callQueue.getQueuedClass(id);
	}

	/**
	 * The status is read before the switch for every reply type; each handler then reads its own
	 * body and records either a response or an exception on the call rather than throwing it to
	 * the waiter.
	 */
	private void handleOrmiCommandResponse(ClassLoaderObjectInputStream in, int command, RMICall call) throws IOException
	{
		int status = readStatus(command, in);

		switch (command)
		{
		case MESSAGE_LOOKUP_RESPONSE:
			handleLookupResponse(status, call, in);
			break;
		case MESSAGE_LIST_CONTEXT_RESPONSE:
			handleListContextResponse(status, call, in);
			break;
		case MESSAGE_INVOCATION_RESPONSE:
			handleMethodInvocationResponse(status, in, call);
			break;
		case MESSAGE_GET_CLASSDATA_RESPONSE:
			handleGetClassDataResponse(status, in, call);
			break;
		case MESSAGE_BIND_OBJECT_RESPONSE:
		case MESSAGE_UNBIND_OBJECT_RESPONSE:
			handleJndiVoidResponse(status, call, in);
			break;
		case MESSAGE_RELEASE_OBJECT_RESPONSE:
			handleReleaseObjectResponse(status, in, call);
			break;
		case MESSAGE_FAILOVER:
			handleFailoverResponse(status, call, in);
			break;
		default:
			throw new IOException("Unknown command: " + command);
		}
	}

	protected void initializeConnectionThread(){}

	protected boolean mayStartConnectionThread()
	{
		return true;
	}

	protected String getConnectionThreadName(Thread thread)
	{
		return "RMIClientConnectionThread-" + thread.getName();
	}

	protected void receiveDomainSetting(String domain){}

	/**
	 * Unlike lookup, the context is checked before connecting. The returned map is whatever object
	 * the server sent, read in handleListContextResponse.
	 */
	Map list(RMIContext context, String name, boolean isIncludeBindings) throws NamingException, IOException {
		assertContextHandled(context);

		connect();
		RMICall call = sendListRequest(name, isIncludeBindings);

		waitForJndiResponse(call);

		return (Map)call.response;
	}

	private synchronized RMICall sendListRequest(String name, boolean isIncludeBindings) throws IOException, NamingException
	{
		RMICall call = null;

		try {
			RmiTransport.MessageOut messageOut = getProtocol().createRequest(this.m_transport, this);

			ObjectOutputStream out = messageOut.getOutputStream();
			call = writeRequest(out, MESSAGE_LIST_CONTEXT);

			out.writeUTF(name);
			out.writeBoolean(isIncludeBindings);

			messageOut.send();
		} catch (IOException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			throw e;
		} catch (RuntimeException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			throw e;
		} catch (RMIInterceptorException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);

			NamingException ne = new NamingException();
			ne.initCause(e);
			throw ne;
		} finally {
			commitCommandIDTransaction();
		}
		return call;
	}

	private void assertContextHandled(RMIContext context) {
		if (!(handlesContext(context)))
			throw new IllegalArgumentException("Domain '" + context.getName() + "' is not handled by this connection");
	}

	/**
	 * Rethrows any exception recorded on the call in the waiting thread; interceptor failures
	 * become OracleRemoteException carrying the interceptor's cause.
	 */
	private void waitForJndiResponse(RMICall call)
	  throws IOException, NamingException
	{
	  try
	  {
	    waitForResponseFromServer(call);
	    call.throwRecordedException();
	  } catch (RMIInterceptorException e) {
	    throw new OracleRemoteException("Error processing client interceptors", e.getCause());
	  }
	}

	void bind(RMIContext context, String name, Object value) throws IOException, NamingException {
		assertContextHandled(context);

		connect();
		RMICall call = sendBindRequest(name, value);

		waitForJndiResponse(call);
	}

	/**
	 * NotSerializableException is caught before IOException, which it extends, so a value that
	 * cannot be serialized is reported as it is without disconnecting. Any other I/O failure
	 * disconnects the transport and is wrapped.
	 */
	private synchronized RMICall sendBindRequest(String name, Object value) throws IOException, NamingException {
		RMICall call = null;
		try {
			RmiTransport.MessageOut messageOut = getProtocol().createRequest(this.m_transport, this);

			ObjectOutputStream out = messageOut.getOutputStream();
			call = writeRequest(out, MESSAGE_BIND_OBJECT);

			out.writeUTF(name);
			out.writeObject(value);

			messageOut.send();
		} catch (NotSerializableException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			throw e;
		} catch (IOException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			disconnect("RMIConnection.bind IO Error: " + e.getMessage(), true);
			throw new OracleRemoteException("IO Error: " + e.getMessage(), e);
		} catch (RuntimeException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			throw e;
		} catch (RMIInterceptorException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);

			NamingException ne = new NamingException();
			ne.initCause(e);
			throw ne;
		} finally {
			commitCommandIDTransaction();
		}
		return call;
	}

	void unbind(RMIContext context, String name) throws IOException, NamingException
	{
		assertContextHandled(context);

		connect();
		RMICall call = sendUnbindRequest(name);

		waitForJndiResponse(call);
	}

	/**
	 * Mirrors sendBindRequest: a serialization error leaves the connection up, while other I/O
	 * errors disconnect it and are wrapped in OracleRemoteException.
	 */
	private synchronized RMICall sendUnbindRequest(String name) throws IOException, NamingException
	{
		RMICall call = null;
		try {
			RmiTransport.MessageOut messageOut = getProtocol().createRequest(this.m_transport, this);

			ObjectOutputStream out = messageOut.getOutputStream();
			call = writeRequest(out, MESSAGE_UNBIND_OBJECT);

			out.writeUTF(name);

			messageOut.send();
		} catch (NotSerializableException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			throw e;
		} catch (IOException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			disconnect("RMIConnection.unbind IO Error: " + e.getMessage(), true);
			throw new OracleRemoteException("IO Error: " + e.getMessage(), e);
		} catch (RuntimeException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);
			throw e;
		} catch (RMIInterceptorException e) {
			rollbackCommandIDTransaction();
			fireReceiveException(call, e);

			NamingException ne = new NamingException();
			ne.initCause(e);
			throw ne;
		} finally {
			commitCommandIDTransaction();
		}
		return call;
	}

	/**
	 * Does not call connect(): a disconnected transport fails at once with RMIConnectionException
	 * instead of reconnecting, as the JNDI operations do.
	 */
	Object invokeMethod(RMIContext context, long id, long checksum, Method method, Object[] args) throws Throwable
	{
		assertContextHandled(context);

		if (!(getRmiTransport().isConnected()))
			throw new RMIConnectionException("Disconnected: " + getRmiTransport().getDisconnectMessage(), 1);

		RMICall call = sendMethodInvocationRequest(method, id, checksum, args);

		return obtainRemoteMethodResponse(call, method);
	}

	/**
	 * Wire order is object ID, checksum, method (through the method cache), then the arguments.
	 * The return type and object ID are stored on the call so that handleMethodInvocationResponse
	 * can read a value of the right type.
	 */
	private synchronized RMICall sendMethodInvocationRequest(Method method, long id, long checksum, Object[] args) throws Throwable {
		RMICall call = null;
		try {
			RmiTransport.MessageOut messageOut = getProtocol().createRequest(this.m_transport, this);

			ObjectOutputStream out = messageOut.getOutputStream();
			call = writeRequest(out, MESSAGE_METHOD_INVOCATION);

			call.type = method.getReturnType();
			call.objectId = new Long(id);

			out.writeLong(id);
			out.writeLong(checksum);
			this.m_methodCache.writeMethod(method, out);
			writeArguments(out, method, args);

			messageOut.send();
		} catch (NotSerializableException e) {
			rollbackCommandIDTransaction();
			RMIMessages.finerThrowable(e);
			fireReceiveException(call, e);
			throw new OracleRemoteException("Error marshalling objects, Not Serializable: " + e, e);
		} catch (RmiServerResetException e) {
			rollbackCommandIDTransaction();
			disconnect(e.getMessage(), false);
			fireReceiveException(call, e);
			throw e;
		} catch (IOException e) {
			rollbackCommandIDTransaction();
			RMIMessages.finerThrowable(e);
			fireReceiveException(call, e);
			throw new RMIConnectionException(e.getMessage(), e, 1);
		} catch (RMIInterceptorException e) {
			rollbackCommandIDTransaction();
			RMIMessages.finerThrowable(e);
			fireReceiveException(call, e.getCause());
			throw new OracleRemoteException("Error sending method invocation request", e.getCause());
		} catch (Throwable t) {
			rollbackCommandIDTransaction();
			RMIMessages.finerThrowable(t);
			fireReceiveException(call, t);
			throw t;
		} finally {
			commitCommandIDTransaction();
		}
		return call;
	}

	/**
	 * Does nothing when the failure happened before writeRequest created the call; otherwise the
	 * exception is recorded on the call and passed to the exception interceptors under the call's
	 * ID.
	 */
	private void fireReceiveException(RMICall call, Throwable exception) throws IOException
	{
		if (null != call)
		{
			call.recordClientException(exception);
			this.getProtocol().getInterceptorManager().fireReceiveExceptionInterceptor(this.m_clientInterceptors, call.id, call.getException());
		}
	}

	private Object obtainRemoteMethodResponse(RMICall call, Method method) throws Throwable {
		try {
			waitForResponseFromServer(call);

			call.throwRecordedException(method);

			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, "Returning value " + call.response + " for method " + method.getName());
			return call.response;
		} catch (RMIInterceptorException e) {
			throw new OracleRemoteException("Error processing client interceptors", e.getCause());
		}
	}

	/**
	 * Writes the argument count and then each argument by its declared parameter type: a null
	 * array writes count 0, and two arguments write 2 followed by both values.
	 */
	private void writeArguments(ObjectOutputStream out, Method method, Object[] args) throws IOException
	{
		if (args == null)
		{
			IOUtils.writeCompressedInt(out, 0);
		}
		else {
			IOUtils.writeCompressedInt(out, args.length);
			Class[] types = method.getParameterTypes();

			for (int i = 0; i < args.length; ++i)
				getProtocol().writeValue(types[i], out, args[i]);
		}
	}

	/**
	 * IDs are batched, and the eleventh pending ID, when the size goes above 10, triggers a flush.
	 * The flush runs while the releaseQueue monitor is held and then takes this object's monitor.
	 */
	void releaseObject(long id)
	{
		synchronized (this.releaseQueue)
		{
			this.releaseQueue.add(new Long(id));
			if (this.releaseQueue.size() > 10) {
				sendQueuedReleaseRequests();
			}
		}

	}

	/**
	 * Sends one release request per queued ID and returns the last call, or null when
	 * disconnected, when nothing is queued or when a send fails. The locked-object count drops and
	 * the queue is cleared only after every send succeeds. An I/O failure disconnects and leaves
	 * the queue untouched.
	 */
	synchronized RMICall sendQueuedReleaseRequests() {
		if ((getRmiTransport().isConnected()) && (this.releaseQueue.size() != 0))
		{
			RMICall rmiCall = null;
			try {
				Long[] releaseIDs = (Long[])this.releaseQueue.toArray(new Long[this.releaseQueue.size()]);

				for (int i = 0; i < releaseIDs.length; ++i) {
					try {
						RmiTransport.MessageOut clientMessageOut = getProtocol().createRequest(this.m_transport, this);

						ObjectOutputStream out = clientMessageOut.getOutputStream();

						rmiCall = writeRequest(out, MESSAGE_RELEASE_OBJECT);
						out.writeLong(releaseIDs[i].longValue());

						clientMessageOut.send();
					} catch (IOException e) {
						rollbackCommandIDTransaction();
						throw e;
					} finally {
						commitCommandIDTransaction();
					}
				}

				this.lockedRemoteObjects -= this.releaseQueue.size();

				this.releaseQueue.clear();
				return rmiCall;
			}
			catch (IOException e)
			{
				disconnect("Error while releasing objects: " + e.getMessage(), true);
			}
			catch (RMIInterceptorException e)
			{
				RMIMessages.finerThrowable(e);
			}

		}

		return null;
	}

	/**
	 * A null argument matches a stored value that is null or empty, and a non-null argument must
	 * be equal to the stored value. For example, stored username "" with argument null matches,
	 * while stored "admin" with argument null does not.
	 */
	boolean hasCredentials(String username, String password)
	{
		return (((username != null) ? username.equals(this.username) : ((this.username == null) || (this.username.equals("")))) && (((password != null) ? password.equals(this.password) : ((this.password == null) || (this.password.equals(""))))));
	}

	public String toString()
	{
		return "RMIClientConnection [username=" + this.username +
		" location = " + getRmiTransport().getLocation()
		+ ", domain = " + this.m_context.getName() + "]";
	}

	/**
	 * Returns whatever the reply handler stored, which stays null when the server reports the
	 * class as not found (status 0).
	 */
	RemoteData getServerClass(RMIClientContext domain, String name, long lastModified) throws IOException, NamingException
	{
		assertContextHandled(domain);

		connect();

		try
		{
			RMICall call = sendClassDataRequest(name, lastModified);
			waitForResponseFromServer(call);
			return ((RemoteData)call.response);
		}
		catch (RMIInterceptorException e) {
			NamingException ne = new NamingException();
			ne.initCause(e);
			throw ne;
		}
	}

	/**
	 * Only I/O failures are handled here: the ID transaction is rolled back and the transport
	 * disconnected before rethrowing. Interceptor exceptions pass to getServerClass.
	 */
	private synchronized RMICall sendClassDataRequest(String name, long lastModified)
	throws IOException, RMIInterceptorException
	{
		try
		{
			RmiTransport.MessageOut messageOut = getProtocol().createRequest(this.m_transport, this);

			ObjectOutputStream out = messageOut.getOutputStream();
			RMICall call = writeRequest(out, MESSAGE_GET_CLASSDATA);

			out.writeUTF(name);
			out.writeLong(lastModified);

			messageOut.send();
			return call;
		}
		catch (IOException e) {
			rollbackCommandIDTransaction();

			disconnect("RMIConnection.getServerClass IO error: " + e, true);
			throw e;
		}
		finally {
			commitCommandIDTransaction();
		}
	}

	/**
	 * Writes the command byte first. Only commands that need a call ID get a queued call and start
	 * an ID transaction; the others get an unqueued RMICall with ID -1. The send-request
	 * interceptor then runs with that ID.
	 */
	private RMICall writeRequest(ObjectOutputStream out, int command)
	throws IOException, RMIInterceptorException
	{
		writeCommandByte(out, command);

		RMICall callInfo = getProtocol().isCallIdRequired(command) ? createQueuedCall() : new RMICall(false, -1, -1);

		getProtocol().getInterceptorManager().fireSendRequestInterceptor(this.m_clientInterceptors, out, command, callInfo.id);

		return callInfo;
	}

	/**
	 * Reserves currentCommandID for the new call; it is not incremented here, so the caller's
	 * commit or rollback decides whether the ID is used up.
	 */
	private RMICall createQueuedCall() {
		beginCommandIDTransaction();
		RMICall call;
		synchronized (this.m_callQueue)
		{
			call = this.m_callQueue.createCall(this.currentCommandID);
		}

		return call;
	}

	/**
	 * Returns true only when it had to open a new connection. It first waits for the previous
	 * listener thread to end, up to MAX_WAIT_TIME_FOR_THREAD_TERMINATION one-second sleeps. It
	 * then connects with this connection's credentials and domain and starts a new connection
	 * thread. Each failure disconnects before rethrowing, and a failed login from
	 * RMILoginFailedException becomes an IOException.
	 */
	synchronized boolean connect()
	throws IOException, AuthenticationException
	{
		boolean newConnection = !(this.m_transport.isConnected());

		if (newConnection)
		{
			m_logger.log(Level.FINE, "The transport object is not connected.");

			int count = 0;
			try {
				while (isAlive()) {
					m_logger.log(Level.FINE, "waiting for RMI listener thread termination. count : " + count);

					try { Thread.sleep(1000L);
					} catch (InterruptedException e) {
						// Restores the interrupt status before failing, so callers further up can
						// still see the interrupt.
						Thread.currentThread().interrupt();
						throw new IOException("Interrupted while waiting for RMI listener thread termination.");
					}
					count++;

					if (count >= MAX_WAIT_TIME_FOR_THREAD_TERMINATION)
						throw new IOException("RMI listener thread is not terminated.");
				}

				m_logger.log(Level.FINE, "connecting to the server.");
				this.m_transport.connectToServer(this, getProtocol(), this.username, this.password, this.m_context.domain);
			}
			catch (AuthenticationException e)
			{
				disconnect("Login failed " + e.getMessage(), true);
				throw e;
			}
			catch (RMILoginFailedException e) {
				disconnect("", true);
				throw new IOException(e.getMessage());
			} catch (IOException e) {
				disconnect("Exception caught during connectToServer(); " + e, true);
				throw e;
			}
			m_logger.log(Level.FINE, "launching new connection thread.");

			getServer().getConnectionThreadPool().launch(this);
		}

		return newConnection;
	}

	private static void closeSocket(Socket socket) throws IOException {
		if (null != socket) {
			if (m_logger.isLoggable(Level.FINEST)) {
				m_logger.log(Level.FINEST, "closing socket {0}", socket.toString());
			}

			socket.close();
		}
	}

	/**
	 * Chooses an SSL or plain socket by the port type and turns on TCP_NODELAY, which disables
	 * Nagle's algorithm so small request messages are sent without delay.
	 */
	public static Socket createSocket(InetAddress address, int port, boolean isPortSsl) throws IOException {
		OC4JSecurity.assertIsSafe();

		Socket socket;
		if (isPortSsl) {
			socket = createSecureSocket(address, port);
			if (m_logger.isLoggable(Level.FINEST))
				m_logger.log(Level.FINEST, "createSocket created secure socket {0}", socket.toString());

		}
		else
		{
			socket = new Socket(address, port);

			if (m_logger.isLoggable(Level.FINEST)) {
				m_logger.log(Level.FINEST, "createSocket created socket {0}", socket.toString());
			}

		}

		if (socket != null)
		{
			socket.setTcpNoDelay(true);
		}

		return socket;
	}

	private static Socket createSecureSocket(InetAddress address, int port)
	throws IOException
	{
		OC4JSSLSocketFactory factory = OC4JSSLSocketFactory.getDefault("rmi");

		try
		{
			Socket clientSocket = factory.createSocket(address, port);
			clientSocket.setTcpNoDelay(true);

			return clientSocket; } catch (Exception e) {
				m_logger.throwing(RMIConnection.class.toString(), "createSecureSocket", e);

				throw new IOException(e.getMessage()); }
	}

	/**
	 * Opens a short-lived socket, writes the cluster lookup protocol byte, an empty string and the
	 * application name (an empty string when it is null), then reads past a fixed header to get a
	 * compressed count and that many server entries. Any failure is rethrown as an IOException
	 * carrying only the message, and the socket is closed in every case.
	 */
	static ServerIdentification[] getServers(String host, int port, boolean isPortSsl, String application) throws IOException
	{
		OC4JSecurity.assertIsSafe();

		ServerIdentification[] identifications = null;

		Socket socket = null;
		try {
			socket = createSocket(InetAddress.getByName(host), port, isPortSsl);

			OutputStream out = socket.getOutputStream();
			out.write(PROTOCOL_CLUSTERAVAILABILITYLOOKUP);
			IOUtils.writeUTF(out, "");
			IOUtils.writeUTF(out, (application == null) ? "" : application);
			out.flush();

			InputStream in = socket.getInputStream();

			in.skip(5L);
			IOUtils.readShort(in);
			IOUtils.readShort(in);

			int count = IOUtils.readCompressedInt(in);
			identifications = new ServerIdentification[count];

			for (int i = 0; i < count; ++i)
				identifications[i] = ServerIdentification.read(in);
		}
		catch (Exception e) {
			m_logger.throwing(RMIConnection.class.toString(), "getServers", e);

			throw new IOException(e.getMessage());
		}
		finally {
			closeSocket(socket);
		}

		return identifications;
	}

	/**
	 * Loops on the responded flag, so a wakeup before the reply is stored simply waits again. Once
	 * the reply has arrived, the reply or exception interceptors fire in the caller's thread. An
	 * interrupt disconnects the connection and fails the call.
	 */
	void waitForResponseFromServer(RMICall call)
	throws IOException, RMIInterceptorException
	{
		try
		{
			synchronized (call)
			{
				while (!(call.responded)) {
					if (m_logger.isLoggable(Level.FINEST))
						m_logger.log(Level.FINEST, "going to wait notifications from a server. : call object : " + call);

					call.wait();
				}

			}

			makeInterceptorReplyNotifications(call);
		} catch (InterruptedException e) {
			disconnect("Interrupted: " + e.getMessage(), true);

			throw new IOException("Disconnected: " + getRmiTransport().getDisconnectMessage());
		}
	}

	private void makeInterceptorReplyNotifications(RMICall call) throws IOException, RMIInterceptorException {
		if (call.systemExceptionOccurred)
			this.getProtocol().getInterceptorManager().fireReceiveExceptionInterceptor(this.m_clientInterceptors, call.id, call.getException());
		else
			this.getProtocol().getInterceptorManager().fireReceiveReplyInterceptor(this.m_clientInterceptors, call.id);
	}

	/**
	 * Bind and unbind replies carry no value: only error statuses are read, and any other status
	 * leaves the call with no response and no exception.
	 */
	private void handleJndiVoidResponse(int status, RMICall call, ObjectInputStream in)
	throws IOException
	{
		if (status == MESSAGE_EXCEPTION)
			call.recordServerException(new OracleRemoteException(in.readUTF()));
		else if ((status == MESSAGE_NOT_ALLOWED) || (status == MESSAGE_FORBIDDEN))
			call.recordServerException(new NoPermissionException(in.readUTF()));
	}

	private void handleListContextResponse(int response, RMICall call, ObjectInputStream in) throws IOException
	{
		if (response != MESSAGE_LIST_OK) {
			call.recordServerException(new NamingException(in.readUTF()));
		}
		else
			try {
				call.response = in.readObject();
			}
			catch (ClassNotFoundException e) {
				call.recordClientException(e);
			} catch (NotSerializableException e) {
				call.recordClientException(new OracleRemoteException("Not serializable: " + e.getMessage()));
			}
	}

	/**
	 * Sets the stream's class loader to the RMI class loader for the caller's loader before
	 * deserializing, so classes not available locally can be fetched from the server. A found
	 * binding whose value is null is replaced by RMI_NULL_BINDING.
	 */
	private void handleLookupResponse(int status, RMICall call, ClassLoaderObjectInputStream in)
	throws IOException
	{
		if (status == MESSAGE_EXCEPTION)
			call.recordServerException(new OracleRemoteException(in.readUTF()));
		else if ((status == MESSAGE_NOT_ALLOWED) || (status == MESSAGE_FORBIDDEN))
			call.recordServerException(new NoPermissionException(in.readUTF()));
		else if (status == MESSAGE_OBJECT_NOT_FOUND)
			call.response = null;
		else if (status == MESSAGE_OBJECT_FOUND)
		{
			try {
				in.setClassLoader(getRMIClassLoader(call.getClassLoader()));

				call.response = in.readObject();

				if (null == call.response)
				{
					call.response = RMI_NULL_BINDING;
				}
			}
			catch (ClassNotFoundException e) {
				call.recordClientException(new OracleRemoteException("ClassNotFoundException: " + e.getMessage()));
			}
			catch (IOException e) {
				// Other stream errors are recorded for the waiter and also rethrown, so
				// dispatchResponse and the connection thread see the broken stream.
				call.recordClientException(e);
				throw e;
			}
		}
	}

	/**
	 * On success, the value is read by the return type stored when the call was sent.
	 * Deserialization errors are recorded as UnmarshalException instead of being thrown, so the
	 * invoking thread receives them. Other I/O errors propagate to dispatchResponse, which records
	 * them as well.
	 */
	private void handleMethodInvocationResponse(int status, ClassLoaderObjectInputStream in, RMICall call)
	throws IOException
	{
		if (status == MESSAGE_INVOCATION_OK)
		{
			try
			{
				in.setClassLoader(getRMIClassLoader(call.getClassLoader()));
				call.response = getProtocol().readValue(call.type, in);

				if (m_logger.isLoggable(Level.FINEST))
					m_logger.log(Level.FINEST, "after getting response: call object : " + call);
			}
			catch (InvalidClassException e)
			{
				call.recordClientException(new UnmarshalException("Error deserializing return-value: " + e));
			}
			catch (NotSerializableException e) {
				call.recordClientException(new UnmarshalException("Error deserializing return-value: " + e));
			} catch (ObjectStreamException e) {
				call.recordClientException(new UnmarshalException("Error deserializing return-value: " + e.getMessage(), e));
			} catch (ClassNotFoundException e) {
				call.recordClientException(new UnmarshalException("Error deserializing return-value: " + e.getMessage(), e));
			}
		}
		else if (status == MESSAGE_EXCEPTION)
		{
			try {
				in.setClassLoader(getRMIClassLoader(call.getClassLoader()));
				// A remote exception is recorded as an application exception so it can be rethrown
				// to the invoker; a remote exception of this library's own type is first annotated
				// by the transport.
				Throwable throwable = (Throwable)in.readObject();

				call.recordApplicationException(throwable);

				if (throwable instanceof OracleRemoteException)
				{
					getRmiTransport().annotateException((OracleRemoteException)throwable);
				}
			}
			catch (ClassNotFoundException cnfe)
			{
				call.recordClientException(new OracleRemoteException("Class not found: " + cnfe.getMessage(), cnfe));
			}
			catch (NotSerializableException e)
			{
				call.recordClientException(new OracleRemoteException("Error marshalling objects: " + e, e));
			} catch (ObjectStreamException e) {
				call.recordClientException(new UnmarshalException("Error deserializing exception-value: " + e.getMessage(), e));
			}
			catch (IOException ee) {
				call.recordClientException(new OracleRemoteException("Error reading exception: " + ee, ee));
			}
		}
		else
			call.recordClientException(new OracleRemoteException("Method invocation failed (Invalid return command: " + status + ")"));
	}

	/**
	 * Status 0 means the class was not found and leaves the response null. Otherwise a timestamp
	 * and a compressed length follow, and a negative length gives RemoteData with null data.
	 */
	private void handleGetClassDataResponse(int status, ClassLoaderObjectInputStream in, RMICall call)
	throws IOException
	{
		boolean found = status != 0;

		if (found)
		{
			long lastModified = in.readLong();
			int length = IOUtils.readCompressedInt(in);
			byte[] data = null;
			if (length >= 0)
			{
				data = new byte[length];

				in.readFully(data);
			}

			call.response = new RemoteData(data, lastModified);
		}
	}

	/**
	 * The interceptor notifications are fired here on both the failure and the success path. On
	 * failure, an interceptor error replaces the original exception.
	 */
	private void handleReleaseObjectResponse(int status,ClassLoaderObjectInputStream in, RMICall call) throws IOException
	{
		try {
			try {
				getProtocol().readObjectResponseId(status, in);
			} catch (IOException e) {
				call.recordClientException(e);
				throw e;
			}
		} catch (Throwable e) {
			try {
				makeInterceptorReplyNotifications(call);
			} catch (RMIInterceptorException e1) {
				throw new OracleRemoteException("Exception during client interceptor processing", e1.getCause());
			}
			throw e;
		}

		try
		{
			makeInterceptorReplyNotifications(call);
		} catch (RMIInterceptorException e) {
			throw new OracleRemoteException("Exception during client interceptor processing", e.getCause());
		}
	}

	/**
	 * True only when no proxies are outstanding and no calls are pending.
	 */
	protected boolean isDisconnectOnInterrupt()
	{
		return (this.lockedRemoteObjects == 0 && this.m_callQueue.isEmpty());
	}

	protected RmiTransport getTransport()
	{
		return this.m_transport;
	}

	/**
	 * Any server message is logged. The call is then failed with RMIConnectionException, every
	 * pending call is aborted and command IDs restart at 0.
	 */
	private void handleFailoverResponse(int status, RMICall call, ClassLoaderObjectInputStream in) throws IOException
	{
		if (status == MESSAGE_EXCEPTION)
			call.recordServerException(new IOException(in.readUTF()));
		if (call.getException() != null) {
			m_logger.log(Level.FINE, "Handling failover: {0}", call.getException().getMessage());
		}

		call.recordClientException(new RMIConnectionException("Failing over.", 1));

		failoverPendingCalls();
	}

	private void failoverPendingCalls() {
		this.m_callQueue.abortPendingCalls();
		this.currentCommandID = 0;
	}

	/**
	 * A connection can be reused for a request only when the transport is equal, the credentials
	 * match under hasCredentials's empty-string rules, and its context matches.
	 */
	boolean isMatchingConnection(ClientRmiTransport transport, String username, String password, RMIContext context)
	{
		return (transport.equals(getRmiTransport()) && hasCredentials(username, password) && handlesContext(context));
	}

	boolean handlesContext(RMIContext context)
	{
		return ((this.m_context != null) && (this.m_context.isMatchingContext(context)));
	}

	/**
	 * A negative type means the interface list has not been registered yet; the type cache assigns
	 * an index and stores it back in info, so later proxies from the same info skip registration.
	 * Each proxy created increases the locked-object count.
	 */
	Object getBoundObject(ObjectInfo info, ClassLoader classLoader) throws IOException
	{
		if (info.type < 0)
			info.type = this.m_typeCache.addReceivedType(info.interfaceNames);

		RMIInterfaceType interfaceType = this.m_typeCache.getCachedType(info.type, classLoader);
		try
		{
			RemoteInvocationHandler handler = info.createRemoteInvocationHandler(this, this.m_context);

			handler.setHandlerInfo(info, interfaceType);
			this.lockedRemoteObjects += 1;

			return handler.getObject();
		}
		catch (Throwable t) {
			throw new OracleRemoteException("Unable to instantiate proxy object: " + t.getMessage(), t);
		}
	}

	/**
	 * A cache miss occurs when there is no entry for the parent or its weakly held loader has been
	 * collected. The new loader is built on the shared class-loading connection, which is created
	 * on first use, and is cached by parent.
	 */
	RMIClassLoader getRMIClassLoader(ClassLoader parent)
	{
		WeakReference reference = (WeakReference)this.m_rmiClassLoaders.get(parent);

		if ((reference == null) || (reference.get() == null))
		{
			if (this.m_classLoaderConnection == null)
				this.m_classLoaderConnection = new RMIClientConnection(this);

			RMIClassLoader loader = createRMIClassLoader(parent, this.m_classLoaderConnection, this.m_context);

			this.m_rmiClassLoaders.put(parent, new WeakReference(loader));
			return loader;
		}
		return ((RMIClassLoader)reference.get());
	}

	/**
	 * Under a security manager, the loader is built inside doPrivileged so that the permission to
	 * create a class loader is checked against this code's protection domain and not that of its
	 * callers.
	 */
	private RMIClassLoader createRMIClassLoader(final ClassLoader parent, final RMIClientConnection connection, final RMIClientContext context)
	{
		if (System.getSecurityManager() == null) {
			return new RMIClassLoader(parent, connection, context);
		}
		return (RMIClassLoader)AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run() {
				return new RMIClassLoader(parent, connection, context);
			}
		});
	}

	protected RmiCommandSource.MessageIn receiveInputMessage() throws IOException
	{
		return getTransport().createContinuousMessageIn(this);
	}

	private void beginCommandIDTransaction()
	{
		this.inCallIdTransaction = true;
	}

	/**
	 * Hands the reserved ID back to the call queue through getQueuedClass and clears the flag, so
	 * the following commit does not advance currentCommandID. A failure there is only logged.
	 */
	private void rollbackCommandIDTransaction() throws IOException {
		if (this.inCallIdTransaction) {
			synchronized (this.m_callQueue) {
				try {
					this.m_callQueue.getQueuedClass(this.currentCommandID);
				} catch (IOException e) {
					if (m_logger.isLoggable(Level.WARNING)) {
						m_logger.log(Level.WARNING, "failed to rollback callQueue: {0}", e.getMessage());
					}
				}
			}
		}

		this.inCallIdTransaction = false;
	}

	/**
	 * Advances the ID only if a queued call reserved it, so requests without a call ID, and
	 * rolled-back sends, leave it unchanged.
	 */
	private void commitCommandIDTransaction()
	{
		if (this.inCallIdTransaction)
		{
			this.inCallIdTransaction = false;
			this.currentCommandID += 1;
		}
	}
	
}
