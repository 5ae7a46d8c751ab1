/*
 * Shows a user-defined stream as text and lets the user save or reload it. open() loads the stream
 * and then listens to the document, so the load itself does not count as an edit. The first edit
 * after a clean state enables Save and Reload. Save deletes the stream and writes the text back as
 * bytes in the platform default encoding. close() offers to save unsaved edits, then closes the
 * stream and commits. The modified flag tracks unsaved edits and saveFailed carries a failed save
 * back to actionPerformed.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.BlobStream;
import com.borland.datastore.DataStore;
import com.borland.datastore.FileStream;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.JdbTextArea;
import com.borland.dbtools.dsx.DSEMessageDialog;
import com.borland.dbtools.dsx.DataStoreExplorerController;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.UserDefinedTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextViewer
    extends JPanel
    implements DocumentListener, ActionListener, Viewer {

  BorderLayout mainLayout = new BorderLayout();
  JScrollPane scrollPane;
  JdbTextArea textArea;
  JButton saveButton;
  JButton reloadButton;
  JPanel southPanel;
  JPanel buttonPanel;
  GridLayout buttonLayout;
  FlowLayout southLayout;
  String streamName;
  DataStore dataStore;

  boolean modified;
  /**
   * Read from the file.encoding property and used both to encode on save and to decode on the text
   * fallback of load.
   */
  String encoding;
  boolean saveFailed;

  public void actionPerformed(ActionEvent e) {
    // This code handles all the possible button actions.
    Object source = e.getSource();
    if(source == saveButton) {
      saveFailed = false;
      // A failed save returns early, so the buttons stay enabled and modified stays true and the
      // user can retry.
      saveText();
      if(saveFailed)
        return;
    }
    else if(source == reloadButton) {
      loadText();
    }
    this.reloadButton.setEnabled(false);
    this.saveButton.setEnabled(false);
    modified = false;
  }

  public void textValueChanged() {
    // Buttons are enabled only on the first edit after a clean state, and later edits just keep
    // the flag set.
    if (!this.modified) {
      this.reloadButton.setEnabled(true);
      this.saveButton.setEnabled(true);
    }
    modified = true;
  }

  private void saveText() {
    DataStore dataStore = this.dataStore;
    try {
      // Save stream with file.encoding encoding.
      byte[] theText = this.textArea.getText().getBytes(this.encoding);
      // The old stream is deleted and a new file stream is created under the same name, so the new
      // bytes fully replace the old content.
      dataStore.deleteStream(streamName);
      FileStream fileStream = dataStore.createFileStream(streamName);
      fileStream.write(theText, 0, theText.length);
      fileStream.close();
    } catch (Exception ex) {
      DBExceptionHandler.handleException(null, this, ex);
      saveFailed = true;
    }
  }

  public void close() {
    // The listener is removed first so the dialog and the save below cannot fire change callbacks.
    this.textArea.getDocument().removeDocumentListener(this);

    if(modified) {
      if(DataStoreExplorerController.displayMessage(
            Res.bundle.getString(45),
            Res.bundle.getString(28),
            DSEMessageDialog.YES_NO) == DSEMessageDialog.YES_OK_RET)
        saveText();
      // Unsaved edits are dropped here whether or not the user chose to save.
      modified = false;
      this.reloadButton.setEnabled(false);
      this.saveButton.setEnabled(false);
    }

    try {
      DataStore ds = this.dataStore;
      // The field is cleared before the commit, so a failing commit still leaves the viewer
      // without a store.
      this.dataStore = null;
      if( ds != null
          && ds.isOpen()
          && ds.getTxManager() != null) {
        ds.closeStream(streamName);
        ds.commit();
      }
    } catch(Exception e2) {e2.printStackTrace();}
  }

  protected void loadText() {
    // First we try treating the stream read from disk as an object.  If this
    // fails, we try doing it as a text blob.
    boolean loaded = false;
    FileStream fs = null;
    try {
      // try to load FileText.  If it fails we will try loading as Text.
      FileStream fi = this.dataStore.openFileStream(streamName);
      fs = fi;
      // The first attempt reads the stream as one serialized Java object and shows its toString().
      ObjectInputStream ois = new ObjectInputStream(fi);
      this.textArea.setText(ois.readObject().toString());
      this.textArea.setCaretPosition(0);
      loaded = true;
    } catch (Exception ex) {}
    finally {
      // The object attempt's stream is always closed, so the text attempt below reopens the stream
      // from its start.
      if (fs != null) {
        try { fs.close(); } catch (Exception ex) {}
      }
    }
    if(!loaded) {
      try {
        BlobStream fi = dataStore.openFileStream(streamName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fi, this.encoding));
        String line;
        // The buffer starts at the stream's available() byte count plus 256 characters to limit
        // regrowth.
        StringBuffer text = new StringBuffer(fi.available()+256);
        while ( (line = reader.readLine()) != null) {
          text.append(line);
          // readLine drops line terminators, so every line, including the last, ends with a single
          // newline.
          text.append('\n');
        }
        this.textArea.setText(text.toString());
        this.textArea.setCaretPosition(0);
        reader.close();
      } catch (Exception ex) {
        ex.printStackTrace();
        // If both attempts fail, the text area is emptied and a message is shown.
        this.textArea.setText("");
        DataStoreExplorerController.displayMessage("",
        Res.bundle.getString(25), 2);
      }
    }
  }

  public void changedUpdate(DocumentEvent e) {
    this.textValueChanged();
  }

  public void removeUpdate(DocumentEvent e) {
    this.textValueChanged();
  }

  public void insertUpdate(DocumentEvent e) {
    this.textValueChanged();
  }

  // Viewer methods ============================================================
  public void open(com.borland.dbtools.dsx.DirectoryTreeNode node,
                   com.borland.datastore.DataStore dataStore,
                   com.borland.dbtools.dsx.ViewerController controller) {

    try {
      this.dataStore = dataStore;
      // The node must be a UserDefinedTreeNode, which isTypeSupported guarantees; any other node
      // type fails the cast, and the error is only printed.
      streamName = ( (UserDefinedTreeNode) node).getDataStoreName();
      loadText();
      modified = false;
      // The listener is added after loading, so the text loaded from the store does not mark the
      // view as modified.
      this.textArea.getDocument().addDocumentListener(this);
      this.reloadButton.setEnabled(false);
      this.saveButton.setEnabled(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public boolean isTypeSupported(com.borland.dbtools.dsx.
                                 DirectoryTreeNode node) {
    if(node instanceof UserDefinedTreeNode)
      return true;
    return false;
  }

  public String getTabName() {
    return Res.bundle.getString(2);
  }

  private void buildUi() throws Exception {
    this.setLayout(mainLayout);
    southPanel.setLayout(this.southLayout);
    saveButton.setEnabled(false);
    saveButton.setText(Res.bundle.getString(10));
    saveButton.addActionListener(this);
    reloadButton.addActionListener(this);
    reloadButton.setEnabled(false);
    reloadButton.setText(Res.bundle.getString(13));
    // Two columns with a 10-pixel gap place Save and Reload side by side.
    buttonLayout.setHgap(10);
    buttonLayout.setColumns(2);
    buttonPanel.setLayout(this.buttonLayout);
    scrollPane.getViewport().add(this.textArea, null);
    this.add(scrollPane, BorderLayout.CENTER);
    this.add(southPanel,  BorderLayout.SOUTH);
    southPanel.add(this.buttonPanel, null);
    buttonPanel.add(this.saveButton, null);
    buttonPanel.add(this.reloadButton, null);
  }

  public TextViewer() {
    // The encoding is read once at construction, so later changes to the property do not affect
    // this viewer.
    this.encoding = System.getProperty("file.encoding");
    this.scrollPane = new JScrollPane();
    this.textArea = new JdbTextArea();
    this.modified = false;
    this.southPanel = new JPanel();
    this.saveButton = new JButton();
    this.reloadButton = new JButton();
    this.buttonPanel = new JPanel();
    this.buttonLayout = new GridLayout();
    this.southLayout = new FlowLayout();

    try {
      this.buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
