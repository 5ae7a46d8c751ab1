package oracle.security.jazn.spi;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.Permission;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.cert.Certificate;

/**
 * Helpers of the policy providers: making permissions and principals
 * from their class names, and canonical code sources.
 */
public final class PolicyUtil
{
    private PolicyUtil() {}

    private static Class loadClass(String name) throws ClassNotFoundException
    {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        try {
            return Class.forName(name, true, (l == null) ? PolicyUtil.class.getClassLoader() : l);
        } catch (ClassNotFoundException e) {
            return Class.forName(name, true, PolicyUtil.class.getClassLoader());
        }
    }

    /**
     * A permission of the class named, through its (name, actions),
     * (name) or no-argument constructor.
     *
     * @exception ClassNotFoundException when the class is not there
     */
    public static Permission getPermissionInstance(String className, String name, String actions)
        throws Exception
    {
        Class c = loadClass(className);
        try {
            try {
                return (Permission)c.getConstructor(new Class[] {String.class, String.class})
                    .newInstance(new Object[] {name, actions});
            } catch (NoSuchMethodException e) {
                try {
                    return (Permission)c.getConstructor(new Class[] {String.class})
                        .newInstance(new Object[] {name});
                } catch (NoSuchMethodException e2) {
                    return (Permission)c.getConstructor(new Class[0]).newInstance(new Object[0]);
                }
            }
        } catch (InvocationTargetException e) {
            throw (e.getCause() instanceof Exception) ? (Exception)e.getCause() : e;
        }
    }

    /** A principal of the class named, through its (name) constructor. */
    public static Principal getPrincipalInstance(String className, String name) throws Exception
    {
        Class c = loadClass(className);
        Constructor k = c.getConstructor(new Class[] {String.class});
        try {
            return (Principal)k.newInstance(new Object[] {name});
        } catch (InvocationTargetException e) {
            throw (e.getCause() instanceof Exception) ? (Exception)e.getCause() : e;
        }
    }

    /**
     * The code source with a canonical file path (links resolved; a
     * trailing "*" or "-" kept). Other URLs stay as they are.
     */
    public static CodeSource canonicalizeCodebase(final CodeSource cs, boolean doAccess)
    {
        if (cs == null || cs.getLocation() == null)
            return cs;
        if (!doAccess)
            return canonicalize(cs);
        return (CodeSource)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() { return canonicalize(cs); }
        });
    }

    private static CodeSource canonicalize(CodeSource cs)
    {
        URL u = cs.getLocation();
        if (!"file".equalsIgnoreCase(u.getProtocol()))
            return cs;
        try {
            String path = new File(u.toURI().getPath()).getPath();
            String tail = "";
            if (path.endsWith(File.separator + "*") || path.endsWith(File.separator + "-")) {
                tail = path.substring(path.length() - 1);
                path = path.substring(0, path.length() - 2);
            }
            File f = new File(path).getCanonicalFile();
            String s = f.toURI().toURL().toString();
            if (tail.length() > 0)
                s = (s.endsWith("/") ? s : s + "/") + tail;
            else if (u.toString().endsWith("/") && !s.endsWith("/"))
                s = s + "/";
            return new CodeSource(new URL(s), cs.getCertificates());
        } catch (Exception e) {
            return cs;
        }
    }
}
