/*
 * Shows the log files reported by a DataSourceModel one at a time in a read-only editor pane.
 * showLastBuffer schedules loading the file list on the Swing event thread and displays the newest
 * file. nextBuffer and prevBuffer load a neighbouring file into the cleared document. refresh
 * refetches the list and, when the newest file is on screen, appends only what was written since
 * it was loaded. setEditorPane must run before anything is shown, since every load writes into
 * that pane's document.
 */
package com.borland.dbtools.jconsole.editor;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.viewer.EditorStatusView;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorDocument;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Represents a log of what is executing in the dataExpress runtime
 */
public class LogBuffer extends AbstractBuffer {

  private EditorStatusView statusView;
  private EditorPane editorPane;
  private DataSourceModel dataSourceModel;

  private Vector files;
  /**
   * Stays -1 until a file has been shown; hasData and the navigation checks rely on that.
   */
  private int currentIndex;
  private long loadedLength;

  public boolean hasData() {
    return currentIndex >= 0;
  }

  /**
   * Clamps the index into 0..size-1 before loading. Any failure is only printed, and currentIndex
   * then keeps its old value because it is assigned after the load.
   */
  private void showBuffer(int index) {
    try {
      // get the element
      if (index >= files.size())
        index = files.size() -1;

      if (index < 0)
        index = 0;

      EditorDocument doc = ((EditorDocument)((JTextComponent)editorPane).getDocument());
      // Clears the whole document so loadFile, which appends at the end, starts from an empty
      // pane.
      doc.replace(0, doc.getLength(), "", null);

      loadFile((File)files.elementAt(index), 0);

      currentIndex = index;
      showBufferNumber();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showBufferNumber() {
    if (statusView != null)
      statusView.setFilename(Res.bundle.format(0, String.valueOf(currentIndex + 1)));
  }

  public void showLastBuffer() {
    // Deferred with invokeLater so the file list and the document are changed on the event thread.
    SwingUtilities.invokeLater(new BufferInitializer());
  }

  public void nextBuffer() {
    if (currentIndex < files.size() - 1) {
      showBuffer(currentIndex+1);
    }
  }

  public void prevBuffer() {
    if (currentIndex > 0) {
      showBuffer(currentIndex-1);
    }
  }

  public void execute() {
    // No command buffer here...
    // We grab the results of whatever happened.
  }

  public void setStatusView(EditorStatusView val) {
    statusView = val;
  }

  public void setEditorPane(EditorPane pane) {
    editorPane = pane;
    editorPane.setEditable(false);
    ((EditorDocument)((JTextComponent)editorPane).getDocument()).setScanner(EditorDocument.DEFAULT_SCANNER);
  }

  /**
   * The old length is recorded only when the last file is on screen; any other file is left as it
   * is, and only the list is refetched.
   */
  public void refresh() {
    long lastSize = -1;

    if (currentIndex >= 0 && currentIndex == files.size() - 1) {
      File f = (File)files.lastElement();
      lastSize = loadedLength;
    }

    // Passes whether the last file was being viewed.
    files = dataSourceModel.getLogFiles(lastSize >= 0);

    if (lastSize >= 0) {
      // take the difference and append it to the end of the file.
      try {
        File f = (File)files.elementAt(currentIndex);
        if (f.length() > lastSize) {
          // Example: a file shown at 1200 bytes that has grown to 1500 loads from byte 1200,
          // appending the 300 new bytes after the existing text.
          loadFile(f, (int)lastSize);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads from byte offset start to the end of the file, appends the text after the current
   * document content, then moves the caret to the end, scrolls down and focuses the pane.
   */
  private void loadFile(File f, long start) throws IOException, BadLocationException {

    EditorDocument doc = ((EditorDocument)((JTextComponent)editorPane).getDocument());
    int initialLen = doc.getLength();

    // get the text as a buffer
    long rem = (f.length() > start) ? (f.length()-start) : 1000;
    // When the file is no longer than start, a 1000-character initial capacity is used instead of
    // a zero or negative size.
    StringBuffer text = new StringBuffer((int)rem);

    InputStream in = new FileInputStream(f);
    // The offset counts bytes, and decoding with the platform default charset begins there, so
    // start must fall on a character boundary.
    in.skip(start);
    BufferedReader rdr = new BufferedReader(new InputStreamReader(in));

    int cnt = 0;
    char [] buff = new char[ 8 * 1000 ];
    cnt = rdr.read(buff);
    while (cnt > 0) {
      text.append(buff, 0, cnt);
      cnt = rdr.read(buff);
    }

    loadedLength = ((FileInputStream)in).getChannel().position();
    rdr.close();
    rdr = null;

    // Inserting at the old length keeps earlier text; after showBuffer cleared the document, this
    // is 0.
    doc.replace(initialLen, 0, text.toString(), null);

    editorPane.moveCaretPosition(doc.getLength());
    editorPane.scrollToBottom();
    EditorAction.setFocusedEditor(editorPane);
  }

  public boolean canRefresh() {
    return true;
  }

  public boolean canExecute() {
    return false;
  }

  public boolean canNavigateNext() {
    return ((files != null) && (currentIndex < files.size() - 1));
  }

  public boolean canNavigatePrev() {
    return currentIndex > 0;
  }

  public LogBuffer(Browser browser, DataSourceModel dsm) {

    dataSourceModel = dsm;

    files = new Vector();
    // Starts with an empty list and no file shown, so nothing can be navigated until
    // showLastBuffer runs.
    currentIndex = -1;
  }

  /**
   * Loads the log files and shows the last one.
   */
  private class BufferInitializer implements Runnable {
    public void run() {
      // A null list leaves the buffer empty; otherwise the newest file, the last element, is
      // shown.
      files = dataSourceModel.getLogFiles(true);
      if (files == null) {
        currentIndex = -1;
      } else {
        showBuffer(files.size() -1);
      }
    }
  }
}
