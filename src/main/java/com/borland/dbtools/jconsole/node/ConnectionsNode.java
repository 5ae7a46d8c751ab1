/*
 * Tree node that, when activated, switches the metadata viewer to its connections panel and always
 * reports success; it shows the connections icon and takes its label from resource string 1.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;

import javax.swing.Icon;

public class ConnectionsNode extends ConsoleNode {

    boolean activateInViewer(MetaDataViewer viewer) {
        viewer.selectConnectionsPanel();
        return true;
    }

    Icon getIcon() {
        return ConsoleIcons.ICON_CONNECTIONS;
    }

    ConnectionsNode(DataSourceModel model) {
        super(Res.getString(1), model, false);
    }
}
