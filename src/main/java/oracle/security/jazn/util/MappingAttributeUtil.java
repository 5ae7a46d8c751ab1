package oracle.security.jazn.util;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Maps a certificate's subject DN to the name a user is known by.
 */
public final class MappingAttributeUtil
{
    private MappingAttributeUtil() {}

    /**
     * The value of the attribute <code>attr</code> (such as "cn") in the
     * DN; the DN itself where the attribute is "dn". Where no attribute is
     * given, <code>defaultAttr</code> is used. Null where the DN lacks it.
     */
    public static String getMappingAttrValueFromX509Token(String dn, String attr, String defaultAttr)
    {
        if (dn == null)
            return null;
        String a = (attr == null || attr.trim().length() == 0) ? defaultAttr : attr.trim();
        if (a == null)
            return null;
        if (a.equalsIgnoreCase(Env.MAPPING_ATTR_LDAP_DEFAULT))
            return dn;
        try {
            LdapName name = new LdapName(dn);
            for (int i = name.size() - 1; i >= 0; i--) {
                Rdn rdn = name.getRdns().get(i);
                if (rdn.getType().equalsIgnoreCase(a))
                    return String.valueOf(rdn.getValue());
            }
        } catch (InvalidNameException e) {
            return null;
        }
        return null;
    }
}
