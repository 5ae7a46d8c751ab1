/*
 * Shows and edits the datastore's connections table in a data-aware grid with a navigation
 * toolbar, status label and two buttons. The constructor builds the components, lays them out and
 * takes the connections data set from the shared QueryDataModule. open binds that set to a
 * DataStore and builds the editor for the properties column with its owner window. close settles
 * any pending edit, unbinds the set and commits the store. The commit and resolve buttons act on
 * the connection in the current row and keep directory tree updates deferred while they work.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.JdbStatusLabel;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.dsx.DSEMessageDialog;
import com.borland.dbtools.dsx.DataStoreExplorerController;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.QueryDataModule;
import com.borland.dbtools.dsx.QueryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;
import com.borland.dbtools.jdbcx.dbviewers.ExtendedPropsCellEditor;
import com.borland.dbtools.jdbcx.dbviewers.ExtendedPropsEditor2;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ConnectionsViewer extends JPanel implements ActionListener, Viewer  {

  DataStore dataStore;
  ViewerController viewerController;

  /**
   * Built anew in each open call and returned by the table for the properties column.
   */
  ExtendedPropsCellEditor propsEditor;

  PasswordEditor passwordEditor;

  JdbNavToolBar navToolBar;
  JPanel toolBarPanel;
  BorderLayout southLayout;
  JdbStatusLabel statusLabel;
  JPanel southPanel;
  TableDataSet connectionsDataSet;
  QueryDataModule dataModule;

  GridLayout buttonLayout;
  JPanel buttonPanel;
  FlowLayout buttonFlowLayout;
  JButton resolveButton;
  JButton commitButton;
  JPanel buttonsRowPanel;
  JdbTable connectionsTable;
  TableScrollPane tableScrollPane;
  BorderLayout mainLayout = new BorderLayout();


  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();
    // Cast because the directory tree used below is reached only through the explorer controller.
    DataStoreExplorerController dsec = (DataStoreExplorerController) viewerController;

    if (source == commitButton) {
      // The commit work runs only when this confirmation call returns 8.
      if (DataStoreExplorerController.displayMessage(Res.bundle.getString(42), Res.bundle.getString(48),
                                    DSEMessageDialog.YES_NO) == DSEMessageDialog.YES_OK_RET) {

        boolean deferred = false;
        try {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

          // The store is committed only when it has a transaction manager.
          if (dataStore.getTxManager() != null)
            dataStore.commit();

          dsec.getDirectoryTreeControl().pushToRoot(dataStore);
          // Tree updates stay deferred from here until the finally block, which resumes them even
          // when the refresh throws.
          dsec.getDirectoryTreeControl().beginDeferUpdates();
          deferred = true;

          if (!connectionsDataSet.isOpen())
            connectionsDataSet.open();

          // The id of the current row selects which connection's tables are refreshed.
          dataModule.refreshConnectionTables(connectionsDataSet.getInt("id"));

        }  catch (DataSetException dse) {
          DBExceptionHandler.handleException(connectionsDataSet, null, dse, true);

        }  finally {
          // Runs on success and on failure, so the tree resumes updates and the wait cursor is
          // always cleared.
          if (deferred)
            dsec.getDirectoryTreeControl().endDeferUpdates();
          setCursor(Cursor.getDefaultCursor());
        }
      }
    }  else if (source == resolveButton) {
        try {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

          dsec.getDirectoryTreeControl().beginDeferUpdates();

          if (!connectionsDataSet.isOpen())
            connectionsDataSet.open();

          // Same pattern as commit but with no confirmation, store commit or pushToRoot; the
          // current row's id selects the connection to resolve.
          dataModule.resolveConnectionTables(connectionsDataSet.getInt("id"));

        }  catch (DataSetException dse) {
          DBExceptionHandler.handleException(connectionsDataSet, null, dse, true);

        }  finally {
          dsec.getDirectoryTreeControl().endDeferUpdates();
          setCursor(Cursor.getDefaultCursor());
        }
     }

  }

  private void layoutComponents() throws Exception {

    // Only the properties column gets the button editor built in open; every other column keeps
    // the JdbTable default.
    connectionsTable = new JdbTable() {
      public TableCellEditor getCellEditor(int row, int column) {
        if (getColumnName(column).equals("properties")) {
          return propsEditor;
        }  else {
          return super.getCellEditor(row, column);
        }
      }
    };
    // dataModule is set here, so the constructor must call this method before it reads the
    // connections set from the module.
    dataModule = QueryDataModule.getDataModule();
    this.setLayout(mainLayout);
    buttonsRowPanel.setLayout(buttonFlowLayout);

    commitButton.setText(Res.bundle.getString(32));
    commitButton.addActionListener(this);
    resolveButton.setText(Res.bundle.getString(30));
    resolveButton.addActionListener(this);
    navToolBar.setFloatable(false);
    navToolBar.setButtonStateRefresh(4);
    navToolBar.setButtonStateSave(4);
    buttonLayout.setHgap(4);
    southPanel.setLayout(southLayout);

    statusLabel.setDataSet(dataModule.getConnectionsDataSet());
    buttonLayout.setColumns(2);
    buttonPanel.setLayout(buttonLayout);

    tableScrollPane.getViewport().add(connectionsTable, null);
    add(tableScrollPane, BorderLayout.CENTER);
    add(southPanel, BorderLayout.SOUTH);
    southPanel.add(statusLabel, BorderLayout.CENTER);
    southPanel.add(buttonsRowPanel, BorderLayout.SOUTH );
    buttonsRowPanel.add(buttonPanel, null);
    buttonPanel.add(commitButton, null);
    buttonPanel.add(resolveButton, null);
    add(toolBarPanel, BorderLayout.NORTH);
    toolBarPanel.add(navToolBar, null);
    // When called from the constructor connectionsDataSet is still null here; open binds the table
    // to the set again.
    connectionsTable.setDataSet(connectionsDataSet);
  }


  public void close() {

    try {
      // A pending edit must be settled before the set is closed.
      if (connectionsDataSet.isEditing() ||
          connectionsDataSet.isEditingNewRow()) {

        // A new or edited row with url, username, password and driver all empty counts as blank
        // and is deleted without asking.
        if (connectionsDataSet.getString("url").length() == 0 &&
            connectionsDataSet.getString("username").length() == 0 &&
            connectionsDataSet.getString("password").length() == 0 &&
            connectionsDataSet.getString("driver").length() == 0) {

          connectionsDataSet.deleteRow();

        } else if (DataStoreExplorerController.displayMessage(Res.bundle.getString(45),
                                                              Res.bundle.getString(28),
                                                              DSEMessageDialog.YES_NO) == DSEMessageDialog.YES_OK_RET) {

          // Otherwise the user is asked; a return of 8 posts the row and any other answer cancels
          // the edit.
          connectionsDataSet.post();

        } else {

          connectionsDataSet.cancel();

        }
      }

      // The table and toolbar are detached before the set closes so they stop referring to it.
      connectionsTable.setDataSet(null);
      navToolBar.setDataSet(null);
      connectionsDataSet.close();

    } catch (DataSetException dse) {

      DBExceptionHandler.handleException(connectionsDataSet, null, dse, true);
    }

    // Commits the store only when it is open and transactional, then drops the reference;
    // viewerController is dropped in every case.
    if (dataStore != null && dataStore.isOpen() && dataStore.getTxManager() != null) {
      dataStore.commit();
      dataStore = null;
    }
    viewerController = null;
  }

  public void open(DirectoryTreeNode node, DataStore ds, ViewerController vc) {

    try {
      this.dataStore = ds;
      this.viewerController = vc;
      connectionsTable.setDataSet(connectionsDataSet);
      // Editing is turned off for a read-only store.
      connectionsTable.setEditable(!dataStore.isReadOnly());
      connectionsDataSet.open();
      // Starts at the first connection so the button actions have a current row.
      connectionsDataSet.first();
      navToolBar.setDataSet(connectionsDataSet);

      // This button is the cell editor for the properties column; clicking it opens the extended
      // properties dialog.
      PropertiesEditorButton cellEditorButton = new PropertiesEditorButton("");
      cellEditorButton.setBackground(Color.white);
      cellEditorButton.setBorderPainted(false);
      cellEditorButton.setMargin(new Insets(0, 0, 0, 0));

      propsEditor = new ExtendedPropsCellEditor(cellEditorButton);

      Dialog dialog = null;
      Frame frame = null;
      ExtendedPropsEditor2 gui = null;
      Component component = this.getParent();

      // Find the enclosing dialog or frame to own the properties editor
      while (component != null && dialog == null && frame == null) {
        if (component instanceof Dialog) {
          dialog = (Dialog) component;
        } else if (component instanceof Frame) {
          frame = (Frame) component;
        } else {
          // Only non-window ancestors advance the walk; the loop ends on the first Dialog or Frame
          // or at the top of the chain.
          component = component.getParent();
        }
      }

      if (dialog != null) {
        gui = new ExtendedPropsEditor2(dialog);
      } else if (frame != null) {
        gui = new ExtendedPropsEditor2(frame);
      }

      // Copied into a final local so the listener below can use it.
      final ExtendedPropsEditor2 editor = gui;

      cellEditorButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {

          try {

            // Describes the connection from the current row's url and driver, then loads its saved
            // extended properties string so the dialog starts from the stored values.
            DatabaseInfo info = new DatabaseInfo(
                    connectionsDataSet.getString("url"),
                    connectionsDataSet.getString("driver"),
                    null, null);

            info.setExtendedProperties(connectionsDataSet.getString("properties"));
            propsEditor.setDatabase(info);

            editor.setDatabase(info);
            editor.setLocationRelativeTo(cellEditorButton);
            editor.show();

            // Only an OK result writes the edited properties back to the current row as a string
            // and repaints the table; otherwise the row stays unchanged.
            if (editor.isOK()) {
              connectionsDataSet.setString("properties", info.getStringifiedExtendedProperties());
              ((AbstractTableModel) connectionsTable.getModel()).fireTableDataChanged();
            }
          } catch (Exception e1) {
            e1.printStackTrace();
          }
        }
      });

    }  catch (DataSetException dse) {

      DBExceptionHandler.handleException(connectionsDataSet, null, dse, true);
    }

  }

  public boolean isTypeSupported(DirectoryTreeNode node) {
    if (node instanceof QueryTreeNode) {

      // Only the query node for the system connections table is handled by this viewer.
      if (((QueryTreeNode) node).getDataStoreName().equals("/SYS/CONNECTIONS")) {
        return true;
      }
    }

    return false;

  }


  public String getTabName() {
    return Res.bundle.getString(41);
  }

  public ConnectionsViewer() {
    tableScrollPane = new TableScrollPane();
    buttonsRowPanel = new JPanel();
    commitButton = new JButton();
    resolveButton = new JButton();
    buttonFlowLayout = new FlowLayout();
    buttonPanel = new JPanel();
    buttonLayout = new GridLayout();
    southPanel = new JPanel();
    statusLabel = new JdbStatusLabel();
    southLayout = new BorderLayout();
    toolBarPanel = new JPanel();
    navToolBar = new JdbNavToolBar();
    passwordEditor = new PasswordEditor();
    viewerController = null;

    // The components must exist before layoutComponents wires them; a failure during layout is
    // printed and leaves the viewer partly built.
    try {
      layoutComponents();
      connectionsDataSet = dataModule.getConnectionsDataSet();

    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the same field for every cell and never copies the value into it, so rendered cells
   * show no text.
   */
  class PasswordEditor extends JPasswordField implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

      return(this);
    }

    public PasswordEditor() {
    }
  }
}
