/*
 * Stand-in for the directory toolkit's attribute of a search result: a
 * name and its values.
 */
package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

public class Property
{
    private final String _name;
    private final List _values = new ArrayList();

    Property(String name)
    {
        _name = name;
    }

    void add(Object value)
    {
        _values.add(value);
    }

    public String getName()
    {
        return _name;
    }

    public Object getValue(int i)
    {
        return _values.get(i);
    }

    public int size()
    {
        return _values.size();
    }
}
