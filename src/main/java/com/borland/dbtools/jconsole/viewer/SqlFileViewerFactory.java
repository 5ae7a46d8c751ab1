/*
 * Creates an SqlFileViewer for a DataSourceNode and returns null for any other node, using the
 * same acceptance test as the other factories in this package.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.primetime.ide.Context;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.ide.NodeViewerFactory;
import com.borland.primetime.node.Node;

public class SqlFileViewerFactory
    implements NodeViewerFactory
{

    public NodeViewer createNodeViewer(Context context)
    {
        // The node type is checked again before constructing the viewer, whose setup casts the
        // node to DataSourceNode.
        if(canDisplayNode(context.getNode()))
            return new SqlFileViewer(context);
        else
            return null;
    }

    public boolean canDisplayNode(Node node)
    {
        return node instanceof DataSourceNode;
    }

    public SqlFileViewerFactory()
    {
    }
}
