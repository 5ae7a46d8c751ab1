/*
 * Keeps the server's runtime beans for web service interceptors in two maps, global interceptor
 * runtimes by interceptor name and port runtimes by PortId, and reaches interceptor-port,
 * operation and interceptor-operation beans through the port runtimes. Each create method returns
 * an existing runtime when its lookup finds one and otherwise constructs a new one, but none
 * stores it itself, since only the add and remove methods change the maps. The container must be
 * set by initializeRuntime before runtimes are built, because they get it from here.
 * destroyRuntime destroys ports before global interceptors, and deploy pushes global changes
 * before port changes.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorGlobalRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorOperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class ServerInterceptorRuntime implements InterceptorRuntime, ServerInterceptorRuntimeMBean
{
	private InterceptorContainer container;
	private Map interceptorGlobalRuntimesByName;
	/**
	 * Keys are PortId objects, so lookups depend on PortId equality.
	 */
	private Map portRuntimesByPortId;

	public ServerInterceptorRuntime()
	{
		this.interceptorGlobalRuntimesByName = new HashMap();
		this.portRuntimesByPortId = new HashMap();
	}

	public void initializeRuntime(InterceptorContainer container)
	{
		this.container = container;
	}

	public void destroyRuntime()
	{
		if (portRuntimesByPortId != null)
		{
			// Values are copied to an array so changes to the map made while each port is
			// destroyed do not disturb the loop.
			Object[] ports = portRuntimesByPortId.values().toArray();
			for (int i = 0; i < ports.length; i++)
			{
				ServerPortRuntime portRuntime = (ServerPortRuntime) ports[i];
				portRuntime.destroy();
			}
			portRuntimesByPortId.clear();
			// Both maps are set to null, so every lookup, add or deploy afterwards fails with a
			// NullPointerException.
			portRuntimesByPortId = null;
		}
		if (interceptorGlobalRuntimesByName != null)
		{
			Object[] interceptors = interceptorGlobalRuntimesByName.values().toArray();
			for (int i = 0; i < interceptors.length; i++)
			{
				ServerInterceptorGlobalRuntime interceptorGlobalRuntime = (ServerInterceptorGlobalRuntime) interceptors[i];
				interceptorGlobalRuntime.destroy();
			}
			interceptorGlobalRuntimesByName.clear();
			interceptorGlobalRuntimesByName = null;
		}
	}

	public InterceptorGlobalRuntime createInterceptorGlobal(String interceptorName)
	{
		InterceptorGlobalRuntime runtime = getInterceptorGlobal(interceptorName);
		if (runtime == null)
			runtime = new ServerInterceptorGlobalRuntime(this, interceptorName);
		return runtime;
	}

	public InterceptorGlobalRuntime getInterceptorGlobal(String interceptorName)
	{
		// Values are cast to ServerInterceptorGlobalRuntime, so only that type may be passed to
		// addInterceptorGlobal.
		return (ServerInterceptorGlobalRuntime) interceptorGlobalRuntimesByName.get(interceptorName);
	}

	public void addInterceptorGlobal(InterceptorGlobalRuntime interceptorGlobal)
	{
		interceptorGlobalRuntimesByName.put(interceptorGlobal.getinterceptorName(),
				interceptorGlobal);
	}

	public void removeInterceptorGlobal(InterceptorGlobalRuntime interceptorGlobal)
	{
		interceptorGlobalRuntimesByName.remove(interceptorGlobal.getinterceptorName());
	}

	public PortRuntime createPort(PortId portId)
	{
		PortRuntime portRuntime = getPort(portId);
		if (portRuntime == null)
			portRuntime = new ServerPortRuntime(this, portId);
		return portRuntime;
	}

	public PortRuntime getPort(PortId portId)
	{
		return (PortRuntime) portRuntimesByPortId.get(portId);
	}

	/**
	 * A second port with an equal PortId replaces the first entry.
	 */
	public void addPort(PortRuntime port)
	{
		portRuntimesByPortId.put(port.getportId(), port);
	}

	public void removePort(PortRuntime port)
	{
		portRuntimesByPortId.remove(port.getportId());
	}

	public InterceptorPortRuntime getInterceptorPort(String interceptorName, PortId portId)
	{
		InterceptorPortRuntime interceptorPortRuntime = null;
		ServerPortRuntime portMBean = (ServerPortRuntime) getPort(portId);
		if (portMBean != null)
		{
			interceptorPortRuntime = portMBean.getInterceptorPort(interceptorName);
		}
		return interceptorPortRuntime;
	}

	/**
	 * The port runtime must already exist: unlike createOperation, this method does not create the
	 * port.
	 */
	public InterceptorPortRuntime createInterceptorPort(String interceptorName, PortId portId)
	{
		InterceptorPortRuntime runtime = getInterceptorPort(interceptorName, portId);
		if (runtime == null)
			runtime = new ServerInterceptorPortRuntime((ServerPortRuntime) getPort(portId), interceptorName);
		return runtime;
	}

	public OperationRuntime getOperation(OperationId operationId)
	{
		OperationRuntime operationRuntime = null;
		ServerPortRuntime portMBean = (ServerPortRuntime) getPort(operationId.getPortId());
		if (portMBean != null)
		{
			operationRuntime = portMBean.getOperation(operationId);
		}
		return operationRuntime;
	}

	/**
	 * Creates the port runtime first when needed, so an operation can be created for a port that
	 * is not yet known.
	 */
	public OperationRuntime createOperation(OperationId operationId)
	{
		OperationRuntime runtime = getOperation(operationId);
		if (runtime == null)
			runtime = new ServerOperationRuntime((ServerPortRuntime) createPort(operationId.getPortId()), operationId);
		return runtime;
	}

	/**
	 * The port must exist; a missing one ends in a NullPointerException.
	 */
	public Iterator getOperations(PortId portId)
	{
		ServerPortRuntime port = (ServerPortRuntime) getPort(portId);
		return port.getOperations();
	}

	public InterceptorOperationRuntime getInterceptorOperation(String interceptorName, OperationId operationId)
	{
		InterceptorOperationRuntime interceptorOperationRuntime = null;
		ServerOperationRuntime operationMBean = (ServerOperationRuntime) getOperation(operationId);
		if (operationMBean != null)
		{
			interceptorOperationRuntime = operationMBean.getInterceptorOperation(interceptorName);
		}
		return interceptorOperationRuntime;
	}

	public InterceptorOperationRuntime createInterceptorOperation(String interceptorName, OperationId operationId)
	{
		InterceptorOperationRuntime runtime = getInterceptorOperation(interceptorName, operationId);
		if (runtime == null)
			runtime = new ServerInterceptorOperationRuntime((ServerOperationRuntime) getOperation(operationId), interceptorName);
		// Reconfigures the runtime whether it was found or just built, unlike
		// createInterceptorPort, whose reconfiguration happens only in the constructor.
		runtime.reconfigure();
		return runtime;
	}

	public InterceptorContainer getContainer()
	{
		return container;
	}

	/**
	 * Synchronized on this runtime, so two deploys do not run together; globals are deployed
	 * first, and ports are included only when recursive is true.
	 */
	public void deploy(boolean recursive)
	{
		synchronized (this)
		{
			Iterator interceptorIter = interceptorGlobalRuntimesByName.values().iterator();
			while (interceptorIter.hasNext())
			{
				ServerInterceptorGlobalRuntime interceptorGlobalRuntime = (ServerInterceptorGlobalRuntime) interceptorIter.next();
				interceptorGlobalRuntime.deploy();
			}
			if (recursive)
			{
				Iterator portIter = portRuntimesByPortId.values().iterator();
				while (portIter.hasNext())
				{
					ServerPortRuntime portRuntime = (ServerPortRuntime) portIter.next();
					portRuntime.deploy();
				}
			}
		}
	}
}
