/*
 * Serves as the dynamic-proxy handler behind an injected JAX-RPC service reference. Each proxy
 * call is classified by looking up its reflected Service method in a static table, rejected if the
 * reference's WSDL mode forbids it, possibly rerouted, and then invoked reflectively on a delegate
 * Service. The constructor fixes the WSDL mode once, while the handler-configured delegate is
 * built lazily the first time it is needed. Stubs and Calls returned by the delegate are then
 * given properties and interceptor pipelines from the service-reference descriptor. Object methods
 * and getServicePort are answered by the handler itself.
 */
package oracle.j2ee.ws.server;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.security.PrivilegedActionException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import oracle.j2ee.ws.client.StubBase;
import oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorPipeline;
import oracle.j2ee.ws.server.deployment.ServiceRefInjectionHelper;
import oracle.j2ee.ws.server.deployment.ServiceRefPortInfo;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptorRuntime;
import oracle.j2ee.ws.server.deployment.WsUtil;

public class ServiceRefInvocationHandler implements InvocationHandler, ServiceRefInjectionHelper {

    public static final String CLIENT_LOGGER_NAME = "oracle.j2ee.ws.server";
    public static final String CLIENT_RESOURCE_BUNDLE_NAME = "oracle.j2ee.ws.server.Resources";

    private ServiceReferenceDescriptor serviceRef;
    private Service serviceDelegate;
    /**
     * Copy of the service with the descriptor's handler chain installed; it stays null until a
     * Call-creating method or getPorts first needs it, and it is created under a lock on this.
     */
    private Service configuredServiceDelegate;
    private ClassLoader classLoader;
    /**
     * Reflective handle for Service.getPort(QName, Class), used to turn container-managed getPort
     * calls and generated getters into client-managed lookups.
     */
    private Method getClientManagedPortMethod;
    private URL wsdlLocation;
    /**
     * The constructor sets exactly one of these three flags; checkUnsupportedMethods reads them to
     * choose which set of methods to forbid.
     */
    private boolean partialWsdl = false;
    private boolean fullWsdl = false;
    private boolean noWsdl = false;

    /**
     * Codes 1 to 12 identify javax.xml.rpc.Service methods by signature; 13 is the fallback for
     * any other method, such as a getter on a generated service interface.
     */
    private static final int CREATE_CALL_NO_ARGS = 1;
    private static final int CREATE_CALL_PORT = 2;
    private static final int CREATE_CALL_OPERATION_QNAME = 3;
    private static final int CREATE_CALL_OPERATION_STRING = 4;
    private static final int GET_CALLS = 5;
    private static final int GET_HANDLER_REGISTRY = 6;
    private static final int GET_PORT_CONTAINER_MANAGED = 7;
    private static final int GET_PORT_CLIENT_MANAGED = 8;
    private static final int GET_PORTS = 9;
    private static final int GET_SERVICE_NAME = 10;
    private static final int GET_TYPE_MAPPING_REGISTRY = 11;
    private static final int GET_WSDL_LOCATION = 12;
    private static final int GENERATED_SERVICE_METHOD = 13;

    /**
     * Maps each reflected Service Method to its Integer type code; Init fills it once and it is
     * only read afterwards.
     */
    private static Map serviceMethodTypes;
    /**
     * Sets of Integer type codes that checkUnsupportedMethods rejects in full, no-WSDL and partial
     * WSDL mode respectively.
     */
    private static Set fullWsdlIllegalMethods;
    private static Set noWsdlIllegalMethods;
    private static Set partialWsdlIllegalMethods;

    private Logger logger;

    static {
	// Runs Init when the class loads, so the tables exist before any instance classifies a method.
	Init();
    }

