/*
 * Builds and caches proxy classes at runtime that implement a given set of interfaces. Each call
 * to getProxyConstructor looks up an InterfaceType key in a weak cache. On a miss, getClassBinary
 * collects the distinct interface methods and emits bytecode for a subclass of Proxy, which a
 * per-parent DynamicClassLoader defines and initializes. The generated class passes calls to the
 * InvocationHandler held in the handler field. The caches, classID and __currentMethods are only
 * changed while holding LOCK.
 */
package com.dorbevel.reflect;

import com.dorbevel.bytecode.ClassData;
import com.dorbevel.bytecode.ClassSerialization;
import com.dorbevel.bytecode.ConstructorMethodData;
import com.dorbevel.bytecode.FieldData;
import com.dorbevel.bytecode.MethodData;
import com.dorbevel.bytecode.ProxyInitializationCodeAttribute;
import com.dorbevel.bytecode.ProxyMethodData;
import com.dorbevel.compiler.CompilationException;
import com.dorbevel.net.DynamicClassLoader;
import com.dorbevel.util.ByteString;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.j2ee.util.DynamicClassLoaderAction;

public class Proxy {

    private static final ByteString COM_DORBEVEL_REFLECT_PROXY = new ByteString("com/dorbevel/reflect/Proxy");

    private static final ByteString JAVA_LANG_REFLECT_METHOD = new ByteString("Ljava/lang/reflect/Method;");

    private static final ByteString VOID_SIGNATURE = new ByteString("()V");

    private static final ByteString CLINIT = new ByteString("<clinit>");

    private static final Class[] INVOCATIONHANDLER_ARG = { InvocationHandler.class };

    private static final java.lang.reflect.Method[] OBJECT_METHODS = Object.class.getMethods();

    /**
     * getMethod gives null only on NoSuchMethodException, which these three public Object methods
     * never raise, so these constants are set.
     */
    public static final java.lang.reflect.Method JAVA_LANG_OBJECT_HASHCODE = getMethod(Object.class, "hashCode", new Class[0]);

    public static final java.lang.reflect.Method JAVA_LANG_OBJECT_EQUALS = getMethod(Object.class, "equals", new Class[] { Object.class });

    public static final java.lang.reflect.Method JAVA_LANG_OBJECT_TOSTRING = getMethod(Object.class, "toString", new Class[0]);

