/*
 * Tree node that, when activated, switches the metadata viewer to its database panel and always
 * reports success; it uses the database icon and resource string 4 as its label.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;

import javax.swing.Icon;

public class DatabaseNode extends ConsoleNode {

    boolean activateInViewer(MetaDataViewer viewer) {
        viewer.selectDatabasePanel();
        return true;
    }

    Icon getIcon() {
        return ConsoleIcons.ICON_DATABASE;
    }

    DatabaseNode(DataSourceModel model) {
        super(Res.getString(4), model, false);
    }
}
