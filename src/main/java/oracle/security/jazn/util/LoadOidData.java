package oracle.security.jazn.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import oracle.ldap.util.UtilException;

/**
 * Loads JAZN's default directory data: a substitution (.sbs) file, that is
 * LDIF records ("dn: ..." then "attribute: value" lines, records apart by a
 * blank line, "#" comments) in which %s_OC4JAdminPWD% stands for the
 * administrator's password. Each record is added as a new entry.
 */
public class LoadOidData
{
    public static final String VAR_ADMIN_PWD = "%s_OC4JAdminPWD%";

    private final DirContext _ctx;
    private final String _file;
    private final String _adminPwd;
    private final boolean _ignoreExisting;
    private final PrintStream _log;

    /**
     * @param ignoreExisting go on past entries that exist already
     * @exception IllegalArgumentException when the administrator password is missing
     */
    public LoadOidData(DirContext ctx, String file, String adminPwd, boolean ignoreExisting, PrintStream log)
    {
        if (adminPwd == null || adminPwd.length() == 0)
            throw new IllegalArgumentException("OC4JAdminPWD");
        _ctx = ctx;
        _file = file;
        _adminPwd = adminPwd;
        _ignoreExisting = ignoreExisting;
        _log = log;
    }

    public void loadData() throws UtilException
    {
        List lines = new ArrayList();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(_file),
                                                                         StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null;) {
                if (l.startsWith("#"))
                    continue;
                if (l.startsWith(" ") && !lines.isEmpty() && ((String)lines.get(lines.size() - 1)).length() > 0)
                    lines.set(lines.size() - 1, lines.get(lines.size() - 1) + l.substring(1));
                else
                    lines.add(l.replace(VAR_ADMIN_PWD, _adminPwd));
            }
        } catch (IOException e) {
            throw new UtilException("Cannot read " + _file + ": " + e.getMessage());
        }
        lines.add("");
        String dn = null;
        Attributes attrs = new BasicAttributes(true);
        for (int i = 0; i < lines.size(); i++) {
            String l = ((String)lines.get(i)).trim();
            if (l.length() == 0) {
                if (dn != null)
                    add(dn, attrs);
                dn = null;
                attrs = new BasicAttributes(true);
                continue;
            }
            int c = l.indexOf(':');
            if (c <= 0)
                throw new UtilException("Bad line in " + _file + ": " + l);
            String name = l.substring(0, c).trim();
            String value = l.substring(c + 1).trim();
            if (name.equalsIgnoreCase("dn")) {
                dn = value;
            } else {
                Attribute a = attrs.get(name);
                if (a == null)
                    attrs.put(a = new BasicAttribute(name));
                a.add(value);
            }
        }
    }

    private void add(String dn, Attributes attrs) throws UtilException
    {
        try {
            _ctx.createSubcontext(dn, attrs).close();
            if (_log != null)
                _log.println("Added entry " + dn);
        } catch (NameAlreadyBoundException e) {
            if (!_ignoreExisting)
                throw new UtilException(e);
            if (_log != null)
                _log.println("Entry exists: " + dn);
        } catch (NamingException e) {
            throw new UtilException(e);
        }
    }
}