    public ServiceRefInvocationHandler(ServiceReferenceDescriptor serviceRef, 
            Service serviceDelegate, ClassLoader classLoader) throws Exception {

	this.serviceRef = serviceRef;
	this.serviceDelegate = serviceDelegate;
	this.classLoader = classLoader;

	if (serviceRef.hasWsdlFile()) {
            try {
		// Resolves the WSDL URL through a privileged action; a PrivilegedActionException is logged
		// and rethrown below, so construction fails.
		wsdlLocation = WsUtil.privilegedGetServiceRefWsdl(serviceRef);

		//need to check in on WSDL file immutability
		if (serviceRef.hasWsdlOverride() && serviceRef.isWsdlOverrideAFile()) {
		    // When the override is a file, its current modification time must equal the value
		    // recorded in the descriptor. Any difference, earlier or later, aborts construction.
		    // For example, a recorded 1000 against a file time of 2000 logs a warning and throws
		    // RuntimeException.
		    File wsdlFile = new File(wsdlLocation.getFile());
		    long lastModified = wsdlFile.lastModified();
		    // The recorded time is stored as a string and parsed here; a non-numeric value throws
		    // NumberFormatException.
		    long lastModifide = new Long(serviceRef.getWsdlOverrideLastModifide()).longValue();
		    if (lastModified != lastModifide) {
			ServerMessages.warningMsgWsdlChanged(serviceRef.getName());
			throw new RuntimeException("invocation error : the referenced wsdl file has changed : please re-deploy " + serviceRef.getName());
		    }
		}
            } catch (PrivilegedActionException pae) {
		ServerMessages.warningException(pae);
		throw pae;
            }

	    // A reference that has a WSDL file is either partial or full, as decided by the descriptor
	    // runtime; both modes forbid the same two methods.
	    if (ServiceReferenceDescriptorRuntime.isPartialWsdl(serviceRef)) {
		partialWsdl = true;
	    } else {
		fullWsdl = true;
	    }
        } else {
	    noWsdl = true;
	}

        getClientManagedPortMethod = Service.class.getMethod(
                "getPort",  new Class[] {QName.class, Class.class});
    }

