/*
 * Stand-in for the directory toolkit's search-result entry: its DN and
 * attributes.
 */
package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

public class PropertySet
{
    private final String _dn;
    private final List _props = new ArrayList();

    PropertySet(String dn)
    {
        _dn = dn;
    }

    void add(Property p)
    {
        _props.add(p);
    }

    public String getDN()
    {
        return _dn;
    }

    public Property getProperty(int i)
    {
        return (Property)_props.get(i);
    }

    public int size()
    {
        return _props.size();
    }
}
