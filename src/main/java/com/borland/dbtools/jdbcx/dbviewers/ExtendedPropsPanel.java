/*
 * Lets the user view and edit the JDBC connection properties for a driver in a three-column table
 * of name, value and a required marker. The outer panel owns the table, the add, remove and load
 * buttons, and one shared combo-box editor. The inner model keeps the rows as DriverPropertyInfo
 * entries, a private copy of the caller's Properties, and the URL and driver names it uses to ask
 * the driver for its property list. setDatabase must be called first: it copies the properties and
 * fills the rows by merging driver-reported properties with the user's. getProperties reads the
 * edited rows back out.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbswing.DBUtilities;
import com.borland.dbswing.TableScrollPane;
import com.borland.dx.sql.dataset.Database;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class ExtendedPropsPanel  extends JPanel {
  TableScrollPane scrollPane;
  BorderLayout borderLayout = new BorderLayout();
  JTable table;
  GridBagLayout layout;
  JButton addButton;
  GridBagLayout spareLayout;
  JButton removeButton;
  JButton loadButton;
  /**
   * One editor is shared by every row whose property has driver-supplied choices; the table's
   * getCellEditor refills its combo box before each use.
   */
  ComboBoxCellEditor comboEditor;
  JComboBox comboBox;

  static String title = Res.bundle.getString(2);

  /**
   * Reloads the list from the driver for the current URL with an empty property set, so every
   * driver-reported property comes back with the driver's own value and user-added rows are lost.
   */
  void onLoadClick(ActionEvent e) {
    model.loadDriverInfo(true, true); // clear user properties and keep defaults
  }

  /**
   * Removes the selected row and moves the selection to the row that slid into its place, or else
   * to the new last row. For example, with 3 rows, removing row 2 leaves 2 rows and selects row 1,
   * while removing row 0 selects the new row 0. The model's removeRow fires no event, so the
   * delete notification is sent here.
   */
  void onRemoveClick(ActionEvent e) {
    int selectedRow = table.getSelectedRow();
    if (selectedRow != -1) {
      model.removeRow(selectedRow);
      model.fireTableRowsDeleted(selectedRow, selectedRow);
      int rowCount = model.getRowCount();
      if (selectedRow < rowCount) {
        table.setRowSelectionInterval(selectedRow, selectedRow);
      }
      else if (rowCount > 0) {
        table.setRowSelectionInterval(rowCount - 1, rowCount - 1);
      }
      else removeButton.setEnabled(false);
    }
  }

  /**
   * Appends a blank row, notifies the table here because the model's addRow fires no event, and
   * selects the new row, which makes remove valid again.
   */
  void onAddClick(ActionEvent e) {
    model.addRow();
    // Holds the index of the new row, one less than the count, not the count itself.
    int rowCount = model.getRowCount() - 1;
    model.fireTableRowsInserted(rowCount, rowCount);
    table.setRowSelectionInterval(rowCount, rowCount);
    removeButton.setEnabled(true);
  }

  /**
   * Created in the constructor before buildUi runs, because the table's editor lookup reads it.
   */
  protected ExtendedPropsModel model;

  void buildUi() throws Exception {
    // The table subclass picks an editor for each cell. For the value column of a row whose
    // DriverPropertyInfo has choices, the shared combo box gets a fresh model of those choices and
    // comboEditor is returned. All other cells, including value cells without choices, get the
    // default editor.
    table = new JTable() {
      public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor ret = null;
        if (column == 1) {
          String[] choices = model.getChoices(row);
          if (choices != null && choices.length > 0) {
            comboBox.removeAllItems();
            comboBox.setModel(new DefaultComboBoxModel<String>(choices));
            ret =  comboEditor;
          }
          if (ret != null) return ret;
        }

        ret = super.getCellEditor(row, column);
        return ret;
      }
    };
    // GridBag layout: the scroll pane sits in column 0 spanning four rows and takes all extra
    // space, and the three buttons are stacked in column 1, rows 0 to 2.
    setLayout(layout);
    addButton.setText(Res.bundle.getString(9));
    // Each mnemonic is the first character of a separate resource string.
    addButton.setMnemonic((Res.bundle.getString(11).charAt(0)));
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onAddClick(e);
      }
    });
    removeButton.setText(Res.bundle.getString(51));
    removeButton.setMnemonic((Res.bundle.getString(44).charAt(0)));
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onRemoveClick(e);
      }
    });
    loadButton.setText(Res.bundle.getString(38));
    loadButton.setMnemonic((Res.bundle.getString(41).charAt(0)));
    loadButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onLoadClick(e);
      }
    });
    scrollPane.setPreferredSize(new Dimension(300, 300));
    add(scrollPane, new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0
      , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
    add(addButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
      , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
    add(removeButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
      , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
    add(loadButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
      , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
    scrollPane.getViewport().add(table);
  }

  /**
   * Any failure while building the UI is printed and swallowed, leaving a partly built panel.
   */
  void init() {
    try {
      buildUi();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns a new Properties built from the current rows, not the model's working copy; rows with
   * blank names or null values are dropped.
   */
  public Properties getProperties() {
    return model.toProperties();
  }

  public void enableControls(boolean bEnable) {
    table.setEnabled(bEnable);
    removeButton.setEnabled(bEnable);
    loadButton.setEnabled(bEnable);
    addButton.setEnabled(bEnable);
  }

  /**
   * Loads a new property set into the model and reattaches the model so the table picks up the
   * rows. If there are rows and none is selected, the first row is selected; remove is enabled
   * only when a selection exists.
   */
  public void setDatabase(Properties properties, String driverNames, String url, boolean bKeepDefaults) {
    model.setDatabase(properties, driverNames, url, bKeepDefaults);
    table.setModel(model);
    table.sizeColumnsToFit(-1);
    if (table.getModel().getRowCount() > 0 && table.getSelectedRow() < 0) table.setRowSelectionInterval(0, 0);
    removeButton.setEnabled(table.getSelectedRow() >= 0);
  }
  /**
   * Same as the four-argument form, with driver defaults kept.
   */
  public void setDatabase(Properties properties, String driverNames, String url) {
    setDatabase(properties, driverNames, url, true);
  }

  /**
   * Every component and the model are created before init, since buildUi configures and lays them
   * out and the table's editor reads model and comboBox.
   */
  public ExtendedPropsPanel() {
    scrollPane = new TableScrollPane();
    layout = new GridBagLayout();
    addButton = new JButton();
    spareLayout = new GridBagLayout();
    removeButton = new JButton();
    loadButton = new JButton();
    model = new ExtendedPropsModel(this);
    comboBox = new JComboBox<String>();
    comboEditor = new ComboBoxCellEditor(comboBox);
    init();
  }

  /**
   * Combo editor whose component takes the table's colours, so it matches the grid while editing.
   */
  class ComboBoxCellEditor extends DefaultCellEditor {
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {

      Component ret = super.getTableCellEditorComponent(table, value, isSelected, row, column);
      if(ret != null) {
        ret.setBackground(table.getBackground());
        ret.setForeground(table.getForeground());
      }
      return ret;
    }
    public ComboBoxCellEditor(JComboBox comboBox) {
      super(comboBox);
    }
  }

  /**
   * Rows are DriverPropertyInfo objects: name is column 0, value is column 1, and required drives
   * column 2. rowCount is kept separately from rows.size() and is what the table sees; addRow,
   * removeRow, fillRows and preShow keep the two equal. Add and remove fire no row events, so the
   * owner panel fires them.
   */
  public class ExtendedPropsModel extends AbstractTableModel {

    Properties properties;   // edited properties
    Vector rows;             // display rows
    String url;             // cache for url
    String driverNames;     // cache for driver names
    private int rowCount = 0;
    ExtendedPropsPanel owner;

    /**
     * Only the first rowCount rows are read.
     */
    Properties toProperties() {
      Properties p = new Properties();
      for(int i = 0; i < rowCount; i++) {
        DriverPropertyInfo row = (DriverPropertyInfo) rows.elementAt(i);
        String key = row.name;
        if (key != null && key.length() > 0 && row.value != null) p.put(key, row.value);
      }
      return p;
    }

    /**
     * Clears the working properties, then shows a dialog at the first required row that has no
     * value and returns false, leaving properties empty. Otherwise it replaces them with a fresh
     * copy built from the rows. Returns true at once if no properties were ever set.
     */
    public boolean updateExtendedProps() {
      if (properties != null) {
        properties.clear();
        for(int i = 0; i < rowCount; i++) {
          DriverPropertyInfo row = (DriverPropertyInfo) rows.elementAt(i);
          if (row.required && row.value == null) {
            JOptionPane.showMessageDialog(owner, DBUtilities.getWrappedText(Res.bundle.getString(46)),
                                          Res.bundle.getString(6),
                                          JOptionPane.INFORMATION_MESSAGE);
            return false;
          }
        }
        properties = toProperties();
      }
      return true;
    }

    public void removeRow(int rowIndex) {
      // Indexes at or past rowCount are ignored.
      if (rowIndex < rowCount) {
        rows.removeElementAt(rowIndex);
        setRowCount(rowCount - 1);
      }
    }

    public void addRow() {
      // A new row has an empty name and value, so toProperties skips it until a name is typed.
      DriverPropertyInfo row  = new DriverPropertyInfo("", "");
      rows.addElement(row);
      setRowCount(rowCount + 1);
    }

    /**
     * Only name (column 0) and value (column 1) are stored, and the value is cast to String. Rows
     * past the end are ignored.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      if (rowIndex < rows.size()) {
        DriverPropertyInfo row = (DriverPropertyInfo) rows.elementAt(rowIndex);
        switch(columnIndex) {
        case 0: row.name = (String) value; break;
        case 1: row.value = (String) value; break;
        }
      }
    }

    /**
     * Column 2 shows a resource label for required rows and a blank otherwise; rows past the end
     * read as an empty string.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      Object ret = "";
      if (rowIndex < rows.size()) {
        DriverPropertyInfo row = (DriverPropertyInfo) rows.elementAt(rowIndex);
        switch(columnIndex) {
        case 0: ret = row.name; break;
        case 1: ret = row.value; break;
        case 2: ret = row.required ? Res.bundle.getString(50) : ""; break;
        }
      }
      return ret;
    }

    /**
     * Rebuilds rows by merging the driver's list with the working properties. A driver entry whose
     * name is in properties takes that value, and the key is consumed. With bKeepDriverDefaults
     * every non-null driver entry is kept; without it, only the matched ones. Leftover keys become
     * extra rows, and properties are then rewritten from the rows. Example: the driver offers user
     * and ssl, and properties hold user=a and x=1. Keeping defaults gives rows user=a, ssl and
     * x=1; otherwise the rows are user=a and x=1.
     */
    void fillRows(DriverPropertyInfo[] drvInfo, boolean bKeepDriverDefaults) {
      Object o;
      Properties p = properties;
      try {
        rows.removeAllElements();
        if (drvInfo != null) {
          for(int i = 0; i < drvInfo.length; i++) {
            if (drvInfo[i]==null) continue;
            if (p != null && drvInfo[i].name != null && drvInfo[i].name.length() > 0) {
              o = p.get(drvInfo[i].name);
              if (o != null){
                drvInfo[i].value = (String)o;
                // Removing the key stops it from reappearing below as a duplicate user row.
                p.remove(drvInfo[i].name);
                if (!bKeepDriverDefaults) rows.addElement(drvInfo[i]);
              }
            }
            if (bKeepDriverDefaults) rows.addElement(drvInfo[i]);
          }
        }
        if (p!=null) { // fill rows with user properties
          Enumeration keys = p.propertyNames();
          while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = (String) p.get(key);
            DriverPropertyInfo drvInfoX = new DriverPropertyInfo(key, value);
            rows.addElement(drvInfoX);
          }
        }
      }
      catch(Throwable t) {}
      // p is the same object as properties, so this rewrites the model's working copy from the
      // rows, storing null values as empty strings.
      p.clear();
      for(int i = 0; i < rows.size(); i++) {
        DriverPropertyInfo info = (DriverPropertyInfo) rows.elementAt(i);
        p.put(info.name, info.value != null ? info.value : "");
      }
      setRowCount(rows.size());
      fireTableStructureChanged();
    }

    /**
     * Registers the driver classes, finds the driver that accepts url, asks it for its properties
     * given the current working set, then merges the result through fillRows. Each step's failure
     * is swallowed, so a bad URL or driver yields only the user rows. Afterwards the first row is
     * selected and remove is enabled when the table has rows.
     */
    void loadDriverInfo(boolean clearProperties, boolean bKeepDefaults) {
     rows.removeAllElements();
     if (clearProperties) properties.clear();
     try  {
       if (driverNames != null && driverNames.length() > 0) Database.addDrivers(driverNames);
     }
     catch(Throwable t) {  // load drivers
     }
     Driver driver = null;
     try {
       driver = url != null && url.length() > 0 ? DriverManager.getDriver(url) : null; // driver accepting this url
     }
     catch(Throwable t) { // get driver
     }
     DriverPropertyInfo drvInfo[] = null;
     if (driver != null) {
       try {
         drvInfo = driver.getPropertyInfo(url, properties);
       }
       catch(Throwable t) { // get property info
       }
     }
     if ( drvInfo != null) for(int i=0; i<drvInfo.length; i++) {
        DriverPropertyInfo drvRow = drvInfo[i];
        rows.addElement(drvRow);
     }
     fillRows(drvInfo, bKeepDefaults);
     if (owner.table.getRowCount() > 0) {
       owner.table.setRowSelectionInterval(0, 0);
       owner.removeButton.setEnabled(true);
     }
     else  owner.removeButton.setEnabled(false);
   }

   /**
    * With saved properties, or with driver defaults kept, the list is refreshed from the driver
    * while keeping them. Otherwise rows are rebuilt straight from properties without contacting
    * the driver. rowCount is then set directly, and the first row is selected if nothing is.
    */
   public void preShow(boolean bKeepDefaults) {
     if (properties.size() > 0 || bKeepDefaults) {
       loadDriverInfo(false, bKeepDefaults); // reinitialize but keep user properties
     }
     else {
       rows.removeAllElements();
       Enumeration keys = properties.propertyNames();
       while (keys.hasMoreElements()) {
         String key = (String) keys.nextElement();
         DriverPropertyInfo drvInfoX = new DriverPropertyInfo(key, (String) properties.get(key));
         rows.addElement(drvInfoX);
       }
     }
     rowCount = rows.size();
     if (owner.table.getModel().getRowCount() > 0 && owner.table.getSelectedRow() < 0) owner.table.setRowSelectionInterval(0, 0);
     owner.removeButton.setEnabled(owner.table.getSelectedRow() >= 0);
   }
   public void preShow() {preShow(true);}

    /**
     * Returns the driver's allowed values for that row, or null for user-added rows and
     * out-of-range indexes; the table's getCellEditor uses this to decide whether to use the combo
     * editor.
     */
    public String[] getChoices(int rowIndex) {
      String[] choices = null;
      if (rowIndex < rows.size()) choices = ((DriverPropertyInfo) rows.elementAt(rowIndex)).choices;
      return choices;
    }


    /**
     * Keeps a clone of the caller's properties, or an empty set for null, so table edits never
     * write into the caller's object.
     */
    public void setDatabase(Properties properties, String driverNames, String url, boolean bKeepDefaults) {
      this.driverNames = driverNames;
      this.url = url;
      this.properties = properties != null ? (Properties) properties.clone() : new Properties();
      preShow(bKeepDefaults);
    }
    public void setDatabase(Properties properties, String driverNames, String url) {
      setDatabase(properties, driverNames, url, true);
    }

    /**
     * Only stores the count; no table event is fired.
     */
    public void setRowCount(int newCount) {
      if(newCount == rowCount)
        return;
      rowCount = newCount;
    }
    public int getRowCount() {
      return rowCount;
    }

    public String getColumnName(int columnIndex) {
      String ret = "";
      switch(columnIndex) {
        case 0: ret = Res.bundle.getString(3); break;
        case 1: ret = Res.bundle.getString(48); break;
        case 2: ret = Res.bundle.getString(23); break;
      }
      return ret;
    }

    public int getColumnCount() {
      return 3;
    }

    /**
     * The required column is read-only.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return columnIndex < 2;
    }

    /**
     * properties stays null until setDatabase runs, which must happen before preShow or
     * loadDriverInfo because both dereference it.
     */
    public ExtendedPropsModel(ExtendedPropsPanel owner) {
      rows = new Vector();
      properties = null;
      this.owner = owner;
    }
  }

}
