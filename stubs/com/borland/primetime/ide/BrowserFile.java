/*
 * Stand-in for the IDE framework's file actions: open, close and save projects and nodes.
 */
package com.borland.primetime.ide;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import java.io.File;
import javax.swing.JFileChooser;

public class BrowserFile {
  public static final BrowserAction ACTION_FileOpen = new BrowserAction("Open...", 'O', "Open a file", BrowserIcons.ICON_OPEN_PROJECT) {
    public void actionPerformed(Browser browser) {
      browser.openProjectFile();
    }
  };

  public static final BrowserAction ACTION_CloseProjects = new BrowserAction("Close Projects", 'j', "Close the open projects", BrowserIcons.ICON_CLOSE_PROJECT) {
    public void actionPerformed(Browser browser) {
      Project p = browser.getProjectView().getActiveProject();
      Project[] projects = p != null ? new Project[] {p} : ProjectView.getOpenProjects();
      for (int i = 0; i < projects.length; i++) {
        browser.closeProject(projects[i]);
      }
    }
  };

  public static final BrowserAction ACTION_NodeClose = new BrowserAction("Close", 'C', "Close the active node", BrowserIcons.ICON_CLOSE) {
    public void actionPerformed(Browser browser) {
      browser.closeNode(browser.getActiveNode());
    }

    public void update(Browser browser) {
      setEnabled(browser.getActiveNode() != null);
    }
  };

  public static final BrowserAction ACTION_NodeCloseAll = new BrowserAction("Close All", 'l', "Close all open nodes") {
    public void actionPerformed(Browser browser) {
      browser.closeNodes(browser.getOpenNodes());
    }

    public void update(Browser browser) {
      setEnabled(browser.getOpenNodes().length > 0);
    }
  };

  public static final BrowserAction ACTION_NodeCloseAllNotActive = new BrowserAction("Close All Except Active", 'x', "Close the other open nodes") {
    public void actionPerformed(Browser browser) {
      Node[] nodes = browser.getOpenNodes();
      for (int i = 0; i < nodes.length; i++) {
        if (nodes[i] != browser.getActiveNode()) {
          browser.closeNode(nodes[i]);
        }
      }
    }

    public void update(Browser browser) {
      setEnabled(browser.getOpenNodes().length > 1);
    }
  };

  public static final BrowserAction ACTION_NodeSave = new BrowserAction("Save", 'S', "Save the active node", BrowserIcons.ICON_SAVE) {
    public void actionPerformed(Browser browser) {
      browser.doSaveChecked(browser.getActiveNode());
    }

    public void update(Browser browser) {
      Node n = browser.getActiveNode();
      setEnabled(n != null && n.canSave());
    }
  };

  public static final BrowserAction ACTION_NodeSaveAll = new BrowserAction("Save All", 'A', "Save all modified nodes and projects", BrowserIcons.ICON_SAVE_ALL) {
    public void actionPerformed(Browser browser) {
      Node[] nodes = browser.getOpenNodes();
      for (int i = 0; i < nodes.length; i++) {
        if (nodes[i].isModified()) {
          browser.doSaveChecked(nodes[i]);
        }
      }
      Project[] projects = ProjectView.getOpenProjects();
      for (int i = 0; i < projects.length; i++) {
        if (projects[i].isModified()) {
          browser.doSaveChecked(projects[i]);
        }
      }
    }
  };

  public static final ActionGroup GROUP_NodeSaveAll = new ActionGroup("Save All", 'A', "Save all") {
    {
      add(ACTION_NodeSaveAll);
      setSmallIcon(BrowserIcons.ICON_SAVE_ALL);
      setDefaultAction(0);
    }
  };

  public static final BrowserAction ACTION_ProjectSave = new BrowserAction("Save Project", 'P', "Save the active project") {
    public void actionPerformed(Browser browser) {
      browser.doSaveChecked(browser.getProjectView().getActiveProject());
    }

    public void update(Browser browser) {
      setEnabled(browser.getProjectView().getActiveProject() != null);
    }
  };

  public static final BrowserAction ACTION_ProjectSaveAs = new BrowserAction("Save Project As...", 'v', "Save the active project under another name") {
    public void actionPerformed(Browser browser) {
      Project p = browser.getProjectView().getActiveProject();
      JFileChooser chooser = new JFileChooser(p.getUrl().getFileObject().getParentFile());
      if (chooser.showSaveDialog(browser) == JFileChooser.APPROVE_OPTION) {
        File f = chooser.getSelectedFile();
        String ext = "." + p.getUrl().getFileExtension();
        if (!f.getName().endsWith(ext)) {
          f = new File(f.getPath() + ext);
        }
        try {
          browser.doSaveChecked(p);
          java.nio.file.Files.copy(p.getUrl().getFileObject().toPath(), f.toPath(),
              java.nio.file.StandardCopyOption.REPLACE_EXISTING);
          browser.doOpen(new com.borland.primetime.vfs.Url(f), null, true);
        } catch (java.io.IOException e) {
          browser.getStatusView().setErrorText(e.toString());
        }
      }
    }

    public void update(Browser browser) {
      setEnabled(browser.getProjectView().getActiveProject() != null);
    }
  };

  public static final BrowserAction ACTION_EditProjectProperties = new BrowserAction("Project Properties...") {
    public void actionPerformed(Browser browser) {
    }
  };

  public static final BrowserAction DELEGATE_Print = new BrowserAction("Print...") {
    public void actionPerformed(Browser browser) {
    }
  };
}
