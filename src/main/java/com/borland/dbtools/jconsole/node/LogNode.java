/*
 * Tree node that, when activated, switches the metadata viewer to its log panel and always reports
 * success; it uses the logging icon and resource string 13 as its label.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;

import javax.swing.Icon;

public class LogNode extends ConsoleNode {

    boolean activateInViewer(MetaDataViewer viewer) {
        viewer.selectLogPanel();
        return true;
    }

    Icon getIcon() {
        return ConsoleIcons.ICON_LOGGING;
    }

    LogNode(DataSourceModel model) {
        super(Res.getString(13), model, false);
    }
}
