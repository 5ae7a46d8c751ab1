package oracle.security.jazn.login.module.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.URIParameter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Base64;
import java.util.Set;
import java.util.TreeSet;

import javax.security.auth.Subject;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.MemoryJndi;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.login.module.db.principals.DBRolePrincipal;
import oracle.security.jazn.login.module.db.principals.DBUserPrincipal;
import oracle.security.jazn.login.module.db.util.DBLoginModuleSHA1Encoder;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The DB login module against an H2 database bound in JNDI. */
public class DBTableOraDataSourceLoginModuleTest
{
    @BeforeClass
    public static void database() throws Exception
    {
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL("jdbc:h2:mem:jazndb;DB_CLOSE_DELAY=-1");
        try (Connection c = ds.getConnection()) {
            c.createStatement().execute("create table USERS (NAME varchar(40) primary key, PW varchar(80))");
            c.createStatement().execute("create table ROLES (NAME varchar(40), ROLE varchar(40), REALM varchar(20))");
            PreparedStatement u = c.prepareStatement("insert into USERS values (?, ?)");
            u.setString(1, "SCOTT");
            u.setString(2, Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA1").digest("tiger".getBytes("UTF-8"))));
            u.executeUpdate();
            PreparedStatement r = c.prepareStatement("insert into ROLES values (?, ?, ?)");
            String[][] rows = {{"SCOTT", "clerk", "app"}, {"SCOTT", "manager", "app"}, {"SCOTT", "other", "x"}};
            for (int i = 0; i < rows.length; i++) {
                for (int j = 0; j < 3; j++)
                    r.setString(j + 1, rows[i][j]);
                r.executeUpdate();
            }
        }
        MemoryJndi.install();
        MemoryJndi.bind("jdbc/JaznDS", ds);

        // a JAAS configuration file, as a caller writes it
        File f = File.createTempFile("jaas", ".config");
        f.deleteOnExit();
        Files.write(f.toPath(), ("dbapp {\n  " + DBTableOraDataSourceLoginModule.class.getName() + " required\n" +
            "    data_source_name=\"jdbc/JaznDS\" table=\"USERS\" usernameField=\"NAME\" passwordField=\"PW\"\n" +
            "    groupMembershipTableName=\"ROLES\" groupMembershipGroupFieldName=\"ROLE\"\n" +
            "    pw_encoding_class=\"" + DBLoginModuleSHA1Encoder.class.getName() + "\"\n" +
            "    casing=\"toupper\" realm_column=\"REALM\" application_realm=\"app\";\n};\n").getBytes("UTF-8"));
        jaas = Configuration.getInstance("JavaLoginConfig", new URIParameter(f.toURI()));
    }

    private static Configuration jaas;

    @AfterClass
    public static void noJndi()
    {
        System.clearProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY);
    }

    private static LoginContext context(String user, String password) throws Exception
    {
        return new LoginContext("dbapp", new Subject(),
                                new JAZNCallbackHandler(null, null, user, password), jaas);
    }

    @Test
    public void rightPasswordGivesUserAndRoles() throws Exception
    {
        LoginContext lc = context("scott", "tiger");
        lc.login();
        Set users = lc.getSubject().getPrincipals(DBUserPrincipal.class);
        assertEquals(1, users.size());
        assertEquals("SCOTT", ((DBUserPrincipal)users.iterator().next()).getName());
        Set roles = new TreeSet();
        for (Object r : lc.getSubject().getPrincipals(DBRolePrincipal.class))
            roles.add(((DBRolePrincipal)r).getName());
        assertEquals(new TreeSet(java.util.Arrays.asList("clerk", "manager")), roles);
    }

    @Test
    public void wrongPasswordOrEmptyNameFails() throws Exception
    {
        String[][] tries = {{"scott", "lion"}, {"", "tiger"}, {"nobody", "tiger"}};
        for (int i = 0; i < tries.length; i++) {
            try {
                context(tries[i][0], tries[i][1]).login();
                fail("login of " + tries[i][0] + "/" + tries[i][1]);
            } catch (LoginException expected) {
            }
        }
    }

}
