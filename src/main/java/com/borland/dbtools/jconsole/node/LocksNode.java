/*
 * Tree node that, when activated, switches the metadata viewer to its locks panel and always
 * reports success; it uses the locks icon and resource string 14 as its label.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;

import javax.swing.Icon;

public class LocksNode extends ConsoleNode {

    boolean activateInViewer(MetaDataViewer viewer) {
        viewer.selectLocksPanel();
        return true;
    }

    Icon getIcon() {
        return ConsoleIcons.ICON_LOCKS;
    }

    LocksNode(DataSourceModel model) {
        super(Res.getString(14), model, false);
    }
}
