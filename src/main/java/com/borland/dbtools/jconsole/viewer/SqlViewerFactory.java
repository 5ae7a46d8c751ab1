/*
 * Creates an SqlViewer for a DataSourceNode and returns null otherwise, applying the same type
 * check inside createNodeViewer.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.primetime.ide.Context;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.ide.NodeViewerFactory;
import com.borland.primetime.node.Node;

public class SqlViewerFactory
	implements NodeViewerFactory
{

	public NodeViewer createNodeViewer(Context context)
	{
		if(canDisplayNode(context.getNode()))
			return new SqlViewer(context);
		else
			return null;
	}

	public boolean canDisplayNode(Node node)
	{
		return node instanceof DataSourceNode;
	}

	public SqlViewerFactory()
	{
	}
}
