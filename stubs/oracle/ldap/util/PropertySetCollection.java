/*
 * Stand-in for the directory toolkit's search result: the entries found.
 */
package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

public class PropertySetCollection
{
    private final List _sets = new ArrayList();

    void add(PropertySet s)
    {
        _sets.add(s);
    }

    public PropertySet getPropertySet(int i)
    {
        return (PropertySet)_sets.get(i);
    }

    public int size()
    {
        return _sets.size();
    }
}
