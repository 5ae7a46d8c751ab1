/*
 * Stand-in for the directory toolkit's connection helper (outside code):
 * directory contexts made through JNDI's LDAP provider.
 */
package oracle.ldap.util.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;

public final class ConnectionUtil
{
    private ConnectionUtil() {}

    /** A context bound as the user given (anonymous when the user is empty). */
    public static DirContext getDefaultDirCtx(String host, String port, String user, String password)
        throws NamingException
    {
        return open("ldap://" + host + ":" + port, user, password, null);
    }

    /** The same over SSL, the sockets made by the factory class named (the JDK's default when null). */
    public static DirContext getSSLDirCtx(String host, String port, String user, String password,
                                          String socketFactory)
        throws NamingException
    {
        Hashtable env = new Hashtable();
        env.put(Context.SECURITY_PROTOCOL, "ssl");
        if (socketFactory != null)
            env.put("java.naming.ldap.factory.socket", socketFactory);
        return open("ldaps://" + host + ":" + port, user, password, env);
    }

    private static DirContext open(String url, String user, String password, Hashtable extra)
        throws NamingException
    {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        if (user != null && user.length() > 0) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, (password == null) ? "" : password);
        }
        if (extra != null)
            env.putAll(extra);
        return new InitialLdapContext(env, null);
    }
}
