package com.borland.dbtools.jdbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.borland.dbswing.JdbLabel;
import com.borland.dbtools.jdbcx.common.Preferences;
import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;

import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;

/** Job 6: Create Table, the BLOB viewer, Options, Help and About. */
public class ToolsTest {
  @Test
  public void createTableBlobViewerOptionsHelpAbout() throws Exception {
    Explorer e = new Explorer();
    try {
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
      try (Connection c = DriverManager.getConnection(e.url, "SA", "");
           PreparedStatement ps = c.prepareStatement("UPDATE ITEM SET PIC = ? WHERE ID = 10")) {
        ps.setBytes(1, png.toByteArray());
        ps.executeUpdate();
      }
      MetaDataTreeNode db = e.addAndOpen();
      MetaDataTreeNode tables = e.path(db, "Tables");
      e.select(tables);

      Explorer.answer("Create Table", d -> {
        JTable columns = Explorer.all(d, JTable.class).get(0);
        Explorer.all(d, JTextField.class).get(0).setText("MADE");
        for (AbstractButton b : Explorer.all(d, AbstractButton.class))
          if ("+".equals(b.getText())) {
            b.doClick();
            break;
          }
        columns.setValueAt("A", 0, 0);
        columns.setValueAt("INTEGER", 0, 1);
        columns.changeSelection(0, 0, false, false);
        Explorer.click(d, "OK");
      });
      e.run(() -> e.frame.createTable(null));
      assertEquals("0", e.query("SELECT COUNT(*) FROM MADE"));
      e.path(db, "Tables", "PUBLIC.MADE");

      e.select(e.path(tables, "PUBLIC.ITEM"));
      JTable grid = Explorer.all((Container) e.tab("Data"), JTable.class).get(0);
      e.run(() -> {
        e.frame.toggleBlobViewer(null);
        grid.changeSelection(0, 3, false, false);
      });
      Frame viewer = e.frame.blobViewer.getFrame();
      assertTrue(viewer.isShowing());
      assertEquals("Column: PIC", viewer.getTitle());
      assertEquals(3, Explorer.all(viewer, JdbLabel.class).get(0).getIcon().getIconWidth());

      boolean remember = Preferences.getRememberPasswords();
      Explorer.answer("Options", d -> {
        for (JCheckBox box : Explorer.all(d, JCheckBox.class))
          if (box.getText().equals("Remember passwords"))
            box.doClick();
        Explorer.click(d, "OK");
      });
      e.run(() -> e.frame.showOptions(null));
      assertEquals(!remember, Preferences.getRememberPasswords());

      String[] about = new String[1];
      Explorer.answer("About", d -> {
        about[0] = d.getTitle();
        d.dispose();
      });
      e.run(() -> e.frame.helpAbout_actionPerformed(null));
      assertEquals("About JDBC Explorer", about[0]);

      List<String> help = Explorer.answerMessage();
      e.run(() -> e.frame.showHelp(null));
      assertEquals("[Help is not available]", help.toString());
    }
    finally {
      e.close();
    }
  }
}
