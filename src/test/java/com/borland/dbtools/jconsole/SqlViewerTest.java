package com.borland.dbtools.jconsole;

import static org.junit.Assert.*;

import com.borland.dbswing.JdbTable;
import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.panel.EditorPanel;
import com.borland.dbtools.jconsole.panel.ResultSetPanel;
import com.borland.dbtools.jconsole.viewer.SqlViewer;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.NodeViewer;
import java.awt.Component;
import org.junit.Test;

/** Job 5: SQL run in the SQL viewer: the rows in the Data tab, and the caret on a wrong statement. */
public class SqlViewerTest {
  @Test
  public void executeShowsRowsAndMarksErrors() throws Exception {
    Browser browser = ConsoleFixture.browser();
    DataSourceSetProject project = ConsoleFixture.open(ConsoleFixture.newFile("job5"));
    DataSourceNode node = ConsoleFixture.connect(ConsoleFixture.addServedDataSource(project, "sql"));
    SqlViewer viewer = null;
    for (NodeViewer v : browser.getViewers(node))
      if (v instanceof SqlViewer)
        viewer = (SqlViewer) v;
    SqlViewer sql = viewer;
    EditorPane editor = ((EditorPanel) sql.getViewerComponent()).getEditor();

    ConsoleFixture.edt(() -> {
      editor.setText("CREATE TABLE T1(A INT, B VARCHAR(10));\nINSERT INTO T1 VALUES (1, 'x');\n"
          + "INSERT INTO T1 VALUES (2, 'y');\nSELECT * FROM T1;");
      sql.getSqlBuffer().execute();
      return null;
    });
    ConsoleFixture.idle();
    Component data = null;
    for (int i = 0; i < browser.getMessageView().getTabCount(); i++)
      if (browser.getMessageView().getComponentAt(i) instanceof ResultSetPanel)
        data = browser.getMessageView().getComponentAt(i);
    assertNotNull("a Data tab", data);
    JdbTable table = ConsoleFixture.component((ResultSetPanel) data, JdbTable.class);
    assertEquals(2, table.getRowCount());
    assertEquals("", editor.getText());

    ConsoleFixture.messages.clear();
    ConsoleFixture.edt(() -> {
      editor.setText("  SELECT * FROM NOPE;");
      sql.getSqlBuffer().execute();
      return null;
    });
    Thread.sleep(300);
    ConsoleFixture.idle();
    // the runner reports line 1, column 3: the first character there is selected
    assertEquals(2, editor.getSelectionStart());
    assertEquals(3, editor.getSelectionEnd());
    assertFalse(ConsoleFixture.messages.isEmpty());

    // an error inside the statement: the caret goes to its line and column (line 2, column 14)
    ConsoleFixture.edt(() -> {
      editor.setText("SELECT *\nFROM T1 WHER A = 1;");
      sql.getSqlBuffer().execute();
      return null;
    });
    Thread.sleep(300);
    ConsoleFixture.idle();
    assertEquals(ConsoleFixture.messages.toString(), 22, editor.getSelectionStart());
  }
}
