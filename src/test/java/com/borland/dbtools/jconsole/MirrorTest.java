package com.borland.dbtools.jconsole;

import static org.junit.Assert.*;

import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.node.MetaDataStructure;
import com.borland.dbtools.jconsole.node.MirrorNode;
import com.borland.dbtools.jconsole.panel.SchedulePanel;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.dx.dataset.DataSet;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserFile;
import com.borland.primetime.ui.AbstractProgressWizard;
import java.awt.Window;
import java.io.File;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.Test;

/** Job 6: a mirror added, saved, and synchronized through its progress dialog. */
public class MirrorTest {
  /** Starts the progress dialog that will show, and closes it once its task has ended. */
  static Thread runProgress() {
    Thread t = new Thread(() -> {
      try {
        AbstractProgressWizard wizard = null;
        for (int i = 0; i < 200 && wizard == null; i++) {
          Thread.sleep(50);
          for (Window w : Window.getWindows())
            if (w instanceof AbstractProgressWizard && w.isShowing())
              wizard = (AbstractProgressWizard) w;
        }
        AbstractProgressWizard found = wizard;
        SwingUtilities.invokeAndWait(found::start);
        for (int i = 0; i < 200 && !found.isSucceeded(); i++)
          Thread.sleep(50);
        SwingUtilities.invokeAndWait(found::dispose);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    t.start();
    return t;
  }

  @Test
  public void addSaveAndSynchronize() throws Exception {
    Browser browser = ConsoleFixture.browser();
    DataSourceSetProject project = ConsoleFixture.open(ConsoleFixture.newFile("job6"));
    DataSourceNode node = ConsoleFixture.connect(ConsoleFixture.addServedDataSource(project, "mirrored"));
    File mirrorFile = new File(ConsoleFixture.home, "copy" + System.nanoTime() + ".jds");

    ConsoleFixture.edt(() -> {
      ConsoleActions.ACTION_AddMirror.update(browser);
      assertTrue(ConsoleActions.ACTION_AddMirror.isEnabled());
      ConsoleActions.ACTION_AddMirror.actionPerformed(browser);
      DataSet mirrors = node.getModel().getMirrorView();
      assertEquals(2, mirrors.getRowCount());
      mirrors.last();
      mirrors.setString("NAME", "copy");
      mirrors.setString("FILE_NAME", mirrorFile.getPath());
      mirrors.post();
      node.doSave();
      return null;
    });
    ConsoleFixture.idle();
    assertFalse(node.isModified());

    MetaDataStructure structure = MetaDataTreeTest.viewer(browser, node).getMetaDataStructure();
    MirrorNode mirror = ConsoleFixture.edt(() -> {
      DefaultMutableTreeNode mirrors = MetaDataTreeTest.child(structure, "Mirrors");
      for (int i = 0; i < mirrors.getChildCount(); i++)
        if (mirrors.getChildAt(i).toString().equals("copy"))
          return (MirrorNode) mirrors.getChildAt(i);
      return null;
    });
    assertNotNull("the saved mirror is in the tree: " + ConsoleFixture.edt(() -> {
      DefaultMutableTreeNode mirrors = MetaDataTreeTest.child(structure, "Mirrors");
      java.util.List<String> names = new java.util.ArrayList<String>();
      for (int i = 0; mirrors != null && i < mirrors.getChildCount(); i++)
        names.add(mirrors.getChildAt(i).toString());
      return names + " " + ConsoleFixture.messages;
    }), mirror);
    assertFalse(mirror.isNew());

    ConsoleFixture.edt(() -> {
      structure.nodeSelected(mirror);
      ConsoleActions.ACTION_Synchronize.update(browser);
      assertTrue(ConsoleActions.ACTION_Synchronize.isEnabled());
      return null;
    });
    Thread progress = runProgress();
    ConsoleFixture.edt(() -> {
      ConsoleActions.ACTION_Synchronize.actionPerformed(browser);
      return null;
    });
    progress.join(15000);
    assertTrue("the mirror's store was written", mirrorFile.length() > 0);
  }

  @Test
  public void scheduleRowAddedAndSaved() throws Exception {
    Browser browser = ConsoleFixture.browser();
    DataSourceSetProject project = ConsoleFixture.open(ConsoleFixture.newFile("schedule"));
    DataSourceNode node = ConsoleFixture.connect(ConsoleFixture.addServedDataSource(project, "scheduled"));
    String tuesday = new java.text.DateFormatSymbols().getWeekdays()[3];
    ConsoleFixture.edt(() -> {
      DataSet mirrors = node.getModel().getMirrorView();
      mirrors.first();
      DataSet schedule = node.getModel().getMirrorSchedule(mirrors.getString("NAME"));
      SchedulePanel panel = new SchedulePanel();
      panel.setDataSet(schedule);
      JTable table = ConsoleFixture.component(panel, JTable.class);
      schedule.insertRow(false);
      for (int i = 0; i < table.getColumnCount(); i++)
        table.getValueAt(0, i);
      // the grid's Update Period, Day of Week and Time of Day columns
      table.setValueAt("Weekly", 0, 0);
      table.setValueAt(tuesday, 0, 1);
      table.setValueAt("10:30:00", 0, 2);
      BrowserFile.ACTION_NodeSaveAll.actionPerformed(browser);
      return null;
    });
    ConsoleFixture.idle();
    assertFalse(node.isModified() + " " + ConsoleFixture.messages, node.isModified() || !ConsoleFixture.messages.isEmpty());
    ConsoleFixture.edt(() -> {
      DataSet schedule = node.getModel().getMirrorSchedule(node.getModel().getMirrorView().getString("NAME"));
      assertEquals(1, schedule.getRowCount());
      assertEquals("WEEK 3 10:30:00", schedule.getString("PERIOD") + " " + schedule.getInt("DAY") + " " + schedule.getTime("TIME"));
      return null;
    });
  }
}
