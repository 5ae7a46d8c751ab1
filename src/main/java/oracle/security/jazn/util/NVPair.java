package oracle.security.jazn.util;

/**
 * A name-value pair.
 */
public class NVPair
{
    private String _name;
    private String _value;

    public NVPair() {}

    public NVPair(String name, String value)
    {
        _name = name;
        _value = value;
    }

    public String getName()
    {
        return _name;
    }

    public String getValue()
    {
        return _value;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public void setValue(String value)
    {
        _value = value;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof NVPair))
            return false;
        NVPair p = (NVPair)o;
        return eq(_name, p._name) && eq(_value, p._value);
    }

    public int hashCode()
    {
        return (_name == null) ? 0 : _name.hashCode();
    }

    private static boolean eq(Object a, Object b)
    {
        return (a == null) ? b == null : a.equals(b);
    }

    public String toString()
    {
        return _name + "=" + _value;
    }
}
