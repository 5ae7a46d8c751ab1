/*
 * Opens non-modal frames that show one column of a dataset as an image or as text, keeping every
 * open viewer in a shared static list so the same table, dataset and column isn't opened twice.
 * invokeBlobViewer checks the list and constructs a viewer; the constructor builds the frame and
 * calls setData, which picks the display through setColumn and listens for the dataset closing and
 * for the owning table's window closing. Closing the viewer frame removes it from the list, while
 * the dataset closing detaches the frame and clears the dataset.
 */
package com.borland.dbtools.jdbcx.blobviewer;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.OpenAdapter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class BlobViewer {

///
/// Startup routine. Provides a single "point of entry".
///
  public static BlobViewer invokeBlobViewer( JdbTable table,
      DataSet dataSet, String columnName)
  {
    BlobViewer viewer = null;

    // Because && binds tighter than ||, a call with all three arguments null always opens a new,
    // empty viewer; otherwise one opens only when no registered viewer matches. Null is returned
    // when a match exists.
    if (table == null && dataSet == null && columnName == null ||
        !isAlreadyOpen(table, dataSet, columnName)) {
      // Open the viewer if it is not open yet (or if it is to display
      // empty data).
      viewer = new BlobViewer(table,dataSet,columnName);
      synchronized (viewers) {
        viewers.addElement(viewer);
      }
    }
    return viewer;
  }

///
/// Supposed to check if the viewer, which is supposed to display the
/// given data is open.
///
  private static boolean isAlreadyOpen(JdbTable table, DataSet dataSet,
                                       String columnName)
  {
    // If a comparison throws, for instance because table or columnName is null, the exception is
    // swallowed and false is returned, so a new viewer is opened.
    boolean result = false;
    try {
      synchronized(viewers) {
        for (int i = 0; i < viewers.size(); i++) {
          BlobViewer viewer = (BlobViewer) viewers.elementAt(i);
          if (table.equals(viewer.getTable()) &&
              columnName.equals(viewer.getColumnName()) &&
              dataSet.equals(viewer.getDataSet()))
          {
            result = true;
            break;
          }
        }
      }
    }
    catch (Exception ex) {}
    return result;
  }

///
/// Removes the given viewer from the viewers list
///
  private static void removeViewer(BlobViewer viewer)
  {
    synchronized (viewers) {
      for (int i = 0; i < viewers.size(); i++) {
        // Removes only the first matching entry; BlobViewer doesn't override equals, so this
        // matches by identity.
        if (viewer.equals((BlobViewer) viewers.elementAt(i))) {
          viewers.removeElementAt(i);
          break;
        }
      }
    }
  }

  JdbTable table = null;

  BlobViewerFrame frame;
  String columnName;
  DataSet dataSet = null;
  DSClosing dsClosing = null;
  Window ownerWindow = null;
  WindowAdapter ownerWindowListener = null;

  /**
   * Shared by all viewers and guarded by synchronizing on the vector itself in every add, search
   * and removal.
   */
  private static Vector viewers = new Vector();

  // Methods manipulating the BlobViewer object
  void hideFrame() {
    frame.dispose();
    unregister();
  }

  void unregister() {
    removeViewer(this);
  }

  private void removeOwnerListeners() {
    if (dsClosing != null) {
      dsClosing.detach();
      dsClosing = null;
    }
    if (ownerWindow != null) {
      ownerWindow.removeWindowListener(ownerWindowListener);
      ownerWindow = null;
      ownerWindowListener = null;
    }
  }

  // Accessors
  String getColumnName() { return columnName; }
  DataSet getDataSet() { return dataSet; }
  JdbTable getTable() { return table; }

  /**
    * Method to set the data values of the dataset and the column name
    * backing this object.  The default event handling is also set up during
    * this method.
    */
  void setData(JdbTable _table,
               DataSet _queryDataSet,
               String _column)
  {
    // Set the instance variables
    removeOwnerListeners();
    if (dataSet != _queryDataSet) {
      columnName = null;
    }
    table   = _table;
    dataSet = _queryDataSet;
    // With a null dataset or column the frame shows the no-column caption, "Column: None", and no
    // closing listener is added.
    if (dataSet != null && _column != null) {
		  setColumn(_column);
		  // Add a listener for the Closing event from the dataset
		  try { dsClosing = new DSClosing();
				  dsClosing.init(this);
		    } catch (Exception ex) {}
    } else {
	      // dataSet is already closed or column is null
	      frame.setNoColumnCaption();
    }
    // If there is an owning JdbTable, then it may be closing which would
    // DataSet.close() the query dataset. Since the frame is non-modal, we
    // must handle this case.
    if (getTable() != null) {
	      // Walks up the containers from the table to its enclosing Window so the viewer frame is
	      // disposed when that window closes; a table not yet inside a window gets no listener.
	      Component component = getTable().getParent();
	      while (component != null && !(component instanceof Window)) {
		      component = component.getParent();
        }
	      if ( component != null) {
          ownerWindow = (Window) component;
          ownerWindowListener = new WindowAdapter() {
		          public void  windowClosing( WindowEvent e ){
                hideFrame();
              }
          };
          ownerWindow.addWindowListener(ownerWindowListener);
	      }
    }
  }

  public Frame getFrame()
  {
	  return(frame);
  }

  public boolean isVisible()
  {
	  return(frame.isVisible());
  }

  public void setVisible(boolean visible)
  {
	  frame.setVisible(visible);
  }

// This sets a new column and shows it as an image or as text.
  public void setColumn(String columnName)
  {
    // Returning on an unchanged name avoids rebinding the frame; once the dataset has closed,
    // dataSet is null and every call returns here. A null columnName throws at this check.
    if (columnName.equals(this.columnName) || dataSet == null) {
        return;
    }

    this.columnName = columnName;

    if (dataSet != null && this.columnName != null) {
        Column column;
        try {
          column = dataSet.getColumn(this.columnName);
        } catch (Exception ex) {
          column = null;
        }

        if (column != null) {
          // Data type code 12 selects the image card; any other type, or a column the dataset
          // can't find, is shown as text.
          if (column.getDataType() == 12) {
            frame.showImage(dataSet, columnName);
          } else {
            frame.showText(dataSet, columnName);
          }
        } else {
          frame.showText(dataSet, columnName);
        }
    }
  }

  /**
    * Sets new table, dataset and column for this viewer.
    */
  public void setGridDataAndCol(JdbTable _grid, DataSet _source, String _column) {
    setData(_grid, _source, _column);
  }

  ///
  /// Constructor for object.
  ///
  private BlobViewer(JdbTable _grid, DataSet _source, String _column)
  {
    // Created before setData because setData and setColumn call into the frame.
    frame = new BlobViewerFrame();

    // Assign datafields
    setData(_grid, _source, _column);

    frame.addWindowListener( new WindowAdapter() {
          public void windowClosing( WindowEvent e ) {
            unregister();
          }
	  });

    frame.validate();

    // Only a viewer with an owning table is shown at once; others stay hidden until
    // setVisible(true) is called.
    if (getTable() != null) {
	    frame.setVisible(true);
    }
  }

  /**
    * Class to wait for closing of the dataset
    */
  class DSClosing extends OpenAdapter {
    BlobViewer owner;
    DataSet source;

    void detach() {
      if (source != null) {
        source.removeOpenListener(this);
        source = null;
      }
    }

    public void init(BlobViewer _owner) { owner = _owner; source = owner.dataSet;
		                               try {
                                             owner.dataSet.addOpenListener(this);
	                                   } catch (Exception ex) {}
			 }

    public void closing(DataSet ds) {
      // Detaches the frame's components first, then removes this listener and clears the owner's
      // dataset so later setColumn calls do nothing.
      owner.frame.dataSetClosing();
			// Remove listener to dataSet about to close
      owner.dataSet.removeOpenListener(this);
      owner.dataSet = null;
    }
  }

}
