package oracle.security.jazn.policy;

import java.security.CodeSource;
import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Who a grant is for: a set of principals (all of which must be present)
 * and/or a code source (which must imply the code). An empty principal
 * set and a null code source stand for everyone.
 */
public class Grantee
{
    private final Set _principals;
    private final CodeSource _codeSource;

    public Grantee(Principal principal)
    {
        this(Collections.singleton(principal), null);
    }

    public Grantee(CodeSource cs)
    {
        this((Set)null, cs);
    }

    public Grantee(Set principals, CodeSource cs)
    {
        _principals = (principals == null) ? new HashSet() : new HashSet(principals);
        _codeSource = cs;
    }

    public Set getPrincipals()
    {
        return Collections.unmodifiableSet(_principals);
    }

    public CodeSource getCodeSource()
    {
        return _codeSource;
    }

    /**
     * Whether code from <code>cs</code> run by the principals given meets
     * this grantee: each principal of it is among them (compared by class
     * and name where the classes differ), and its code source implies cs.
     */
    public boolean implies(Collection principals, CodeSource cs)
    {
        if (_codeSource != null && (cs == null || !_codeSource.implies(cs)))
            return false;
        Iterator it = _principals.iterator();
        while (it.hasNext())
            if (!contains(principals, (Principal)it.next()))
                return false;
        return true;
    }

    private static boolean contains(Collection principals, Principal p)
    {
        if (principals == null)
            return false;
        Iterator it = principals.iterator();
        while (it.hasNext()) {
            Principal q = (Principal)it.next();
            if (p.equals(q) || q.equals(p))
                return true;
        }
        return false;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Grantee))
            return false;
        Grantee g = (Grantee)o;
        return _principals.equals(g._principals) &&
            ((_codeSource == null) ? g._codeSource == null : _codeSource.equals(g._codeSource));
    }

    public int hashCode()
    {
        return _principals.hashCode() ^ ((_codeSource == null) ? 0 : _codeSource.hashCode());
    }

    public String toString()
    {
        return "[Grantee: principals=" + _principals + " codesource=" + _codeSource + "]";
    }
}
