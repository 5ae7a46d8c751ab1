package com.borland.dbtools.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.dbtools.metadata.MetaDataScope;
import com.borland.dx.dataset.DataSet;
import java.io.File;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTextField;
import org.junit.Test;

/** Job 8: the mirror form: a mirror added, saved and synchronized. */
public class MirrorFormTest {
  static void press(ConsoleFrame frame, String tip) {
    for (JButton b : Console.all(frame.mirrorPanel, JButton.class))
      if (tip.equals(b.getToolTipText())) {
        b.doClick();
        return;
      }
    throw new AssertionError("no button " + tip);
  }

  @Test
  public void addSaveSync() throws Exception {
    Console c = new Console();
    try {
      File store = new File(Console.home, "primary.jds");
      File copy = new File(Console.home, "copy.jds");
      c.add("Mirrored", store);
      c.run(() -> c.frame.onConnect(null));
      c.run(() -> c.frame.treePanel.tree.clearSelection());
      c.select("primary");
      c.run(() -> {
        press(c.frame, "Insert");
        List<JTextField> fields = Console.all(c.frame.mirrorPanel, JTextField.class);
        fields.get(0).setText("copy");
        fields.get(0).postActionEvent();
        fields.get(1).setText(copy.getPath());
        fields.get(1).postActionEvent();
        press(c.frame, "Save configuration changes");
      });
      assertTrue(c.tree().toString(), c.tree().contains("Data Sources/Mirrored/Mirrors/copy"));
      c.select("copy");
      c.run(() -> press(c.frame, "Synchronize mirror"));
      assertTrue(copy.exists());
      assertTrue(c.log(), c.log().contains("CALL DB_ADMIN.CREATE_MIRROR('NAME=copy") && !c.log().contains("Exception"));

      // the Type list offers the engine's three types; an edited port and name are saved, and only they
      c.run(() -> {
        MirrorPanel panel = c.frame.mirrorPanel;
        assertEquals(3, panel.typeCombo.getItemCount());
        assertEquals("READONLY", panel.typeCombo.getSelectedItem());
        panel.portField.setText("2600");
        panel.portField.postActionEvent();
        panel.nameField.setText("copy2");
        panel.nameField.postActionEvent();
        press(c.frame, "Save configuration changes");
      });
      assertTrue(c.log(), c.log().contains("ALTER_MIRROR('copy','NAME=copy2,PORT=2600')"));
      assertTrue(c.tree().toString(), c.tree().contains("Data Sources/Mirrored/Mirrors/copy2"));

      // a schedule row added to the mirror in the console's cache is saved with the form and read back
      MetaDataScope scope = new MetaDataScope();
      scope.setMirrorName("copy2");
      c.run(() -> {
        DataSet schedule = DataSourceModule.getDataModule().getMirrorCache().getScopeView(scope);
        schedule.insertRow(false);
        schedule.setString("PERIOD", "DAY");
        schedule.setTime("TIME", java.sql.Time.valueOf("10:30:00"));
        schedule.post();
        press(c.frame, "Save configuration changes");
        press(c.frame, "Cancel configuration changes");
        schedule = DataSourceModule.getDataModule().getMirrorCache().getScopeView(scope);
        assertEquals("DAY 10:30:00", schedule.getString("PERIOD") + " " + schedule.getTime("TIME"));
      });
      assertTrue(c.log(), c.log().contains("CREATE_MIRROR_SCHEDULE('copy2'") && !c.log().contains("Exception"));

      // the deleted schedule is dropped once, though the primary mirror has an ID too
      c.run(() -> {
        DataSourceModule.getDataModule().getMirrorCache().getScopeView(scope).deleteRow();
        press(c.frame, "Save configuration changes");
      });
      assertEquals(c.log(), 1, c.log().split("DROP_MIRROR_SCHEDULE", -1).length - 1);
      assertTrue(c.log(), !c.log().contains("Exception"));
    }
    finally {
      c.close();
    }
  }
}
