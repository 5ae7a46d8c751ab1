package oracle.security.jazn.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.resources.FrameworkResourceBundle;

/**
 * Assorted helpers of the JAZN classes.
 */
public final class Misc
{
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Misc() {}

    /** The bundle of JAZN's messages ({@link Resources}). */
    public static ResourceBundle getResourceBundle()
    {
        return ResourceBundle.getBundle(FrameworkResourceBundle.RESOURCE);
    }

    /** Replaces each <code>${name}</code> by the system property of that name. */
    public static String expand(String s)
    {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            int b = s.indexOf("${", i);
            int e = (b < 0) ? -1 : s.indexOf('}', b);
            if (b < 0 || e < 0) {
                sb.append(s.substring(i));
                break;
            }
            sb.append(s.substring(i, b));
            String v = System.getProperty(s.substring(b + 2, e));
            sb.append(v == null ? "" : v);
            i = e + 1;
        }
        return sb.toString();
    }

    public static URL fileToEncodedURL(File f) throws MalformedURLException
    {
        return f.getAbsoluteFile().toURI().toURL();
    }

    /** Loads a class through the loader given, or else the thread's context loader. */
    public static Object getClassInstance(ClassLoader loader, JAZNConfig config, String name)
    {
        try {
            if (loader == null)
                loader = Thread.currentThread().getContextClassLoader();
            if (loader == null)
                loader = Misc.class.getClassLoader();
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            throw new JAZNRuntimeException(e.getMessage(), e);
        }
    }

    public static Class getClassInstance(String name)
    {
        return (Class)getClassInstance(null, null, name);
    }

    /**
     * Makes an instance of a named class, by the public constructor that
     * takes the arguments given (none for <code>args == null</code>). With
     * <code>withConfig</code>, a constructor taking the JAZNConfig first is
     * preferred.
     */
    public static Object newJAZNInstance(JAZNConfig config, String cls, Object[] args, boolean withConfig)
    {
        Class c = getClassInstance(cls);
        Object[] a = (args == null) ? new Object[0] : args;
        try {
            if (withConfig) {
                Object[] ca = new Object[a.length + 1];
                ca[0] = config;
                System.arraycopy(a, 0, ca, 1, a.length);
                Constructor k = findConstructor(c, ca);
                if (k != null)
                    return k.newInstance(ca);
            }
            Constructor k = findConstructor(c, a);
            if (k == null)
                throw new JAZNRuntimeException("No suitable constructor in " + cls);
            return k.newInstance(a);
        } catch (JAZNRuntimeException e) {
            throw e;
        } catch (Exception e) {
            Throwable t = (e.getCause() != null) ? e.getCause() : e;
            throw new JAZNRuntimeException(t.getMessage(), t);
        }
    }

    private static Constructor findConstructor(Class c, Object[] args)
    {
        Constructor[] ks = c.getConstructors();
        for (int i = 0; i < ks.length; i++) {
            Class[] pt = ks[i].getParameterTypes();
            if (pt.length != args.length)
                continue;
            boolean ok = true;
            for (int j = 0; j < pt.length && ok; j++)
                ok = (args[j] == null) ? !pt[j].isPrimitive() : pt[j].isInstance(args[j]);
            if (ok)
                return ks[i];
        }
        return null;
    }

    public static LoginModuleControlFlag getCtlFlg(String s)
    {
        if (s == null)
            return null;
        s = s.trim();
        if (s.equalsIgnoreCase("required"))
            return LoginModuleControlFlag.REQUIRED;
        if (s.equalsIgnoreCase("requisite"))
            return LoginModuleControlFlag.REQUISITE;
        if (s.equalsIgnoreCase("sufficient"))
            return LoginModuleControlFlag.SUFFICIENT;
        if (s.equalsIgnoreCase("optional"))
            return LoginModuleControlFlag.OPTIONAL;
        return null;
    }

    public static String getCtlFlg(LoginModuleControlFlag f)
    {
        if (f == LoginModuleControlFlag.REQUIRED)
            return "required";
        if (f == LoginModuleControlFlag.REQUISITE)
            return "requisite";
        if (f == LoginModuleControlFlag.SUFFICIENT)
            return "sufficient";
        if (f == LoginModuleControlFlag.OPTIONAL)
            return "optional";
        return null;
    }

    public static String getOracleHome()
    {
        return System.getProperty(Env.ORACLE_HOME);
    }

    /** ${oracle.home}/config/ias.properties, or null where there is none. */
    public static Properties getIASProperties()
    {
        String home = getOracleHome();
        if (home == null)
            return null;
        File f = new File(home, "config" + File.separator + "ias.properties");
        if (!f.isFile())
            return null;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (Exception e) {
            return null;
        }
        return p;
    }

    /** The configuration in ${oracle.j2ee.home}/config/jazn.xml, or else the default one. */
    public static JAZNConfig getJ2eeHomeJAZNConfig()
    {
        String home = System.getProperty(Env.J2EE_HOME);
        if (home != null) {
            File f = new File(home, Env.JAZN_CONFIG_FILE_DEFAULT);
            if (f.isFile())
                return new JAZNConfig(f.getPath());
        }
        return JAZNConfig.getJAZNConfig();
    }

    public static String getStack(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String toHex(byte[] b)
    {
        char[] c = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            c[2 * i] = HEX[(b[i] >> 4) & 0xf];
            c[2 * i + 1] = HEX[b[i] & 0xf];
        }
        return new String(c);
    }

    /** The hex form of the digest (algorithm <code>alg</code>) of a string's UTF-8 bytes. */
    public static String hexDigest(String alg, String data)
    {
        try {
            MessageDigest md = MessageDigest.getInstance(alg);
            return toHex(md.digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new JAZNRuntimeException(e.getMessage(), e);
        }
    }

    public static String PDtoStr(ProtectionDomain pd)
    {
        if (pd == null)
            return "null";
        StringBuffer sb = new StringBuffer("(PD cs=").append(pd.getCodeSource());
        Principal[] ps = pd.getPrincipals();
        sb.append(" principals=[");
        for (int i = 0; i < ps.length; i++)
            sb.append(i == 0 ? "" : ", ").append(ps[i]);
        return sb.append("])").toString();
    }
}
