package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.datastore.JdsLicenseDescriber;
import com.borland.dbtools.common.InfoDialog;
import java.lang.reflect.Field;
import javax.swing.JTable;
import org.junit.After;
import org.junit.Test;

/** The licence dialog opens and shows that no valid licence is present; About says the same. */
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
}
