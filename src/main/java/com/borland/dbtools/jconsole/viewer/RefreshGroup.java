/*
 * Groups the refresh delegate actions under the refresh icon: plain refresh at index 0, then the
 * actions named for 2 and 10 seconds.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.primetime.actions.ActionGroup;

class RefreshGroup extends ActionGroup {

  RefreshGroup(EditorStatusView owner, String name) {
    
    super(name);
    this.setSmallIcon(ConsoleIcons.ICON_REFRESH);
    this.add(ConsoleActions.DELEGATE_Refresh);
    this.add(ConsoleActions.DELEGATE_Refresh_2_sec);
    this.add(ConsoleActions.DELEGATE_Refresh_10_sec);
  }
}
