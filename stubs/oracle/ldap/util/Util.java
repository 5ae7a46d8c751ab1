/*
 * Stand-in for the directory toolkit's helpers (outside code), over JNDI:
 * only the members JAZN's login modules call.
 */
package oracle.ldap.util;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

public final class Util
{
    /** how a user is named: by DN, by a search filter, by Kerberos principal */
    public static final int IDTYPE_DN = 0;
    public static final int IDTYPE_FILTER = 1;
    public static final int IDTYPE_KERB_PRINCIPAL = 2;

    private Util() {}

    /**
     * Searches the directory below <code>base</code> (scope 0 base, 1 one
     * level, 2 subtree) for the entries the filter matches, with the
     * attributes named (all for null).
     */
    public static PropertySetCollection ldapSearch(DirContext ctx, String base, String filter,
                                                   int scope, String[] attrs)
        throws UtilException
    {
        PropertySetCollection psc = new PropertySetCollection();
        SearchControls sc = new SearchControls();
        sc.setSearchScope(scope);
        sc.setReturningAttributes(attrs);
        try {
            NamingEnumeration en = ctx.search(base, filter, sc);
            while (en.hasMore()) {
                SearchResult r = (SearchResult)en.next();
                PropertySet ps = new PropertySet(r.getNameInNamespace());
                NamingEnumeration ae = r.getAttributes().getAll();
                while (ae.hasMore()) {
                    Attribute a = (Attribute)ae.next();
                    Property p = new Property(a.getID());
                    for (int i = 0; i < a.size(); i++)
                        p.add(a.get(i));
                    ps.add(p);
                }
                psc.add(ps);
            }
        } catch (NamingException e) {
            throw new UtilException(e);
        }
        return psc;
    }

    /** Escapes the characters that are special in a search filter value (RFC 4515). */
    public static String handleSpecialChars(String s)
    {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\': sb.append("\\5c"); break;
            case '*': sb.append("\\2a"); break;
            case '(': sb.append("\\28"); break;
            case ')': sb.append("\\29"); break;
            case '\0': sb.append("\\00"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The DN in a canonical form: no blanks around the separators, lower case. */
    public static String normalizeDN(String dn)
    {
        if (dn == null)
            return null;
        try {
            return new LdapName(dn).toString().toLowerCase();
        } catch (NamingException e) {
            return dn.trim().toLowerCase();
        }
    }

    /**
     * The entries below <code>base</code> that the filter matches (scope 0
     * the base entry alone), with the attributes named.
     */
    public static PropertySetCollection getEntryDetails(DirContext ctx, String base, String filter,
                                                        int scope, String[] attrs)
        throws NamingException
    {
        try {
            return ldapSearch(ctx, base, filter, scope, attrs);
        } catch (UtilException e) {
            throw e.returnNamingException();
        }
    }

    /** Prints each entry's DN and attribute values to standard output. */
    public static void printResults(PropertySetCollection psc)
    {
        if (psc == null)
            return;
        for (int i = 0; i < psc.size(); i++) {
            PropertySet ps = psc.getPropertySet(i);
            System.out.println("dn: " + ps.getDN());
            for (int j = 0; j < ps.size(); j++) {
                Property p = ps.getProperty(j);
                for (int k = 0; k < p.size(); k++)
                    System.out.println(p.getName() + ": " + p.getValue(k));
            }
        }
    }
}
