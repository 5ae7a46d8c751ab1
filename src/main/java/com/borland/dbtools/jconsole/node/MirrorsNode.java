/*
 * Expandable tree node for the data source's mirrors: selecting it shows the mirrors panel, and
 * loading its children walks the model's mirror view, adding one mirror node per row, each with a
 * schedule node beneath it.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;
import com.borland.dx.dataset.DataSet;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class MirrorsNode extends ConsoleNode {
  boolean selectPanel(MetaDataViewer metaDataViewer) {
    metaDataViewer.selectMirrorsPanel();
    return true;
  }

  boolean loadChildren() {
    DataSet mirrors = model.getMirrorView();
    for (mirrors.first(); mirrors.inBounds(); mirrors.next()) {
      String name = mirrors.getString(0);
      // A null ID becomes -1, so every mirror node still gets a long value.
      long id = mirrors.isNull("ID") ? -1 : mirrors.getLong("ID");
      // Only an exact TYPE of PRIMARY marks the mirror primary; a null or any other value gives
      // false without throwing.
      boolean primary = "PRIMARY".equals(mirrors.getString("TYPE"));
      DefaultMutableTreeNode mirror = new MirrorNode(name, id, primary, model);
      mirror.add(new MirrorScheduleNode(name, id, model));
      add(mirror);
    }
    return true;
  }

  Icon getIcon() { return ConsoleIcons.ICON_MIRRORS; }

  MirrorsNode(DataSourceModel model) {
    // "Mirrors"
    super(Res.getString(2), model, true);
  }
}
