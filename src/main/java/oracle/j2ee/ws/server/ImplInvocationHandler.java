/*
 * Builds a dynamic proxy that presents a plain Java implementation object as a Remote endpoint
 * target. createTarget assembles the proxy's interface list and installs this handler. The handler
 * forwards each call to the public method of the implementation class with the same name and
 * parameter types. It answers equals, hashCode and toString from the handler itself, and supplies
 * a serialization replacement when the implementation is Serializable.
 */
package oracle.j2ee.ws.server;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.server.ServiceLifecycle;

public class ImplInvocationHandler
  implements Serializable, InvocationHandler {

  private Class[] proxyInterfaces;
  private Object implDelegate;
  private Class implClass;

  /**
   * Creates target object for the given service endpoint interface with the use
   * of ImplInvocationHandler and DynamicProxySerializationReplacer
   */
  public static Remote createTarget(Class seiClass,
                                    Class implementationClass,
                                    Object impl,
                                    ClassLoader classLoader)
    throws IllegalAccessException, InstantiationException {
    ImplInvocationHandler handler = new ImplInvocationHandler(seiClass,
                                                              implementationClass,
                                                              impl);
    // Without an explicit loader the implementation class's loader is used; every interface in the
    // list must be visible from it, or Proxy.newProxyInstance rejects the request.
    if (classLoader == null)
      classLoader = implementationClass.getClassLoader();
    return (Remote) Proxy.newProxyInstance(classLoader,
                                           handler.getInterfaces(),
                                           handler);
  }


  /**
   * Creates target object for the given service endpoint interface with the use
   * of ImplInvocationHandler and DynamicProxySerializationReplacer
   */
  public static Remote createTarget(Class seiClass,
                                    Class implementationClass)
    throws IllegalAccessException, InstantiationException {
    return createTarget(seiClass, implementationClass, null, null);
  }


  private ImplInvocationHandler(Class seiClass,
                                Class implementationClass,
                                Object impl)
    throws IllegalAccessException, InstantiationException {
    proxyInterfaces = collectProxyInterfaces(seiClass, implementationClass);
    implClass = implementationClass;
    if (impl != null) {
      implDelegate = impl;
    }
    else {
      implDelegate = implClass.newInstance(); // can throw ...
    }
  }

  private Class[] getInterfaces() {
    return proxyInterfaces;
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    Class methodClass = method.getDeclaringClass();
    if (methodClass == Object.class) {
      return invokeJavaObjectMethod(this, method, args);
    }

    if (methodClass == DynamicProxySerializationReplacer.class) {
      return new DynamicProxySerializationReplacement(proxyInterfaces, this);
    }

    Object returnValue = null;
    try {
      // Lookup is by name and parameter types on the implementation class, so the class only needs
      // a matching public method, not an implementation of the interface.
      Method implMethod = implClass.getMethod(method.getName(), method.getParameterTypes());
      returnValue = implMethod.invoke(implDelegate, args);
    }
    catch (InvocationTargetException ite) {
      // Unwrapping hands callers the implementation's own exception; because this throw happens
      // inside a catch clause, the Throwable branch below does not log it.
      throw ite.getCause();
    }
    catch (Throwable t) {
      ServerMessages.infoErrorInvokingImpl(t.getMessage());
      throw t;
    }

    return returnValue;
  }

  /**
   * This method invokes a method of java.lang.Object class
   */
  private Object invokeJavaObjectMethod(InvocationHandler handler, Method method, Object[] args)
    throws Throwable {
    Object returnValue = null;
    // Proxy routes only equals, hashCode and toString here, so the first letter tells them apart.
    // For equals, a proxy argument is replaced by its handler; since this class defines no equals,
    // two proxies compare equal only when they share one handler.
    switch (method.getName().charAt(0)) {

    case 'e':
      Object other = (args[0] != null && Proxy.isProxyClass(args[0].getClass()) ?
                      Proxy.getInvocationHandler(args[0]) :
                      args[0]);
      returnValue = new Boolean(handler.equals(other));
      break;

    case 'h':
      returnValue = new Integer(handler.hashCode());
      break;

    case 't':
      returnValue = handler.toString();
      break;

    default:
      throw new Throwable("Object method "
                          + method.getName()
                          + "not found");
    }

    return returnValue;
  }

  private static Class[] collectProxyInterfaces(Class seiClass, Class implClass) {

    // Order is the endpoint interface, then ServiceLifecycle when the implementation has it, then
    // Remote, then the replacer when it is Serializable. A Serializable implementation without
    // ServiceLifecycle therefore gets [sei, Remote, DynamicProxySerializationReplacer].
    List interfaceList = new ArrayList(4);
    interfaceList.add(seiClass);

    if (ServiceLifecycle.class.isAssignableFrom(implClass) ) {
      interfaceList.add(ServiceLifecycle.class);
    }
    interfaceList.add(Remote.class);
    if (Serializable.class.isAssignableFrom(implClass)) {
      interfaceList.add(DynamicProxySerializationReplacer.class);
    }

    return (Class[]) interfaceList.toArray( new Class[interfaceList.size()] );
  }
}