    private static java.lang.reflect.Method getMethod(Class type, String name, Class[] args) {
        try {
            return type.getMethod(name, args);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    protected InvocationHandler handler;

    public Proxy(InvocationHandler handler) {
        this.handler = handler;
    }

    /**
     * Holds the method list from the latest getClassBinary call, in the same order as the METHOD_i
     * fields and the ProxyMethodData indexes.
     */
    private static List __currentMethods;

    public static final java.lang.reflect.Method __getCurrentMethod(int i) {
        // Index i matches the position given to ProxyMethodData, so index 2 returns the third
        // collected method. It throws NullPointerException once getProxyType has reset the list to
        // null.
        return (java.lang.reflect.Method) __currentMethods.get(i);
    }

    public static boolean isProxyClass(Class type) {
        // This is true for Proxy itself and for every subclass, and generated proxies are
        // subclasses.
        return Proxy.class.isAssignableFrom(type);
    }

    public static Object newProxyInstance(ClassLoader parent_, Class[] interfaces_, InvocationHandler handler_) {
        try {
            return getProxyConstructor(parent_, interfaces_).newInstance(new Object[] { handler_ });
        } catch (Exception e) {
            // Any failure is flattened into a RuntimeException whose message carries the cause's
            // toString. The cause itself is not attached.
            throw new RuntimeException("Unable to create proxy: " + e);
        }
    }

    public static Class getProxyClass(ClassLoader parent_, Class[] interfaces_) {
        return getProxyConstructor(parent_, interfaces_).getDeclaringClass();
    }

    public static Constructor getProxyConstructor(ClassLoader parent_, Class[] interfaces_) {
        synchronized (LOCK) {
            // This is a lookup key only. If no entry matches, getProxyType stores this same
            // instance with its constructor set.
            InterfaceType type = new InterfaceType(interfaces_, parent_, null);
            InterfaceType existingType = (InterfaceType) proxies.get(type);
            if (existingType != null) return existingType.getProxyConstructor();
            type = getProxyType(type);
            if (type.getProxyConstructor() == null) throw new NullPointerException("constructor was null");
            return type.getProxyConstructor();
        }
    }

    public static InterfaceType getProxyType(InterfaceType type) {
        synchronized (LOCK) {

            InterfaceType existingType = (InterfaceType) proxies.get(type);
            if (existingType != null) return existingType;

            try {
                // Names come from a counter that only goes up, such as __Proxy0 and then __Proxy1,
                // so two generated classes never share a name in one loader.
                String className = "__Proxy" + classID++;
                ByteString data = getClassBinary(className, type);

                DynamicClassLoader loader = getDynamicClassLoader(type);

                loader.addClass(className, data);
                try {
                    // Passing true runs the static initializer now. That happens while
                    // __currentMethods still holds this class's list and LOCK is held.
                    Class proxyClass = Class.forName(className, true, loader);

                    // The list is dropped only after initialization, so a class initialized at a
                    // later point cannot read a list left over from another proxy.
                    __currentMethods = null;
                    type.setProxyConstructor(proxyClass.getConstructor(INVOCATIONHANDLER_ARG));
                    // The key is stored as its own value so that later lookups with an equal key
                    // get back the instance that holds the constructor.
                    proxies.put(type, type);
                    return type;
                } catch (VerifyError e) {
                    try {
                        // When verification fails, the bytes are written to the working directory,
                        // for example as __Proxy3.class, and the error is then rethrown to the
                        // outer handler.
                        OutputStream fileOut = new FileOutputStream(className + ".class");
                        fileOut.write(data.data, data.offset, data.length);
                        fileOut.close();
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                    throw e;
                }

            } catch (Throwable t) {
                // Every failure, Errors included, is printed to System.out and turned into a
                // RuntimeException.
                t.printStackTrace(System.out);
                throw new RuntimeException("Unable to create proxy: " + t);
            }
        }
    }

    private static Map proxies = new WeakHashMap();

    private static Map loaders = new WeakHashMap();

    private static int classID = 0;

    private static DynamicClassLoader getDynamicClassLoader(InterfaceType type) {
        // The cache is keyed by the caller's parent loader. A cleared reference falls through, and
        // a fresh loader is created in its place.
        WeakReference reference = (WeakReference) loaders.get(type.getClassLoader());
        if (reference != null && reference.get() != null) return (DynamicClassLoader) reference.get();

        // The loader is built inside the privileged action so that its creation does not depend on
        // the caller's permissions.
        DynamicClassLoader loaderToReturn = (DynamicClassLoader) AccessController.doPrivileged(new DynamicClassLoaderAction(type.getClassLoader()));
        loaders.put(type.getClassLoader(), new WeakReference(loaderToReturn));
        return loaderToReturn;
    }

    public String toString() {
        try {
            // Returns whatever the handler gives for Object.toString with null arguments.
            // Unchecked exceptions pass through as they are, and any other Throwable is wrapped.
            return (String) handler.invoke(this, JAVA_LANG_OBJECT_TOSTRING, null);
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new UndeclaredExceptionTypeException(t.getClass().getName(), t);
        }
    }

    public int hashCode() {
        // Unlike toString and equals, this skips the handler's invoke and uses the handler
        // object's own hash.
        return handler.hashCode();
    }

    public boolean equals(Object other) {
        try {
            // The handler has to return a Boolean here. A null result throws NullPointerException
            // during unboxing.
            return ((Boolean) handler.invoke(this, JAVA_LANG_OBJECT_EQUALS, new Object[] { other })).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new UndeclaredExceptionTypeException(t.getClass().getName(), t);
        }
    }

    public void setInvocationHandler(InvocationHandler handler_) {
        handler = handler_;
    }

    public String __getHandlerDescriptor() {
        return handler.toString();
    }

    public static ByteString getClassBinary(String className, InterfaceType type) throws NoSuchMethodException {
        try {

            List methods = new ArrayList();

            Class[] interfaces = type.interfaces;
            for (int i = 0; i < interfaces.length; i++) {
                int methodLength = methods.size();

                Class[] cascadedInterfaces = interfaces[i].getInterfaces();
                // This is false when the interface extends nothing, or only java.rmi.Remote. In
                // those cases the duplicate search only needs to look at methods from earlier
                // interfaces.
                boolean hasSuperInterface = cascadedInterfaces.length != 0 && !(cascadedInterfaces.length == 1 && cascadedInterfaces[0] == java.rmi.Remote.class);
                java.lang.reflect.Method[] interfaceMethods = interfaces[i].getMethods();
                for (int x = 0; x < interfaceMethods.length; x++) {
                    java.lang.reflect.Method thisMethod = interfaceMethods[x];

                    List thisMethodTypes = Arrays.asList(thisMethod.getParameterTypes());

                    boolean contains = false;

                    // An interface method with the same name and parameters as a public Object
                    // method is left out, because Proxy already handles it. The same name and
                    // parameters with a different return type is rejected.
                    for (int y = 0; y < OBJECT_METHODS.length; y++) {
                        java.lang.reflect.Method other = OBJECT_METHODS[y];
                        if (!other.getName().equals(thisMethod.getName())) continue;
                        if (!thisMethodTypes.equals(Arrays.asList(other.getParameterTypes()))) continue;
                        contains = true;
                        if (other.getReturnType() != thisMethod.getReturnType()) throw new IllegalArgumentException("Incompatible interface methods: " + other + " and " + interfaceMethods[x]);
                        else {
                            break;
                        }
                    }

                    if (!contains) {
                        // With a super-interface, getMethods may report the same signature more
                        // than once for one interface. The search then covers everything collected
                        // so far, not just the first methodLength entries from earlier interfaces.
                        for (int y = 0; y < (hasSuperInterface ? methods.size() : methodLength); y++) {
                            java.lang.reflect.Method other = (java.lang.reflect.Method) methods.get(y);
                            if (!other.getName().equals(thisMethod.getName())) continue;
                            if (!thisMethodTypes.equals(Arrays.asList(other.getParameterTypes()))) continue;

                            contains = true;
                            if (other.getReturnType() != interfaceMethods[x].getReturnType()) throw new IllegalArgumentException("Incompatible interface methods: " + other + " and " + interfaceMethods[x]);
                            else break;
                        }
                    }

                    // Only the first occurrence of each name and parameter list is kept, which
                    // fixes the index each method gets below.
                    if (!contains) methods.add(thisMethod);
                }
            }

            ClassData proxyClassData = new ClassData(new ByteString(className), COM_DORBEVEL_REFLECT_PROXY);
            // The generated constructor is built from Proxy's InvocationHandler constructor, and
            // getProxyType later looks it up using that same argument type.
            proxyClassData.addMethod(new ConstructorMethodData(Proxy.class.getConstructor(InvocationHandler.class)));

            // add all method data
            for (int i = 0; i < methods.size(); i++) {
                // Each method i gets a forwarding method and a matching METHOD_i field, so method
                // 0 pairs with METHOD_0.
                proxyClassData.addMethod(new ProxyMethodData((java.lang.reflect.Method) methods.get(i), i));
                // static final
                proxyClassData.addField(new FieldData(new ByteString("METHOD_" + i), JAVA_LANG_REFLECT_METHOD, 24));
            }

            // public static
            MethodData clinitDefinition = new MethodData(CLINIT, VOID_SIGNATURE, 9);
            // The static initializer gets the whole ordered list so it can fill the METHOD_i
            // fields.
            clinitDefinition.add(new ProxyInitializationCodeAttribute(methods));
            proxyClassData.addMethod(clinitDefinition);

            // add interfaces
            for (int i = 0; i < interfaces.length; i++)
                proxyClassData.addInterface(new ByteString(interfaces[i].getName().replace('.', '/')));

            // This is set before serializing and read during class initialization in getProxyType.
            // For that reason both steps run under LOCK.
            __currentMethods = methods;

            return proxyClassData.getBinary(new ClassSerialization());

        } catch (CompilationException e) {
            // Compilation failures are reported as InternalError with only the message, not the
            // original exception.
            throw new InternalError("Error compiling proxy: " + e.getMessage());
        }
    }

    public InvocationHandler getInvocationHandler() {
        return handler;
    }

    public static void clearProxies() {
        synchronized (LOCK) {
            // Classes already loaded are kept, but the next request for a set of interfaces builds
            // a new class and a new loader.
            proxies.clear();
            loaders.clear();
        }
    }

    public static void cleanupProxyClasses(ClassLoader loader) {
        synchronized (LOCK) {
            // Removes cached loaders and proxy types whose registered parent loader is a direct
            // child of the given loader. Deeper descendants are kept.
            for (Iterator iterator = loaders.keySet().iterator(); iterator.hasNext();) {
                ClassLoader classLoader = (ClassLoader) iterator.next();
                if (classLoader.getParent() == loader) {
                    iterator.remove();
                }
            }
            for (Iterator iterator = proxies.keySet().iterator(); iterator.hasNext();) {
                InterfaceType type = (InterfaceType) iterator.next();
                if (type.getClassLoader().getParent() == loader) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The single monitor for proxies, loaders, classID and __currentMethods. Because of it,
     * generating a class and initializing it happen one at a time.
     */
    private static final Object LOCK = new Object();



}
