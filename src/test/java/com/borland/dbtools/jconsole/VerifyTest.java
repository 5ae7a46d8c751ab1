package com.borland.dbtools.jconsole;

import static org.junit.Assert.*;

import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.primetime.ide.Browser;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.Test;

/** Job 7: Verify runs over every table, its log in the message pane and its summary in the status bar. */
public class VerifyTest {
  /** The lines of the message pane's Messages tab. */
  static List<String> messageLines(Browser browser) {
    List<String> lines = new ArrayList<String>();
    for (int i = 0; i < browser.getMessageView().getTabCount(); i++) {
      if (browser.getMessageView().getTitleAt(i).equals("Messages")) {
        JTree tree = (JTree) ((JScrollPane) browser.getMessageView().getComponentAt(i)).getViewport().getView();
        Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
        while (e.hasMoreElements())
          lines.add(String.valueOf(((DefaultMutableTreeNode) e.nextElement()).getUserObject()));
      }
    }
    return lines;
  }

  @Test
  public void verifiesEveryTable() throws Exception {
    Browser browser = ConsoleFixture.browser();
    DataSourceSetProject project = ConsoleFixture.open(ConsoleFixture.newFile("job7"));
    DataSourceNode node = ConsoleFixture.connect(ConsoleFixture.addServedDataSource(project, "verified"));
    Connection c = node.getModel().getConnection();
    try (Statement s = c.createStatement()) {
      s.execute("CREATE TABLE CHECKED_A(X INT)");
      s.execute("INSERT INTO CHECKED_A VALUES (1), (2)");
      s.execute("CREATE TABLE CHECKED_B(Y VARCHAR(5))");
    }
    c.commit();
    ConsoleFixture.edt(() -> {
      browser.getStatusView().setText("");
      ConsoleActions.ACTION_Verify.actionPerformed(browser);
      return null;
    });
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end && !messageLines(browser).toString().contains("errors"))
      Thread.sleep(100);
    Thread.sleep(200);
    ConsoleFixture.idle();
    String log = messageLines(browser).toString();
    assertTrue(log, log.contains("2 rows of /PUBLIC/CHECKED_A verified"));
    assertTrue(log, log.contains("0 rows of /PUBLIC/CHECKED_B verified"));
    assertTrue(log, log.contains("ended with 0 errors"));
    assertFalse(browser.getStatusView().isErrorText());
    assertEquals("Verification of Database was completed with no errors", browser.getStatusView().getText());
  }
}
