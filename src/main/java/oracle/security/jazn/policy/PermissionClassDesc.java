package oracle.security.jazn.policy;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;

import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.NVPair;

/**
 * Describes a permission class: its type (jdk, jazn, orcl, ext), the class
 * with its description and display name, and its targets and actions.
 */
public class PermissionClassDesc
{
    private final int _type;
    private final ItemDesc _classDesc;
    private final NVPair[] _targets;
    private final NVPair[] _actions;

    public PermissionClassDesc(int type, ItemDesc classDesc, NVPair[] targets, NVPair[] actions)
    {
        _type = type;
        _classDesc = classDesc;
        _targets = (targets == null) ? new NVPair[0] : targets;
        _actions = (actions == null) ? new NVPair[0] : actions;
    }

    public int getType()
    {
        return _type;
    }

    public ItemDesc getClassDesc()
    {
        return _classDesc;
    }

    public Collection getTargets()
    {
        return Arrays.asList(_targets);
    }

    public Collection getActions()
    {
        return Arrays.asList(_actions);
    }

    public boolean equals(Object o)
    {
        return (o instanceof PermissionClassDesc) && _classDesc.equals(((PermissionClassDesc)o)._classDesc);
    }

    public int hashCode()
    {
        return _classDesc.hashCode();
    }

    public void writeXML(int indentation, Writer writer) throws IOException
    {
        FormattedWriter w = new FormattedWriter(writer, indentation);
        w.writeln("<permission-class>");
        ClassDescs.writeHead(indentation + 1, writer, _type, _classDesc);
        ClassDescs.writePairs(indentation + 1, writer, "target-descriptors", "target-descriptor", _targets);
        ClassDescs.writePairs(indentation + 1, writer, "action-descriptors", "action-descriptor", _actions);
        w.writeln("</permission-class>");
    }
}