    /**
     * Object methods and the helper's getServicePort are handled first. Every other method is
     * classified and checked against the WSDL mode before the delegate is touched, so a forbidden
     * method throws UnsupportedOperationException without any service call.
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
	if (method.getDeclaringClass() == Object.class) {
	    return invokeJavaObjectMethod(this, method, args);
	} else if (method.getDeclaringClass() == ServiceRefInjectionHelper.class &&
		method.getName() == "getServicePort") {
	    return getServicePort();
	}

        // Any method missing from the table, such as a getPortN of a generated interface, is
        // classified as GENERATED_SERVICE_METHOD.
        int methodType = getMethodType(method);
        checkUnsupportedMethods(methodType, method.getName());

        Object returnValue = null;
        try {
            // These four locals start as a pass-through of the original call. The switch may
            // replace the target, method, type and arguments, and the replaced type decides how
            // the result is decorated.
            Object serviceToInvoke = serviceDelegate;
            Method methodToInvoke = method;
            int methodTypeToInvoke = methodType;
            Object[] argsForInvoke = args;

            switch (methodType) {
	      case CREATE_CALL_PORT:
	      case CREATE_CALL_OPERATION_QNAME:
	      case CREATE_CALL_OPERATION_STRING:
	      case GET_CALLS:
              case GET_PORTS:
                // Call-creating methods and getPorts go to the configured delegate so the
                // descriptor's handler chain applies; all other methods use the plain delegate.
                serviceToInvoke = getConfiguredServiceDelegate();
                break;
	      case GET_PORT_CONTAINER_MANAGED:
	        {
		  Class serviceEndpointInterfaceClass = (Class) args[0];
		  String serviceEndpointInterface = 
		      serviceEndpointInterfaceClass.getName();
		  ServiceRefPortInfo portInfo = serviceRef.getPortInfo(serviceEndpointInterface);
		  if (portInfo != null && portInfo.hasWsdlPort()) {
                      // This could be a client managed port (since the WSDL port
                      // is specified in DD).  Change invocation method to
                      // getPort(QName, Class) with QName object specified
		      methodToInvoke = getClientManagedPortMethod;
		      methodTypeToInvoke = GET_PORT_CLIENT_MANAGED;
		      // For example, getPort(Foo.class) where Foo's port info names the WSDL port
		      // {ns}FooPort becomes getPort({ns}FooPort, Foo.class) with type
		      // GET_PORT_CLIENT_MANAGED, so the stub's port info is then found by that QName.
		      argsForInvoke = new Object[] {portInfo.getWsdlPort(), args[0]};
		  }
		}
                break;
	      // Answered from the URL resolved in the constructor; in no-WSDL mode the field is null,
	      // but that mode rejects this method beforehand.
	      case GET_WSDL_LOCATION:
		// getWSDLDocumentLocation() method - return the full WSDL location
		return wsdlLocation;
	      case GENERATED_SERVICE_METHOD:
	        {
                  // If the service delegate does not implement the generated
                  // getPortN() method, call getPort(QName, Class) on it instead
                  // using the QName for portN
		  Class serviceDelegateClass = serviceToInvoke.getClass();
                  if (!method.getDeclaringClass().isAssignableFrom(serviceDelegateClass)) {
		      QName portQName = getPortQNameForGeneratedServiceMethod(method);

		      if (portQName != null) {
			  methodToInvoke = getClientManagedPortMethod;
			  methodTypeToInvoke = GET_PORT_CLIENT_MANAGED;
			  // The generated method's return type is the SEI class to request; if no QName can be
			  // derived, the original method is invoked on the delegate unchanged.
			  argsForInvoke = new Object[] {portQName, method.getReturnType()};
		      }
		  }
		}
                break;
              default:
            }

            // Method.invoke wraps anything the target throws in InvocationTargetException; the
            // catch below unwraps it so callers see the delegate's own exception.
            returnValue = methodToInvoke.invoke(serviceToInvoke, argsForInvoke);
            // A single Call is wrapped in a one-element array so createCall and getCalls results
            // go through the same two helpers.
            if (returnValue instanceof Stub) {
		Stub stub = (Stub) returnValue;
		setStubProperties(stub, methodTypeToInvoke, methodToInvoke, argsForInvoke);
            } else if (returnValue instanceof Call) {
		Call call = (Call) returnValue;
		Call[] calls = new Call[1];
		calls[0] = call;
		setCallProperties(calls, methodTypeToInvoke, argsForInvoke);
		setCallWsmConfig(calls, methodTypeToInvoke, argsForInvoke);
	    } else if (methodType == GET_CALLS) {
		Call[] calls = (Call[]) returnValue;		
		setCallProperties(calls, methodTypeToInvoke, argsForInvoke);
		setCallWsmConfig(calls, methodTypeToInvoke, argsForInvoke);
            }

            return returnValue;
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }
    }

    /**
     * The null check and creation both run under the lock, so concurrent first callers build only
     * one configured service. The handler chain is installed for every port from getPorts before
     * the field is set. If creation throws, the field stays null and the next call tries again.
     */
    private Service getConfiguredServiceDelegate() throws Exception {
       synchronized (this) {
          if (configuredServiceDelegate == null) {
	      /* For the service delegate, install configured handlers */
              Service configuredService = WsUtil.createConfiguredService(serviceRef);
              WsUtil.configureHandlerChain(serviceRef, configuredService, 
                  configuredService.getPorts(), classLoader);
              configuredServiceDelegate = configuredService;
	  }
       }

       return configuredServiceDelegate;
    }

    /**
     * Lookup uses Method.equals, which compares declaring class, name, parameter types and return
     * type.
     */
    private int getMethodType(Method method) {
	Integer methodType = (Integer) serviceMethodTypes.get(method);
        return  methodType != null ? methodType.intValue() : 
            GENERATED_SERVICE_METHOD;
    }

