package oracle.j2ee.ws.server;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;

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
    if (methodClass == (objectClass==null?(objectClass=loadClass("java.lang.Object")):objectClass)) {
      return invokeJavaObjectMethod(this, method, args);
    }

    if (methodClass == (dynamicProxySerializationReplacerClass==null?(dynamicProxySerializationReplacerClass=loadClass("oracle.j2ee.ws.server.DynamicProxySerializationReplacer")):dynamicProxySerializationReplacerClass)) {
      return new DynamicProxySerializationReplacement(proxyInterfaces, this);
    }

    Object returnValue = null;
    try {
      Method implMethod = implClass.getMethod(method.getName(), method.getParameterTypes());
      returnValue = implMethod.invoke(implDelegate, args);
    }
    catch (InvocationTargetException ite) {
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
      throw new Throwable(new StringBuffer().append("Object method ").
                          append(method.getName()).
                          append("not found").
                          toString());
    }

    return returnValue;
  }

  private static Class[] collectProxyInterfaces(Class seiClass, Class implClass) {

    List interfaceList = new ArrayList(4);
    interfaceList.add(seiClass);

    if ((serviceLifecycleClass==null?(serviceLifecycleClass=loadClass("javax.xml.rpc.server.ServiceLifecycle")):serviceLifecycleClass).isAssignableFrom(implClass) ) {
      interfaceList.add(serviceLifecycleClass==null?(serviceLifecycleClass=loadClass("javax.xml.rpc.server.ServiceLifecycle")):serviceLifecycleClass);
    }
    interfaceList.add(remoteClass==null?(remoteClass=loadClass("java.rmi.Remote")):remoteClass);
    if ((serializableClass==null?(serializableClass=loadClass("java.io.Serializable")):serializableClass).isAssignableFrom(implClass)) {
      interfaceList.add(dynamicProxySerializationReplacerClass==null?(dynamicProxySerializationReplacerClass=loadClass("oracle.j2ee.ws.server.DynamicProxySerializationReplacer")):dynamicProxySerializationReplacerClass);
    }

    return (Class[]) interfaceList.toArray( new Class[interfaceList.size()] );
  }

  static Class objectClass;
  static Class dynamicProxySerializationReplacerClass;
  static Class serviceLifecycleClass;
  static Class remoteClass;
  static Class serializableClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(cnfe));
    }
  }
}
