/*
 * Keeps a history of SQL texts in a Vector while a single editor pane shows the current one.
 * Switching saves the pane's text into the slot at currentIndex, appending when that index is one
 * past the end, then loads the target text or an empty one. execute sends the pane's text through
 * a SqlRunner whose output goes to an OutputLogger, then moves on, so each executed text stays in
 * the history. setEditorPane must be called before any of this, since every path reads the pane's
 * document.
 */
package com.borland.dbtools.jconsole.editor;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.isql.ISQLException;
import com.borland.dbtools.isql.SqlRunner;
import com.borland.dbtools.jconsole.panel.OutputLogger;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.dbtools.jconsole.viewer.EditorStatusView;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;

import java.awt.Component;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Contains user SQL buffers and executes them through a SqlRunner.
 */
public class SQLBuffer extends AbstractBuffer {

  private Vector buffers;

  /** The index of the currently displayed buffer */
  private int currentIndex;

  private EditorStatusView statusView;
  private EditorPane editorPane;

  private SqlRunner runner;
  private OutputLogger logger;

  public void showBufferNumber() {
    if (statusView != null)
      statusView.setFilename(Res.bundle.format(1, String.valueOf(currentIndex + 1)));
  }

  /**
   * Example: with 2 saved texts and currentIndex 2, moving next appends the pane text as entry 2,
   * sets currentIndex to 3 and shows an empty pane.
   */
  private void showBuffer(int index) {
    // takes the current buffer, swaps it with
    // the specified
    try {

      // set the data at the current buffer.
      EditorDocument doc = ((EditorDocument)((JTextComponent)editorPane).getDocument());
      int contentLen = ((AbstractDocument)doc).getLength();
      String text = ((AbstractDocument)doc).getText(0, contentLen);

      if (currentIndex >= buffers.size()) {
        buffers.addElement(text);
      } else {
        buffers.set(currentIndex, text);
      }

      currentIndex = index;

      String output = "";
      if (currentIndex < buffers.size()) {
        output = buffers.get(currentIndex).toString();
      }

      ((AbstractDocument)doc).replace(0, contentLen, output, null);
      // Clears undo history so an undo cannot bring back the previous buffer's text.
      doc.getUndoManager().discardAllEdits();

      showBufferNumber();

    } catch (BadLocationException ble) {
      // ignored
    }
  }

  public void nextBuffer() {
    // Not guarded here; canNavigateNext decides whether moving forward makes sense.
    showBuffer(currentIndex+1);
  }

  public void prevBuffer() {

    if (currentIndex > 0) {
      showBuffer(currentIndex-1);
    }
  }

  public void refresh() {
    // do nothing here.
  }

  public void execute() {

    try {
      EditorDocument doc = ((EditorDocument)((JTextComponent)editorPane).getDocument());
      String input = ((AbstractDocument)doc).getText(0, doc.getLength());

      // Blank input neither runs nor opens a new buffer.
      if (input.trim().length() == 0)
        return;

      Reader in = new StringReader(input);
      // Errors from the runner skip the move to a new buffer, so the failing text stays in the
      // editor.
      runner.execute(in);
      in.close();

      // move to a new buffer...
      nextBuffer();

    } catch (ISQLException eqe) {
      // A positive line means the runner reported a position; the caret goes there and one
      // character is selected to mark it.
      if (eqe.getLine() > 0) {
        try {
          editorPane.setCaretPosition(eqe.getLine(), eqe.getColumn());
          editorPane.selectCharacters(1);
        } catch (Exception ex) {
          // swallow this.
        }
      }

      ConsoleActions.errorMessage(eqe.getMessage(), eqe);

    } catch (Exception e) {
      ConsoleActions.errorMessage(e.getMessage(), e);
    }
  }

  public void setStatusView(EditorStatusView val) {
    statusView = val;
  }

  public void setEditorPane(EditorPane pane) {
    editorPane = pane;

    Component comp = (Component)editorPane;
    // Output is shown in the same font as the editor.
    logger.setFont(comp.getFont());
  }

  public boolean canRefresh() {
    return false;
  }

  public boolean canExecute() {
    return true;
  }

  /**
   * Example: at index 0 with nothing saved, forward is allowed only if the pane has text; at index
   * 1 of 3 saved it is allowed; at index 2 of 2 it is refused.
   */
  public boolean canNavigateNext() {
    // if it is last, then we have not buffer to go to
    if ((currentIndex > 0) && (currentIndex >= buffers.size()))
      return false;

    if (currentIndex < buffers.size() - 1)
      return true;

    // if there is still text in the current buffer
    // then we can move a bit further.
    EditorDocument doc = ((EditorDocument)((JTextComponent)editorPane).getDocument());

    return doc.getLength() > 0;
  }

  public boolean canNavigatePrev() {
    return currentIndex > 0;
  }

  /**
   * The runner writes its results to the logger and is set to capture the last result set.
   */
  public SQLBuffer(Browser browser, DataSourceModel dsm) {

    buffers = new Vector();
    runner = new SqlRunner();
    logger = new OutputLogger(browser);

    runner.setDataSourceModel(dsm);
    runner.setWriter(logger);

    runner.setCaptureLastResultSet(true);
  }
}