    /**
     * getDeclaredMethod with exact parameter arrays tells the four createCall overloads and the
     * two getPort overloads apart. In the forbidden sets, full and partial WSDL reject only
     * getHandlerRegistry and getTypeMappingRegistry, while no-WSDL rejects every type except
     * CREATE_CALL_NO_ARGS.
     */
    private static void Init() {
	serviceMethodTypes = new HashMap();
	fullWsdlIllegalMethods = new HashSet();
	noWsdlIllegalMethods = new HashSet();
	partialWsdlIllegalMethods = new HashSet();
	
	try {
            Class[] noParams = new Class[0];
            
            String createCall = "createCall";
            Method createCallNoArgs = Service.class.getDeclaredMethod(createCall,
                    noParams);
            serviceMethodTypes.put(createCallNoArgs, new Integer(CREATE_CALL_NO_ARGS));
            
            Method createCallPort = 
                Service.class.getDeclaredMethod(createCall, 
                        new Class[] {QName.class});
            serviceMethodTypes.put(createCallPort, new Integer(CREATE_CALL_PORT));
            
            Method createCallOperationQName = 
                Service.class.getDeclaredMethod(createCall, 
                        new Class[] {QName.class, QName.class});
            serviceMethodTypes.put(createCallOperationQName, 
                new Integer(CREATE_CALL_OPERATION_QNAME));
            
            Method createCallOperationString = 
                Service.class.getDeclaredMethod(createCall, 
                        new Class[] {QName.class, String.class});
            serviceMethodTypes.put(createCallOperationString, 
                new Integer(CREATE_CALL_OPERATION_STRING));

            Method getCalls = 
                Service.class.getDeclaredMethod("getCalls", new Class[] {QName.class});
            serviceMethodTypes.put(getCalls, new Integer(GET_CALLS));           
            
            Method getHandlerRegistry = 
                Service.class.getDeclaredMethod("getHandlerRegistry", noParams);
            serviceMethodTypes.put(getHandlerRegistry, new Integer(GET_HANDLER_REGISTRY));
            
            Method getPortContainerManaged = 
                Service.class.getDeclaredMethod("getPort", new Class[] {Class.class});
            serviceMethodTypes.put(getPortContainerManaged, new Integer(GET_PORT_CONTAINER_MANAGED));

            Method getPortClientManaged = 
                Service.class.getDeclaredMethod("getPort",
                    new Class[] {QName.class, Class.class});
            serviceMethodTypes.put(getPortClientManaged, new Integer(GET_PORT_CLIENT_MANAGED));
            
            Method getPorts = 
                Service.class.getDeclaredMethod("getPorts", noParams);
            serviceMethodTypes.put(getPorts, new Integer(GET_PORTS));
            
            Method getServiceName = 
                Service.class.getDeclaredMethod("getServiceName", noParams);
            serviceMethodTypes.put(getServiceName, new Integer(GET_SERVICE_NAME));
            
            Method getTypeMappingRegistry = 
                Service.class.getDeclaredMethod("getTypeMappingRegistry", noParams);
            serviceMethodTypes.put(getTypeMappingRegistry, new Integer(GET_TYPE_MAPPING_REGISTRY));
            
            Method getWsdlLocation = 
                Service.class.getDeclaredMethod("getWSDLDocumentLocation", noParams);
            serviceMethodTypes.put(getWsdlLocation, new Integer(GET_WSDL_LOCATION));
        } catch (NoSuchMethodException nsme) {
        }
        
	fullWsdlIllegalMethods.add(new Integer(GET_HANDLER_REGISTRY));
	fullWsdlIllegalMethods.add(new Integer(GET_TYPE_MAPPING_REGISTRY));

	noWsdlIllegalMethods.add(new Integer(CREATE_CALL_PORT));
	noWsdlIllegalMethods.add(new Integer(CREATE_CALL_OPERATION_QNAME));
	noWsdlIllegalMethods.add(new Integer(CREATE_CALL_OPERATION_STRING));
	noWsdlIllegalMethods.add(new Integer(GET_CALLS));
        noWsdlIllegalMethods.add(new Integer(GET_HANDLER_REGISTRY));
        noWsdlIllegalMethods.add(new Integer(GET_PORT_CONTAINER_MANAGED));
        noWsdlIllegalMethods.add(new Integer(GET_PORT_CLIENT_MANAGED));
	noWsdlIllegalMethods.add(new Integer(GET_PORTS));
	noWsdlIllegalMethods.add(new Integer(GET_SERVICE_NAME));
	noWsdlIllegalMethods.add(new Integer(GET_TYPE_MAPPING_REGISTRY));
	noWsdlIllegalMethods.add(new Integer(GET_WSDL_LOCATION));
	noWsdlIllegalMethods.add(new Integer(GENERATED_SERVICE_METHOD));	

	partialWsdlIllegalMethods.add(new Integer(GET_HANDLER_REGISTRY));
	partialWsdlIllegalMethods.add(new Integer(GET_TYPE_MAPPING_REGISTRY));
    }

