package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.datastore.JdsLicenseDescriber;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.common.InfoDialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import org.junit.After;
import org.junit.Test;

/**
 * The licence dialog opens and shows that no valid licence is present; About says the same. Help,
 * Contents shows its page from the help folder.
 */
public class ExplorerLicenseTest {
  private Explorer x;

  @After
  public void tearDown() throws Exception {
    if (x != null)
      x.close();
  }

  @Test
  public void licenceManagerAndAboutShowNoValidLicence() throws Exception {
    x = Explorer.start();
    int[] keys = {-1};
    x.answer(InfoDialog.class, d -> {
      try {
        Field f = InfoDialog.class.getDeclaredField("licenseTable");
        f.setAccessible(true);
        keys[0] = ((JTable)f.get(d)).getRowCount();
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
      d.revertChangesAndClose();
    });
    x.run(() -> x.controller.showLicense());
    assertEquals(0, keys[0]);

    String[] text = new String[1];
    x.run(() -> {
      AboutDialog about = new AboutDialog(x.controller.frame);
      text[0] = about.licenseText.getText();
      about.dispose();
    });
    assertTrue(text[0], text[0].contains(JdsLicenseDescriber.getUnlicensedText()));
  }

  /** Help, Contents shows ui/menus/m_dsx.html of the doc folder given as -h= gives it. */
  @Test
  public void helpContentsShowsItsPageFromTheDocFolder() throws Exception {
    x = Explorer.start();
    File page = new File(x.dir, "doc/ui/menus/m_dsx.html");
    page.getParentFile().mkdirs();
    Files.writeString(page.toPath(), "<html><body>The explorer's menus</body></html>");
    Help.setHelpDir(x.file("doc"));
    x.run(() -> x.controller.showHelp());
    Object[] shown = new Object[2];
    x.run(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing()) {
          shown[0] = ((JDialog)w).getTitle();
          shown[1] = ((JEditorPane)((JScrollPane)((JDialog)w).getContentPane().getComponent(0)).getViewport().getView()).getPage();
        }
    });
    assertEquals("JDataStore Help", shown[0]);
    assertEquals(page.toURI().toURL(), shown[1]);
  }
}
