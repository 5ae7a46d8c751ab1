package oracle.security.wss;

import java.security.Principal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import oracle.security.jazn.callback.CreatedCallback;
import oracle.security.jazn.callback.DigestCallback;
import oracle.security.jazn.callback.NonceCallback;
import oracle.security.jazn.callback.X509TokenCallback;
import oracle.security.jazn.realm.LDAPPrincipal;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSUCreated;
import oracle.security.xmlsec.wss.username.UsernameToken;

/**
 * JAAS for the WS-Security tests: a login module over a user table (alice/secret) that takes a
 * clear password or a username-token digest, or the subject of a certificate the WS-Security
 * layer verified; and a configuration naming it under given names. It adds the
 * principals "name@entry" (the entry's option "tag" telling which entry logged in) and name.
 */
public class TestLogin implements LoginModule
{
    public static final Map<String, String> USERS = new HashMap<String, String>();
    static {
        USERS.put("alice", "secret");
    }

    /** The principal the module adds. */
    public static class User implements Principal
    {
        private final String name;
        public User(String name) { this.name = name; }
        public String getName() { return name; }
        public boolean equals(Object o) { return o instanceof User && ((User) o).name.equals(name); }
        public int hashCode() { return name.hashCode(); }
        public String toString() { return name; }
    }

    /** A configuration naming this module under each of the names (the name is the tag). */
    public static Configuration configuration(final String... names)
    {
        return new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                if (!Arrays.asList(names).contains(name)) return null;
                Map<String, String> opts = new HashMap<String, String>();
                opts.put("tag", name);
                return new AppConfigurationEntry[] { new AppConfigurationEntry(TestLogin.class.getName(),
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, opts) };
            }
        };
    }

    private Subject subject;
    private CallbackHandler handler;
    private String tag;
    private String user;

    public void initialize(Subject subject, CallbackHandler handler, Map shared, Map options)
    {
        this.subject = subject;
        this.handler = handler;
        this.tag = (String) options.get("tag");
    }

    public boolean login() throws LoginException
    {
        NameCallback n = new NameCallback("user");
        PasswordCallback p = new PasswordCallback("password", false);
        DigestCallback d = new DigestCallback();
        NonceCallback nc = new NonceCallback();
        CreatedCallback c = new CreatedCallback();
        X509TokenCallback x = new X509TokenCallback();
        try {
            handler.handle(new Callback[] { n, p, d, nc, c, x });
        } catch (Exception e) {
            throw new LoginException(e.toString());
        }
        if (x.getX509Certificate() != null) {
            user = x.getX509Certificate().getSubjectX500Principal().getName();
            return true;
        }
        String pw = USERS.get(n.getName());
        boolean ok;
        if (pw == null) ok = false;
        else if (d.getDigest() != null) {
            WSUCreated created = new WSUCreated(XMLUtils.createDocument());
            created.setValue(c.getCreated());
            byte[] expected = new UsernameToken(XMLUtils.createDocument())
                .computePasswordDigest(nc.getNonce(), created, pw.toCharArray());
            ok = Arrays.equals(expected, d.getDigest());
        } else ok = p.getPassword() != null && pw.equals(new String(p.getPassword()));
        if (!ok) throw new FailedLoginException("wrong user or password");
        user = n.getName();
        return true;
    }

    public boolean commit()
    {
        subject.getPrincipals().add(new User(user + "@" + tag));
        subject.getPrincipals().add(new LDAPPrincipal(user));
        return true;
    }

    public boolean abort() { return true; }

    public boolean logout() { return true; }
}