    /**
     * The mode is chosen in the order full, partial, then none. For example, a no-WSDL reference
     * calling getPorts (type 9) gets "method getPorts() not supported".
     */
    private void checkUnsupportedMethods(int methodType, String methodName) 
                                              throws UnsupportedOperationException {
	Set illegalMethods;
	if (fullWsdl)
	    illegalMethods = fullWsdlIllegalMethods;
	else if (partialWsdl) 
	    illegalMethods = partialWsdlIllegalMethods;
	else
	    illegalMethods = noWsdlIllegalMethods;
	
	Integer type = new Integer(methodType);
	if (illegalMethods.contains(type)) 
	    throw new UnsupportedOperationException("method " + methodName + "() not supported");
    }

    /**
     * The text after "get" becomes the local part, and the namespace comes from the service name.
     * For example, getStockQuotePort under namespace urn:x yields {urn:x}StockQuotePort. Names
     * that do not start with "get", or are three characters or fewer, give null.
     */
    private QName getPortQNameForGeneratedServiceMethod(Method method) {
       QName port = null;
       String methodName = method.getName();
       if (methodName.length() > 3 && methodName.startsWith("get")) {
	   String portLocalPart = methodName.substring(3);
	   if (portLocalPart != null) {
              QName serviceName = serviceRef.getServiceName();
	      port = new QName(serviceName.getNamespaceURI(), portLocalPart);
	   }
       }
       return port;
    }

    /**
     * Only the three getPort-style types identify a port; any other type returns without touching
     * the stub. Port info is looked up by port QName first, then by SEI name.
     */
    private void setStubProperties(Stub stub, int methodType, 
		Method method, Object[] args) {
        QName port = null;
        String serviceEndpointInterface = null;
        switch (methodType) {
          case GET_PORT_CONTAINER_MANAGED:
            serviceEndpointInterface = ((Class) args[0]).getName();
            break;
	  case GET_PORT_CLIENT_MANAGED:
            port = (QName) args[0];
	    serviceEndpointInterface = ((Class) args[1]).getName();
            break;
          case GENERATED_SERVICE_METHOD:
	    port = getPortQNameForGeneratedServiceMethod(method);
	    serviceEndpointInterface = method.getReturnType().getName();
	    break;
          default:
            return;
        }

        ServiceRefPortInfo portInfo = null;
        if (port != null)
            portInfo = serviceRef.getPortInfoByPort(port);

	if (portInfo == null)
            portInfo = serviceRef.getPortInfoBySEI(serviceEndpointInterface);

        // get service-level stub properties and as ServiceRefPortInfo might
        // not have stub properties
        Set uProperties = serviceRef.getStubProperties();
	Iterator iter = uProperties.iterator();
	while(iter.hasNext()) {
	    Map.Entry next = (Map.Entry) iter.next();
	    stub._setProperty((String) next.getKey(), next.getValue());
	}

	if (portInfo != null) {
	    Set properties = portInfo.getStubProperties();
	    if (properties != null) {
		Iterator iter1 = properties.iterator();
		while(iter1.hasNext()) {
		    Map.Entry next = (Map.Entry) iter1.next();
		    stub._setProperty((String) next.getKey(), next.getValue());
		}
	    }

            // for wsmConfig, use oracle-specific setInterceptorPipeline method
            if (portInfo.hasWsmConfig() || 
                    ServiceReferenceDescriptorRuntime.hasInterceptorPipeline(portInfo)) {
                ClientInterceptorPipeline p = ServiceReferenceDescriptorRuntime.getInterceptorPipeline(portInfo);
		if (stub instanceof StubBase) {
		    ((StubBase) stub).setInterceptorPipeline(p);
		} else {
		    stub._setProperty( 
		        "oracle.j2ee.ws.client.dii.interceptor.pipeline",
                        p);
		}
            }
	}
    }

    /**
     * When no properties are found for the method type, the calls are left unchanged.
     */
    private void setCallProperties(Call[] calls, int methodType, Object args[]) {
	Set properties = this.getPropertiesForCall(methodType, args);

        if (properties != null) {
	    for (int callCnt=0; callCnt < calls.length; callCnt++) {
		setCallProperties(calls[callCnt], properties);	
	    }
	}
    }

