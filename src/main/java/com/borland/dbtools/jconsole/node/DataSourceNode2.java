/*
 * Data source tree node labelled from string index 0; selecting it opens the connection panel, and
 * its icon shows whether the model is connected.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;

import javax.swing.Icon;

class DataSourceNode2 extends ConsoleNode {
  boolean selectPanel(MetaDataViewer metaDataViewer) {
    metaDataViewer.selectConnectionPanel();
    return true;
  }

  Icon getIcon() {
    // The icon is chosen on every call, so a later repaint shows the current connection state.
    if (model.isConnected()) {
      return ConsoleIcons.ICON_CONNECTED_DATASOURCE;
    } else {
      return ConsoleIcons.ICON_DATASOURCE;
    }
  }

  DataSourceNode2(DataSourceModel model) {
    // "DataSource"
    super(Res.getString(0), model, false);
  }
}
