package oracle.security.jazn.spi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.util.PropertyPermission;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JazData;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Installed as the Policy, the provider grants what the XML policy grants a principal. */
public class Java2PolicyProviderTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Policy _saved = Policy.getPolicy();

    @After
    public void restore()
    {
        Policy.setPolicy(_saved);
    }

    private static boolean allowed(Subject s, final Permission p)
    {
        return ((Boolean)Subject.doAsPrivileged(s, new PrivilegedAction() {
            public Object run() {
                try {
                    AccessController.checkPermission(p);
                    return Boolean.TRUE;
                } catch (AccessControlException e) {
                    return Boolean.FALSE;
                }
            }
        }, null)).booleanValue();
    }

    @Test
    public void grantsWhatThePolicyGrantsAPrincipal() throws Exception
    {
        File data = JazData.write(tmp.newFolder());
        JAZNConfig config = JazData.config(data);
        Realm realm = config.getRealmManager().getRealm("jazn.com");
        Java2PolicyProvider provider = new Java2PolicyProvider(config);
        Policy.setPolicy(provider);

        Subject member = new Subject();
        member.getPrincipals().add(realm.getUserManager().getUser("alice"));
        member.getPrincipals().add(realm.getRoleManager().getRole("users"));
        Subject other = new Subject();
        other.getPrincipals().add(realm.getRoleManager().getRole("staff"));

        assertTrue(allowed(member, new PropertyPermission("user.home", "read")));
        assertFalse(allowed(member, new PropertyPermission("user.home", "write")));
        assertFalse(allowed(member, new PropertyPermission("java.home", "read")));
        assertFalse(allowed(other, new PropertyPermission("user.home", "read")));

        // the grant revoked through another configuration on the file: refresh sees it
        JAZNConfig admin = JazData.config(data);
        admin.getPolicy().revoke(new Grantee(admin.getRealmManager().getRealm("jazn.com")
                                             .getRoleManager().getRole("users")),
                                 new PropertyPermission("user.home", "read"));
        assertTrue(allowed(member, new PropertyPermission("user.home", "read")));
        provider.refresh();
        assertFalse(allowed(member, new PropertyPermission("user.home", "read")));
    }

    /** Over a policy other than the XML one, the grants the policy makes count as well. */
    @Test
    public void grantsOfAnotherPolicy() throws Exception
    {
        JAZNConfig config = JazData.config(JazData.write(tmp.newFolder()));
        Realm realm = config.getRealmManager().getRealm("jazn.com");
        Policy.setPolicy(new Java2PolicyProvider((JAZNPolicy)new Java2PolicyProvider(config)));

        Subject member = new Subject();
        member.getPrincipals().add(realm.getRoleManager().getRole("users"));
        assertTrue(allowed(member, new PropertyPermission("user.home", "read")));
        assertFalse(allowed(member, new PropertyPermission("java.home", "read")));
    }
}
