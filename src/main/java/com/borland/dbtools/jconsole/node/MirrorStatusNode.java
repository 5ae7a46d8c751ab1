/*
 * Tree node labelled from string table index 10 that, when selected, switches the metadata viewer
 * to its mirror status panel and reports the selection as handled.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;

import javax.swing.Icon;

public class MirrorStatusNode extends ConsoleNode {
  boolean selectPanel(MetaDataViewer metaDataViewer) {
    metaDataViewer.selectMirrorStatusPanel();

    return true;
  }

  Icon getIcon() { return ConsoleIcons.ICON_MIRROR_STATUS; }

  MirrorStatusNode(DataSourceModel model) {
    // "Mirror Status"
    super(Res.getString(10), model, false);
  }
}
