/*
 * The schedule entry under a mirror node: selecting it shows the mirror's update schedule.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;

import javax.swing.Icon;

public class MirrorScheduleNode extends ConsoleNode {
  private final String mirrorName;

  boolean activateInViewer(MetaDataViewer viewer) {
    viewer.selectSchedulePanel(mirrorName);
    return true;
  }

  Icon getIcon() {
    return ConsoleIcons.ICON_MIRROR_SCHEDULE;
  }

  MirrorScheduleNode(String mirrorName, long mirrorId, DataSourceModel model) {
    super(Res.getString(3), model, false);
    this.mirrorName = mirrorName;
  }
}
