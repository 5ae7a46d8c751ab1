package oracle.security.jazn;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

/**
 * An in-memory JNDI for the tests: every InitialContext sees the same
 * bindings (lookup, bind, rebind, unbind by name).
 */
public class MemoryJndi implements InitialContextFactory
{
    static final Map BINDINGS = new HashMap();

    public static void install()
    {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MemoryJndi.class.getName());
    }

    public static synchronized void bind(String name, Object o)
    {
        BINDINGS.put(name, o);
    }

    public Context getInitialContext(Hashtable env)
    {
        InvocationHandler h = (proxy, m, args) -> {
            synchronized (MemoryJndi.class) {
                String name = (args != null && args.length > 0) ? String.valueOf(args[0]) : null;
                switch (m.getName()) {
                case "lookup":
                    if (!BINDINGS.containsKey(name))
                        throw new NameNotFoundException(name);
                    return BINDINGS.get(name);
                case "bind":
                case "rebind":
                    BINDINGS.put(name, args[1]);
                    return null;
                case "unbind":
                    BINDINGS.remove(name);
                    return null;
                case "close":
                    return null;
                case "getEnvironment":
                    return new Hashtable(env == null ? new Hashtable() : env);
                default:
                    throw new UnsupportedOperationException(m.getName());
                }
            }
        };
        return (Context)Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] {Context.class}, h);
    }
}