    /**
     * Only port-scoped call types carry a port QName in args[0]; createCall() has no port, so it
     * never receives a pipeline here.
     */
    private void setCallWsmConfig(Call[] calls, int methodType, Object args[]) {
	if (methodType == CREATE_CALL_PORT ||
		methodType == CREATE_CALL_OPERATION_QNAME ||
		methodType == CREATE_CALL_OPERATION_STRING ||
		methodType == GET_CALLS) {
	    QName port = (QName) args[0];
            ServiceRefPortInfo portInfo = serviceRef.getPortInfoByPort(port);
            if (portInfo != null &&
                    (portInfo.hasWsmConfig() ||
                    	ServiceReferenceDescriptorRuntime.hasInterceptorPipeline(portInfo))) {
                // attach the port's interceptor pipeline to every call
		ClientInterceptorPipeline p = 
                    ServiceReferenceDescriptorRuntime.getInterceptorPipeline(portInfo);
		for (int j=0; j < calls.length; j++) {
		    calls[j].setProperty("oracle.j2ee.ws.client.dii.interceptor.pipeline", p);
		}
            }	
        }
    }

    /**
     * Port-scoped types read call properties from the port info found by args[0], and createCall()
     * uses the service-level set. Any other type returns null. Unlike stubs, calls do not combine
     * the two levels.
     */
    private Set getPropertiesForCall(int methodType, Object args[]) {
        Set properties = null;
        // switch on method
        switch (methodType) {
          case GET_CALLS:
          case CREATE_CALL_PORT:
          case CREATE_CALL_OPERATION_QNAME:
          case CREATE_CALL_OPERATION_STRING:
            {
                // get port qname
                QName port = (QName) args[0];
                ServiceRefPortInfo portInfo = serviceRef.getPortInfoByPort(port);
                if (portInfo != null)
                    properties = portInfo.getCallProperties();
            } 
            break;
          case CREATE_CALL_NO_ARGS:
	    // service-level
	    properties = serviceRef.getCallProperties();
	    break;
        }

        return properties;
    }

    private void setCallProperties(Call call, Set properties) {
	Iterator iter1 = properties.iterator();
	while(iter1.hasNext()) {
	    Map.Entry next = (Map.Entry) iter1.next();
	    call.setProperty((String) next.getKey(), next.getValue());
	}
    }

    /**
     * Dispatches on the first letter of the name, since a Proxy forwards only equals, hashCode and
     * toString from Object to its handler.
     */
    private Object invokeJavaObjectMethod(InvocationHandler handler, Method method, Object[] args) throws Throwable {
	Object result = null;
	switch (method.getName().charAt(0)) {
	case 'e':
	    // equals(Object)
	    Object where = args[0];
	    // When the argument is itself a proxy, its handler is compared, so two proxies sharing one
	    // handler are equal.
	    Object other = (where != null && Proxy.isProxyClass(where.getClass())) ? Proxy.getInvocationHandler(where) : args[0];
	    result = (handler.equals(other) ? Boolean.TRUE : Boolean.FALSE);
	    break;

	case 'h':
	    // hashCode
	    result = new Integer(handler.hashCode());
	    break;

	case 't':
	    // toString
	    result = handler.toString();
	    break;

	default:
	    throw new Throwable("Object method " + method.getName() + "not found");
	}
	return result;
    }

    /**
     * A reference class of plain javax.xml.rpc.Service returns the delegate itself. Otherwise the
     * named class is loaded through the stored class loader and requested as a container-managed
     * port. Loading and service failures are rethrown wrapped in Exception.
     */
    public Object getServicePort() throws Exception {
        Class clazz = null;
        try {
            if (serviceRef.getReferenceClass().equals("javax.xml.rpc.Service")) {
                return serviceDelegate;
            } else {
                clazz = classLoader.loadClass(serviceRef.getReferenceClass());
                return serviceDelegate.getPort(clazz);
            }
        } catch (ClassNotFoundException ex) {
            throw new Exception(ex);
        } catch (ServiceException e) {
            throw new Exception(e);
        }
    }

}
