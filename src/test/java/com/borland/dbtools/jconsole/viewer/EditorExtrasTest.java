package com.borland.dbtools.jconsole.viewer;

import static org.junit.Assert.*;

import com.borland.dbtools.jconsole.ConsoleFixture;
import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.panel.EditorPanel;
import com.borland.primetime.editor.DisplayPropertyGroup;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserPropertyGroup;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.actions.UpdateAction;
import java.awt.event.ActionEvent;
import org.junit.Test;

/** Job 9: the SQL editor's undo, clipboard, caret line and column, font zoom and keymap switch. */
public class EditorExtrasTest {
  @Test
  public void undoClipboardCaretZoomKeymap() throws Exception {
    Browser browser = ConsoleFixture.browser();
    DataSourceSetProject project = ConsoleFixture.open(ConsoleFixture.newFile("job9"));
    DataSourceNode node = ConsoleFixture.connect(ConsoleFixture.addServedDataSource(project, "edited"));
    SqlViewer sql = null;
    for (NodeViewer v : browser.getViewers(node))
      if (v instanceof SqlViewer)
        sql = (SqlViewer) v;
    EditorPanel panel = (EditorPanel) sql.getViewerComponent();
    EditorPane editor = panel.getEditor();
    EditorStatusView status = panel.getStatus();
    ActionEvent fromEditor = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null);

    ConsoleFixture.edt(() -> {
      editor.getDocument().insertString(0, "select 1", null);
      EditorPanel.ACTION_Undo.actionPerformed(fromEditor);
      assertEquals("", editor.getText());
      EditorPanel.ACTION_Redo.actionPerformed(fromEditor);
      assertEquals("select 1", editor.getText());

      editor.selectAll();
      EditorPanel.ACTION_Copy.actionPerformed(fromEditor);
      editor.setCaretPosition(editor.getDocument().getLength());
      editor.replaceSelection("\n");
      EditorPanel.ACTION_Paste.actionPerformed(fromEditor);
      assertEquals("select 1\nselect 1", editor.getText());

      editor.setCaretPosition(2, 4);
      return null;
    });
    ConsoleFixture.idle();
    assertEquals("2:4", ((UpdateAction) EditorStatusView.getLineColumnGroup(status)).getShortText());

    int size = DisplayPropertyGroup.FONT_SIZE.getInteger();
    ConsoleFixture.edt(() -> {
      EditorStatusView.getIncreaseFontSizeAction(status).actionPerformed(browser);
      return null;
    });
    assertEquals(size + 1, DisplayPropertyGroup.FONT_SIZE.getInteger());
    assertEquals(size + 1, editor.getFont().getSize());
    ConsoleFixture.edt(() -> {
      EditorStatusView.getResetFontSizeAction(status).actionPerformed(browser);
      return null;
    });
    assertEquals(DisplayPropertyGroup.DEFAULT_FONT_SIZE.getInteger(), editor.getFont().getSize());

    ConsoleFixture.edt(() -> {
      new KeymapToggleAction((KeymapGroup) EditorStatusView.getKeymapGroup(status), "Emacs").actionPerformed(browser);
      return null;
    });
    assertEquals("Emacs", BrowserPropertyGroup.PROP_KEYMAP.getValue());
    assertEquals("Emacs", EditorStatusView.getKeymapGroup(status).getShortText());
    ConsoleFixture.edt(() -> {
      new KeymapToggleAction((KeymapGroup) EditorStatusView.getKeymapGroup(status), "CUA").actionPerformed(browser);
      return null;
    });
  }
}
