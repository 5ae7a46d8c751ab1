/*
 * Stand-in for the IDE framework's editor actions, working on the editor of the event (or the
 * focused editor): undo, redo, clipboard, select all, search, replace and go to line.
 */
package com.borland.primetime.editor;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class EditorActions {
  public static final String GROUP_DELEGATES = "delegates";
  private static final Map bindable = new HashMap();

  /** The editor an editor action works on. */
  public static EditorPane getEditor(ActionEvent e) {
    if (e != null && e.getSource() instanceof EditorPane) {
      return (EditorPane) e.getSource();
    }
    return (EditorPane) EditorAction.getFocusedEditor();
  }

  private abstract static class Edit extends AbstractAction {
    Edit(String name) {
      super(name);
    }

    public void actionPerformed(ActionEvent e) {
      EditorPane editor = getEditor(e);
      if (editor != null) {
        run(editor);
      }
    }

    abstract void run(EditorPane editor);
  }

  public static final Action ACTION_Undo = new Edit("Undo") {
    void run(EditorPane editor) {
      editor.undo();
    }
  };
  public static final Action ACTION_Redo = new Edit("Redo") {
    void run(EditorPane editor) {
      editor.redo();
    }
  };
  public static final Action ACTION_Cut = new Edit("Cut") {
    void run(EditorPane editor) {
      editor.cut();
    }
  };
  public static final Action ACTION_Copy = new Edit("Copy") {
    void run(EditorPane editor) {
      editor.copy();
    }
  };
  public static final Action ACTION_Paste = new Edit("Paste") {
    void run(EditorPane editor) {
      editor.paste();
    }
  };
  public static final Action ACTION_DeleteSelection = new Edit("Delete") {
    void run(EditorPane editor) {
      editor.replaceSelection("");
    }
  };
  public static final Action ACTION_SelectAll = new Edit("Select All") {
    void run(EditorPane editor) {
      editor.selectAll();
    }
  };
  public static final Action ACTION_SearchAgain = new Edit("Search Again") {
    void run(EditorPane editor) {
      find(editor, SearchManager.getSavedOptions().getSearchText());
    }
  };
  public static final Action ACTION_SearchDialog = new Edit("Find...") {
    void run(EditorPane editor) {
      String text = JOptionPane.showInputDialog(editor, "Text to find:", SearchManager.getSavedOptions().getSearchText());
      if (text != null && text.length() > 0) {
        SearchManager.getSavedOptions().setSearchText(text);
        find(editor, text);
      }
    }
  };
  public static final Action ACTION_SearchCombo = ACTION_SearchDialog;
  public static final Action ACTION_IncrementalSearch = ACTION_SearchDialog;
  public static final Action ACTION_ReplaceDialog = new Edit("Replace...") {
    void run(EditorPane editor) {
      String text = JOptionPane.showInputDialog(editor, "Text to find:", SearchManager.getSavedOptions().getSearchText());
      if (text == null || text.length() == 0) {
        return;
      }
      String with = JOptionPane.showInputDialog(editor, "Replace with:", SearchManager.getSavedOptions().getReplaceText());
      if (with == null) {
        return;
      }
      SearchManager.getSavedOptions().setSearchText(text);
      SearchManager.getSavedOptions().setReplaceText(with);
      while (find(editor, text)) {
        editor.replaceSelection(with);
      }
    }
  };
  public static final Action ACTION_GotoLineDialog = new Edit("Go to Line...") {
    void run(EditorPane editor) {
      new GotoLineDialog(editor).setVisible(true);
    }
  };

  /** Selects the next occurrence of text after the caret (case-insensitive); false when none. */
  public static boolean find(EditorPane editor, String text) {
    if (text == null || text.length() == 0) {
      return false;
    }
    String all = editor.getText().replace("\r\n", "\n").toLowerCase();
    int from = Math.max(editor.getSelectionEnd(), editor.getCaretPosition());
    int at = all.indexOf(text.toLowerCase(), from);
    if (at < 0) {
      return false;
    }
    editor.setCaretPosition(at);
    editor.moveCaretPosition(at + text.length());
    return true;
  }

  /** Registers an action that keymaps can bind under a name. */
  public static void addBindableIdeAction(Action action, String group, String name) {
    bindable.put(name, action);
  }

  public static Action getBindableIdeAction(String name) {
    return (Action) bindable.get(name);
  }
}
