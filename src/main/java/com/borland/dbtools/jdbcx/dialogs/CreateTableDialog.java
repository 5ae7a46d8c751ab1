/*
 * Modal dialog for creating a table: the user defines columns in a TableDefinitionPanel. Every
 * change to the table name field, or any edit or navigation in the column data set, calls
 * refreshSql, which asks DatabaseInfo for matching SQL and shows it in a disabled text area. The
 * user may instead unlock that area and write SQL by hand. Execute runs whatever text the area
 * holds; success sets ok and closes the dialog, while failure reports the error and keeps it open.
 * setDatabaseInfo must be called before show, since refreshSql uses databaseInfo.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.DBUtilities;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.common.TableDefinitionPanel;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.EditAdapter;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CreateTableDialog
    extends JDialog
    implements NavigationListener, DocumentListener {
  BorderLayout layout;
  BorderLayout dialogLayout;
  JPanel buttonPanel;
  JPanel bottomPanel;
  JPanel mainPanel = new JPanel();

  JButton helpButton;
  JButton cancelButton;
  JButton executeButton;
  JButton editButton;

  JSplitPane splitPane;
  JLabel label;
  JTextArea sqlArea;
  JScrollPane sqlScrollPane;

  TableDefinitionPanel definitionPanel;
  GridBagLayout gridLayout;
  DatabaseInfo databaseInfo;
  /**
   * Set only after executeSql succeeds; callers read it through isOK once the modal dialog
   * returns.
   */
  boolean ok;
  /**
   * True once setDatabaseInfo has attached the listeners, so closing detaches only listeners that
   * were actually added.
   */
  boolean listening = false;
  /**
   * Kept so that the same listener instance added in setDatabaseInfo can be removed on close.
   */
  EditAdapter editListener;

  /**
   * Once the user confirms, SQL editing moves to the text area. The definition panel is switched
   * off because its changes call refreshSql, which would overwrite typed text. Execute is enabled
   * whatever the panel's validity.
   */
  void confirmManualEdit(ActionEvent e) {
    int choice = JOptionPane.showConfirmDialog(CreateTableDialog.this,
                                               DBUtilities.getWrappedText(Res.bundle.getString(54)),
                                               Res.bundle.getString(6),
                                               JOptionPane.YES_NO_OPTION);
    if (choice == JOptionPane.YES_OPTION) {
      sqlArea.setEnabled(true);
      definitionPanel.enableComponents(false);
      executeButton.setEnabled(true);
    }
  }
  void showHelp(ActionEvent e) {
    Help.invoke(CreateTableDialog.this, 11);
  }

  void cancel(ActionEvent e) {
    dispose();
  }

  /**
   * Sends the area's text as it is, whether generated or typed. On any exception, the handler
   * reports it and the method returns early, leaving ok false and the dialog open so the SQL can
   * be corrected.
   */
  void executeSql(ActionEvent e) {
    String sql = sqlArea.getText();
    try {
      databaseInfo.getDatabase().executeStatement(sql);
    }
    catch (Exception ex) {
      DBExceptionHandler.handleException(null, this, ex, true);
      return;
    }
    ok = true;
    dispose();
  }

  /**
   * Places the definition panel above a bottom panel holding the label, the SQL area and the edit
   * button, with Execute, Cancel and Help in the strip below. The SQL area starts disabled.
   */
  void buildUi() throws Exception {
    mainPanel.setLayout(layout);
    definitionPanel.enableLocale(false);
    definitionPanel.setEditableDataTypes(true);
    definitionPanel.enableResolvable(false);

    helpButton.setText(Res.bundle.getString(4));
    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showHelp(e);
      }
    });

    cancelButton.setText(Res.bundle.getString(22));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel(e);
      }
    });

    executeButton.setText(Res.bundle.getString(49));
    executeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        executeSql(e);
      }
    });

    bottomPanel.setLayout(gridLayout);
    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    splitPane.setPreferredSize(new Dimension(700, 350));
    label.setText(Res.bundle.getString(57));
    sqlArea.setLineWrap(true);
    sqlArea.setWrapStyleWord(true);
    sqlArea.setEnabled(false);

    editButton.setText(Res.bundle.getString(60));
    editButton.setMnemonic(Res.bundle.getString(42).charAt(0));
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        confirmManualEdit(e);
      }
    });

    this.getContentPane().add(mainPanel);

    mainPanel.add(splitPane, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    buttonPanel.add(executeButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);

    // The scroll pane in row 1 takes all extra width and height, and the edit button sits to its
    // right at natural size.
    bottomPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(4, 4, 0, 0), 0, 0));
    bottomPanel.add(sqlScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(0, 4, 4, 0), 0, 0));
    bottomPanel.add(editButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 4, 0, 4), 0, 0));

    sqlScrollPane.getViewport().add(sqlArea, null);
    splitPane.setTopComponent(definitionPanel);
    splitPane.setBottomComponent(bottomPanel);
  }


  /**
   * Extracts the table name from the CREATE TABLE statement in the SQL area.
   *
   * @return String - the table name, or an empty string if none is found
   */

  public String getTableName() {
    String table = "";
    String sql = sqlArea.getText().trim();
    // Keywords match case-insensitively and each must be followed by a space; the name runs up to
    // the next space. Example: CREATE TABLE "Orders" (id INT) is cut to "Orders" (id INT). The
    // first space is at index 8, which gives "Orders" with its quotes, and stripping them leaves
    // Orders.
    if (sql.toLowerCase().startsWith("create ")) {
      // Dropping 6 characters keeps the separating space, which trim then removes; the 5-character
      // cut below works the same way.
      sql = sql.substring(6).trim();
      if (sql.toLowerCase().startsWith("table ")) {
        sql = sql.substring(5).trim();
        if (sql.length() > 0) {
          int idx = sql.indexOf(' ');
          // A name with nothing after it, as in create table t1, has no following space and yields
          // the empty string.
          if (idx != -1) {
            table = sql.substring(0, idx);
            // trim off quotes if necessary
            if (table.charAt(0) == '"' && table.charAt(table.length()-1) == '"') {
              table = table.substring(1, table.length()-1);
            }
          }
        }
      }
    }
    return table;
  }

  /**
   * Navigation in the column data set and any change to the table name document (the three methods
   * below) all regenerate the SQL.
   */
  public void navigated(NavigationEvent e) {
    refreshSql();
  }

  public void changedUpdate(DocumentEvent e) {
    refreshSql();
  }

  public void removeUpdate(DocumentEvent e) {
    refreshSql();
  }

  public void insertUpdate(DocumentEvent e) {
    refreshSql();
  }

  /**
   * Replaces the SQL area with text built from the current table name and column descriptions.
   * Execute is enabled only while the definition panel reports isSemiValid.
   */
  void refreshSql() {
    sqlArea.setText(databaseInfo.getSQL(definitionPanel.getTableTextField().getText(),
                                        definitionPanel.getColumnDescs()));
    executeButton.setEnabled(definitionPanel.isSemiValid());
  }

  /**
   * Loads the database's column types and constraints into the panel, then subscribes to edit and
   * navigation events of its data set and to the name field's document. An exception while adding
   * the data set listeners is ignored, and the document listener is still added.
   */
  public void setDatabaseInfo(DatabaseInfo databaseInfo) {
    this.databaseInfo = databaseInfo;
    definitionPanel.setColumnsAndConstraints(databaseInfo.getColumnTypes(),
                                             databaseInfo.getColumnConstraints()
                                             );
    try {
      editListener = new EditAdapter() {
        public void updated(DataSet dataSet) {
           refreshSql();
        }

        public void inserted(DataSet dataSet) {
           refreshSql();
        }

        public void deleted(DataSet dataSet) {
           refreshSql();
        }

        public void added(DataSet dataSet) {
           refreshSql();
        }

      };
      definitionPanel.getTableDataSet().
          addEditListener(editListener);
      definitionPanel.getTableDataSet().addNavigationListener(this);
	} catch (Exception ex) {

	}
    definitionPanel.getTableTextField().getDocument().addDocumentListener(this);
    listening = true;
  }


  /**
   * Tells whether the table was created before the dialog closed.
   *
   * @return boolean true if create was successful
   */

  public boolean isOK() {
    return ok;
  }

  /**
   * Closing through the window frame detaches the document and edit listeners, but only when
   * setDatabaseInfo attached them. Cancel and Execute close with dispose, which does not raise
   * WINDOW_CLOSING.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (listening) {
        definitionPanel.getTableTextField().getDocument().removeDocumentListener(this);
        definitionPanel.getTableDataSet().
            removeEditListener(editListener);
      }
    }
    super.processWindowEvent(e);
  }

  /**
   * Gives the definition panel 65 percent of the split and fills the SQL area first, because
   * super.show blocks until the modal dialog closes.
   */
  public void show() {
    splitPane.setDividerLocation(.65);
    refreshSql();
    super.show();
  }

  /**
   * Creates every component before buildUi wires them together, and ok and listening start false.
   * Window events are enabled so processWindowEvent receives closing events. A setup exception is
   * printed and the dialog is still constructed, packed only if buildUi succeeded.
   */
  public CreateTableDialog(Frame frame) {
    super(frame, Res.bundle.getString(69), true);
    buttonPanel = new ButtonStrip();
    splitPane = new JSplitPane();
    definitionPanel = new TableDefinitionPanel();
    dialogLayout = new BorderLayout();
    bottomPanel = new JPanel();
    layout = new BorderLayout();
    helpButton = new JButton();
    cancelButton = new JButton();
    executeButton = new JButton();
    label = new JLabel();
    sqlScrollPane = new JScrollPane();
    sqlArea = new JTextArea();
    gridLayout = new GridBagLayout();
    ok = false;
    listening = false;
    editButton = new JButton();
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try {
      buildUi();
      this.pack();
     }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
