/*
 * Stand-in for the IDE framework's view actions: show or hide the panes of a browser.
 */
package com.borland.primetime.ide;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.StateAction;

public class BrowserView {
  private abstract static class PaneState extends StateAction {
    PaneState(String text) {
      super(text);
    }

    public boolean getState(Object target) {
      Browser b = Browser.findBrowser(target);
      return b != null && isVisible(b);
    }

    public void setState(Object target, boolean state) {
      Browser b = Browser.findBrowser(target);
      if (b != null) {
        setVisible(b, state);
      }
    }

    abstract boolean isVisible(Browser b);

    abstract void setVisible(Browser b, boolean visible);
  }

  public static final StateAction STATE_ProjectPaneVisible = new PaneState("Project") {
    boolean isVisible(Browser b) {
      return b.isProjectPaneVisible();
    }

    void setVisible(Browser b, boolean v) {
      b.setProjectPaneVisible(v);
    }
  };
  public static final StateAction STATE_StructurePaneVisible = new PaneState("Structure") {
    boolean isVisible(Browser b) {
      return b.isStructurePaneVisible();
    }

    void setVisible(Browser b, boolean v) {
      b.setStructurePaneVisible(v);
    }
  };
  public static final StateAction STATE_ContentPaneVisible = new PaneState("Content") {
    boolean isVisible(Browser b) {
      return b.isContentPaneVisible();
    }

    void setVisible(Browser b, boolean v) {
      b.setContentPaneVisible(v);
    }
  };
  public static final StateAction STATE_MessagePaneVisible = new PaneState("Messages") {
    boolean isVisible(Browser b) {
      return b.isMessagePaneVisible();
    }

    void setVisible(Browser b, boolean v) {
      b.setMessagePaneVisible(v);
    }
  };
  public static final StateAction STATE_StatusPaneVisible = new PaneState("Status Bar") {
    boolean isVisible(Browser b) {
      return b.getStatusView().isVisible();
    }

    void setVisible(Browser b, boolean v) {
      b.getStatusView().setVisible(v);
    }
  };
  public static final ActionGroup STATE_ProjectGroup = new ActionGroup() {
    {
      add(STATE_ProjectPaneVisible);
    }
  };
  public static final ActionGroup GROUP_ToolBars = new ActionGroup();
  public static final BrowserAction ACTION_MessagePaneVisible = new BrowserAction("Messages", 'M', "Show or hide the message pane",
      new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB))) {
    public void actionPerformed(Browser browser) {
      browser.setMessagePaneVisible(!browser.isMessagePaneVisible());
    }
  };
}
