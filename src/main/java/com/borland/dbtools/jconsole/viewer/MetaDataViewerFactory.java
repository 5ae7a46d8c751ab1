/*
 * Creates MetaDataViewer instances for the IDE, but only for DataSourceNode nodes; for any other
 * kind of node it returns null so that no viewer is created.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.primetime.ide.Context;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.ide.NodeViewerFactory;
import com.borland.primetime.node.Node;

public class MetaDataViewerFactory
    implements NodeViewerFactory
{

    public NodeViewer createNodeViewer(Context context)
    {
        // canDisplayNode runs again here, so a call with an unsupported node returns null rather
        // than failing in the viewer constructor.
        if(canDisplayNode(context.getNode()))
            return new MetaDataViewer(context);
        else
            return null;
    }

    public boolean canDisplayNode(Node node)
    {
        return node instanceof DataSourceNode;
    }

    public MetaDataViewerFactory()
    {
    }
}
