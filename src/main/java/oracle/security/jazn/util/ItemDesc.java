package oracle.security.jazn.util;

/**
 * Describes a configured item: its name (a class name), a value (its
 * description) and the name it is displayed under.
 */
public class ItemDesc
{
    private String _name;
    private String _value;
    private String _displayName;

    public ItemDesc(String name, String value, String displayName)
    {
        _name = name;
        _value = value;
        _displayName = displayName;
    }

    public String getName()
    {
        return _name;
    }

    public String getValue()
    {
        return _value;
    }

    public String getDisplayName()
    {
        return _displayName;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ItemDesc))
            return false;
        ItemDesc d = (ItemDesc)o;
        return String.valueOf(_name).equals(String.valueOf(d._name)) &&
            String.valueOf(_displayName).equals(String.valueOf(d._displayName));
    }

    public int hashCode()
    {
        return String.valueOf(_name).hashCode();
    }

    public String toString()
    {
        return "[" + _displayName + ": " + _name + "]";
    }
}
