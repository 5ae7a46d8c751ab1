package oracle.security.jazn.policy;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;

import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.NVPair;

/**
 * Describes a principal class: its type (jdk, jazn, orcl, ext), the class
 * with its description and display name, and the names it takes.
 */
public class PrincipalClassDesc
{
    private final int _type;
    private final ItemDesc _classDesc;
    private final NVPair[] _nameDesc;

    public PrincipalClassDesc(int type, ItemDesc classDesc, NVPair[] nameDesc)
    {
        _type = type;
        _classDesc = classDesc;
        _nameDesc = (nameDesc == null) ? new NVPair[0] : nameDesc;
    }

    /** A description from a type name, a class name and a display name. */
    public PrincipalClassDesc(String type, String className, String displayName)
    {
        this(ClassDescs.typeOf(type), new ItemDesc(className, "", displayName), null);
    }

    public int getType()
    {
        return _type;
    }

    public ItemDesc getClassDesc()
    {
        return _classDesc;
    }

    public Collection getNameDesc()
    {
        return Arrays.asList(_nameDesc);
    }

    public boolean equals(Object o)
    {
        return (o instanceof PrincipalClassDesc) && _classDesc.equals(((PrincipalClassDesc)o)._classDesc);
    }

    public int hashCode()
    {
        return _classDesc.hashCode();
    }

    public void writeXML(int indentation, Writer writer) throws IOException
    {
        FormattedWriter w = new FormattedWriter(writer, indentation);
        w.writeln("<principal-class>");
        ClassDescs.writeHead(indentation + 1, writer, _type, _classDesc);
        ClassDescs.writePairs(indentation + 1, writer, "name-description-map", "name-description-pair", _nameDesc);
        w.writeln("</principal-class>");
    }
}
