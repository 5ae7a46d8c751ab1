/*
 * Displays a named file stream from the data store as an image. The constructor gives a private
 * TableDataSet an image column and a file name column and posts one empty row. open edits that
 * single row: it stores the node's name, opens the stream of that name and feeds it to the image
 * column, which the JdbLabel shows as its icon. close detaches the label, closes the stream and
 * data set, then closes the stream by name in the store and commits.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.datastore.FileStream;
import com.borland.dbswing.JdbLabel;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.UserDefinedTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class ImageViewer extends JPanel implements Viewer {

  JdbLabel imageLabel = new JdbLabel();
  FileStream fileStream;
  String fileName;
  DataStore store;

  TableDataSet dataSet;
  Column imageColumn;
  Column fileNameColumn;

  GridBagLayout layout;

  public ImageViewer() {
    dataSet = new TableDataSet();
    imageColumn = new Column();
    fileNameColumn = new Column();
    layout = new GridBagLayout();
    try  {
      buildLayout();
      dataSet.open();
      // The row inserted here is the only one; open edits it rather than inserting, so each open
      // replaces the previous image.
      dataSet.insertRow(false);
      dataSet.post();
      dataSet.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void buildLayout() throws Exception{

    this.setLayout(layout);

    imageColumn.setColumnName("imageColumn");
    imageColumn.setDataType(12);

    fileNameColumn.setColumnName("fileName");
    fileNameColumn.setDataType(16);

    dataSet.setColumns(new Column[] { imageColumn, fileNameColumn });
    imageLabel.setDataSet(dataSet);
    imageLabel.setColumnNameIcon("imageColumn");
    // The icon is display only; the user cannot change it through the label.
    imageLabel.setIconEditable(false);
    add(imageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
           GridBagConstraints.CENTER, GridBagConstraints.NONE,
           new Insets(0, 0, 0, 0), 0, 0));
  }

    // Remove a viewer and its datastore from the viewer
    public void close(){

      try {
        imageLabel.setDataSet(null);
        // If open never succeeded, fileStream is null and only the stream close is skipped.
        if (fileStream != null) {
          fileStream.close();
        }
        dataSet.close();
        // The field is cleared before the store is used, so a second close finds null and skips
        // the store step.
        DataStore localStore = store;
        store = null;
        if((localStore != null) && localStore.isOpen()){
          if(localStore.getTxManager() != null) {
            localStore.closeStream(fileName);
            localStore.commit();
          }
        }
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }

    // Return true if the viewer supports the node's type
    public boolean isTypeSupported(DirectoryTreeNode node){

      if(node instanceof UserDefinedTreeNode) {
        ((UserDefinedTreeNode)node).getDataStoreName();
        return true;
      }
      return false;
    }

    // Load the node's file stream into the image label
    public void open(DirectoryTreeNode node, DataStore store_, ViewerController control ){

      try {
        store = store_;
        dataSet.open();
        dataSet.editRow();
        dataSet.setString("fileName", ((UserDefinedTreeNode)node).getDataStoreName());
        // fileName is kept so close can close the same stream by name in the store.
        fileStream = store.openFileStream(fileName = ((UserDefinedTreeNode)node).getDataStoreName());
        // The stream becomes the image column's value, and post ends the edit of the single row
        // before the label is bound again.
        dataSet.setInputStream("imageColumn", fileStream);
        dataSet.post();
        imageLabel.setDataSet(dataSet);
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }

    // Return the name that will appear on the tab
    public String getTabName(){
      return Res.bundle.getString(22);
    }
}
