/*
 * Lets the user define a table: its name, an optional locale and resolvable flag, and a grid of
 * columns backed by an in-memory TableDataSet. setColumnsAndConstraints must run first. It
 * rebuilds the data set with five fixed columns (a hidden descriptor, name, data type, precision
 * and scale) followed by one column per constraint, and binds the grid, the navigation toolbar and
 * MoveRowPanel to it. setColumnDescs fills rows from ColumnDesc objects, and getColumnDescs reads
 * them back in the sort order. The upper-case check box drives upper-case input in both the table
 * name field and the editor for the name column.
 */
package com.borland.dbtools.common;

import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.dsx.DataStoreMetaData;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

public class TableDefinitionPanel extends JPanel implements ChangeListener, ColumnChangeListener {

  JCheckBox upperCaseCheckBox;
  JCheckBox resolvableCheckBox;
  JLabel hiddenLabel;
  JLabel localeLabel;
  JComboBox localeComboBox;
  MoveRowPanel moveRowPanel;

  /**
   * Column layout of the current data set: empty until setColumnsAndConstraints runs, then the
   * five fixed columns followed by one column per constraint.
   */
  Column[] columns;
  UpperCaseTextField tableNameField;
  JLabel tableNameLabel;

  /**
   * Set only by setColumnsAndConstraints. findConstraint and findColumnType read them without a
   * null check, so they must be set before the grid is edited.
   */
  ColumnConstraint[] constraints;
  ColumnType[] columnTypes;

  UpperCaseCellEditor upperCaseEditor;
  ComboBoxCellEditor comboEditor;
  /**
   * One combo box shared by every combo cell editor; its model is replaced each time a data-type
   * or constraint cell starts editing.
   */
  JComboBox editorCombo;
  TableDataSet tableDataSet;
  JdbTable table;
  TableScrollPane scrollPane;
  JdbNavToolBar navToolBar;

  GridBagLayout layout = new GridBagLayout();

  /**
   * Internal names used to address data set columns. The captions below are what the grid shows,
   * and the editor logic in initComponents matches columns by caption, not by name.
   */
  static String nameColumn;
  static String dataTypeColumn;
  static String precisionColumn;
  static String scaleColumn;
  /**
   * Hidden column that stores each row's ColumnDesc object, so getColumnDescs can update that
   * object instead of building a new one.
   */
  static String columnDescColumn = "columnDesc";
  static String columnNameCaption = Res.bundle.getString(23);
  static String dataTypeCaption = Res.bundle.getString(0);
  static String precisionCaption = Res.bundle.getString(47);
  static String scaleCaption = Res.bundle.getString(51);
  /**
   * Number of columns before the first constraint column; constraint i lives at column index
   * fixedColumnCount + i, for example index 6 for the second constraint.
   */
  static int fixedColumnCount = 5;

  static {
    nameColumn = "name";
    dataTypeColumn = "dataType";
    precisionColumn = "precision";
    scaleColumn = "scale";
  }

  void initComponents() throws Exception {
    table = new JdbTable() {
      // Precision and scale cells are editable only when the row's data type allows them; all
      // other cells are always editable. The data-type column is found by caption on each call,
      // and if none matches, column 0 is read. Example: a type whose getHasScale is false makes
      // its row's scale cell read-only, while an empty or unknown type leaves both cells editable.
      public boolean isCellEditable(int row, int col) {
        String colName = getColumnName(col);
        boolean result = true;
        int colIndex = 0;
        for (int i = 0; i < getColumnCount(); i++) {
          if (getColumnName(i).equals(dataTypeCaption)) {
            colIndex = i;
            break;
          }
        }
        Object value = getValueAt(row, colIndex);
        String dataType = value == null ? "" : value.toString();
        if (colName.equals(precisionCaption)) {
          result = isPrecisionEditable(TableDefinitionPanel.this, dataType);
        }
        else if (colName.equals(scaleCaption)) {
          result = isScaleEditable(TableDefinitionPanel.this, dataType);
        }
        return result;
      }
      // Picks the editor by caption. The data-type column gets the shared combo filled with the
      // type names, and the name column gets the upper-case editor. A constraint column whose
      // constraint has choices gets the combo filled with those choices; this works because
      // constraint columns use the constraint name as their caption. An empty type list, or a
      // constraint without choices, falls back to the default editor.
      public TableCellEditor getCellEditor(int row, int col) {
        if (getColumnName(col).equals(dataTypeCaption)) {
          String[] dtNames = getDataTypeNamesOf(TableDefinitionPanel.this);
          if ((dtNames != null) && (dtNames.length > 0)) {
            editorCombo.removeAllItems();
            editorCombo.setModel(new DefaultComboBoxModel(dtNames));
            // Whether a value outside the list may be typed is read from the flag at every edit.
            editorCombo.setEditable(isEditableDataTypes());
            return comboEditor;
          }
        }
        else if (getColumnName(col).equals(columnNameCaption)) {
          return upperCaseEditor;
        }
        else {
          ColumnConstraint constraint = findConstraintOf(TableDefinitionPanel.this, getColumnName(col));
          if ((constraint != null) && (constraint.getChoices() != null)) {
            editorCombo.removeAllItems();
            editorCombo.setModel(new DefaultComboBoxModel(constraint.getChoices()));
            editorCombo.setEditable(isEditableColumnConstraints());
            return comboEditor;
          }
        }
        return super.getCellEditor(row, col);
      }
    };
    this.setLayout(layout);
    navToolBar.setFloatable(false);
    navToolBar.setButtonStatePost(4);
    navToolBar.setButtonStateCancel(4);
    navToolBar.setButtonStateDitto(4);
    navToolBar.setButtonStateSave(4);
    navToolBar.setButtonStateRefresh(4);
    tableNameLabel.setText(Res.bundle.getString(1));
    tableNameLabel.setDisplayedMnemonic(Res.bundle.getString(11).charAt(0));
    tableNameLabel.setLabelFor(tableNameField);
    tableNameField.setUpperCaseInput(true);
    localeLabel.setText(Res.bundle.getString(12));
    localeLabel.setDisplayedMnemonic(Res.bundle.getString(6).charAt(0));
    localeLabel.setLabelFor(localeComboBox);
    resolvableCheckBox.setText(Res.bundle.getString(43));
    resolvableCheckBox.setMnemonic(Res.bundle.getString(15).charAt(0));
    resolvableCheckBox.setSelected(false);
    upperCaseCheckBox.setText(Res.bundle.getString(41));
    upperCaseCheckBox.setMnemonic(Res.bundle.getString(28).charAt(0));
    // Upper-case input starts on; the listener added next keeps both the name field and the
    // name-column editor in step with the box.
    upperCaseCheckBox.setSelected(true);
    upperCaseCheckBox.addChangeListener(this);
    // Two-column grid: labels on the left and fields on the right in rows 0 and 1, then the check
    // boxes and toolbar spanning both columns. The scroll pane in row 5 takes all the extra space.
    this.add(tableNameLabel,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 0), 0, 0));
    this.add(tableNameField,     new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 0, 8), 0, 0));
    this.add(localeLabel,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
    this.add(localeComboBox,     new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 8), 0, 0));
    this.add(resolvableCheckBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 0, 0));
    this.add(upperCaseCheckBox,  new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 0, 0));
    this.add(navToolBar,         new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 0, 0));
    // The move-row buttons sit inside the navigation toolbar, not in the panel's grid.
    navToolBar.add(moveRowPanel, null);
    this.add(scrollPane, new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 8, 0, 8), 0, 0));
    scrollPane.getViewport().add(table, null);
  }

  /**
   * Static wrappers through which the table subclass reaches the panel's private lookups by way of
   * the panel reference.
   */
  static String[] getDataTypeNamesOf(TableDefinitionPanel panel) {
    return panel.getDataTypeNames();
  }

  static boolean isPrecisionEditable(TableDefinitionPanel panel, String dataType) {
    return panel.hasPrecision(dataType);
  }

  static boolean isScaleEditable(TableDefinitionPanel panel, String dataType) {
    return panel.hasScale(dataType);
  }

  /**
   * A type name not found in columnTypes, including null, counts as having scale, so the cell
   * stays editable; hasPrecision follows the same rule.
   */
  private boolean hasScale(String dataType) {
    ColumnType ct = findColumnType(dataType);
    return (ct == null) ? true : ct.getHasScale();
  }

  private boolean hasPrecision(String dataType) {
    ColumnType ct = findColumnType(dataType);
    return (ct == null) ? true : ct.getHasPrecision();
  }

  /**
   * Linear search by exact name that returns the first match, or null if none matches.
   */
  private ColumnConstraint findConstraint(String constraintName) {
    ColumnConstraint result = null;
    int n = constraints.length;
    for (int i = 0; i < n; i++) {
      if (constraints[i].getName().equals(constraintName)) {
        result = constraints[i];
        break;
      }
    }
    return result;
  }

  static ColumnConstraint findConstraintOf(TableDefinitionPanel panel, String constraintName) {
    return panel.findConstraint(constraintName);
  }

  /**
   * Returns null for a null name or for one that matches no entry; if names repeat, the first
   * entry wins. columnTypes must be set even when typeName is null, because its length is read
   * first.
   */
  private ColumnType findColumnType(String typeName) {
    ColumnType result = null;
    int n = columnTypes.length;
    if (typeName != null) {
      for (int i = 0; i < n; i++) {
        if (columnTypes[i].getName().equals(typeName)) {
          result = columnTypes[i];
          break;
        }
      }
    }
    return result;
  }

  /**
   * Unlike the lookups, this accepts a null columnTypes and returns an empty array, which makes
   * getCellEditor fall back to the default editor.
   */
  private String[] getDataTypeNames() {
    int n = (columnTypes != null) ? columnTypes.length : 0;
    String[] result = new String[n];
    for (int i = 0; i < n; i++) {
      result[i] = columnTypes[i].getName();
    }
    return result;
  }


  /**
   * Check-box change events also fire on rollover and pressing, so this simply reapplies the
   * current selection to both upper-case inputs.
   */
  public void stateChanged(ChangeEvent e) {
    boolean value = upperCaseCheckBox.isSelected();
    tableNameField.setUpperCaseInput(value);
    upperCaseEditor.textField.setUpperCaseInput(value);
  }

  /**
   * Posts the row as soon as any column value changes, so each cell edit is committed to the data
   * set at once. Every column gets this listener in setColumnsAndConstraints.
   */
  public void changed(DataSet dataSet, Column column, Variant oldValue) throws DataSetException {
    dataSet.post();
  }

  /**
   * No validation: every new value is accepted.
   */
  public void validate(DataSet dataSet, Column column, Variant newValue) throws Exception, DataSetException {
  }

  /**
   * Hides as well as disables, so GridBagLayout leaves out the check box's row entirely.
   */
  public void enableResolvable(boolean enable) {
    resolvableCheckBox.setEnabled(enable);
    resolvableCheckBox.setVisible(enable);
  }

  /**
   * The locale list is loaded only when enabling; disabling keeps whatever model the combo already
   * has.
   */
  public void enableLocale(boolean enable) {
    localeComboBox.setEnabled(enable);
    localeComboBox.setVisible(enable);
    localeLabel.setEnabled(enable);
    localeLabel.setVisible(enable);
    if (enable) {
      localeComboBox.setModel(new DefaultComboBoxModel(DataStoreMetaData.getLocales()));
    }
  }

  public JCheckBox getResolvableCheckBox() {
    return resolvableCheckBox;
  }

  public JComboBox getLocaleComboBox() {
    return localeComboBox;
  }

  /**
   * Detaches the grid and toolbar from the data set in both cases. Re-enabling does not reattach
   * them, so setColumnsAndConstraints must run again to show rows.
   */
  public void enableComponents(boolean enable) {
    tableNameField.setEnabled(enable);
    table.setDataSet(null);
    table.setEnabled(enable);
    navToolBar.setDataSet(null);
    navToolBar.setEnabled(enable);
  }

  /**
   * Rebuilds the data set structure. Every view is detached and the data set closed first, so the
   * columns are replaced while nothing is bound to them. Example: with two constraints the data
   * set gets seven columns, with the constraints at indexes 5 and 6. Each constraint column takes
   * its data type from its constraint's current value. A null constraints array, or any other
   * exception, is swallowed and leaves the views detached.
   */
  public void setColumnsAndConstraints(ColumnType[] columnTypes, ColumnConstraint[] constraints) {
    this.columnTypes = columnTypes;
    this.constraints = constraints;
    try {
      table.setDataSet(null);
      navToolBar.setDataSet(null);
      moveRowPanel.setDataSet(null);
      if (tableDataSet.isOpen()) {
        tableDataSet.close();
      }
      Column columnDescColumn = new Column();
      columnDescColumn.setDataType(17);
      // Hidden, so the grid shows no column for the stored ColumnDesc object.
      columnDescColumn.setHidden(true);
      columnDescColumn.setColumnName(TableDefinitionPanel.columnDescColumn);
      Column nameColumn = new Column();
      nameColumn.setDataType(16);
      nameColumn.setCaption(columnNameCaption);
      nameColumn.setColumnName(TableDefinitionPanel.nameColumn);
      Column dataTypeColumn = new Column();
      dataTypeColumn.setDataType(16);
      dataTypeColumn.setCaption(dataTypeCaption);
      dataTypeColumn.setColumnName(TableDefinitionPanel.dataTypeColumn);
      Column precisionColumn = new Column();
      precisionColumn.setCaption(precisionCaption);
      precisionColumn.setColumnName(TableDefinitionPanel.precisionColumn);
      precisionColumn.setDataType(4);
      Column scaleColumn = new Column();
      scaleColumn.setCaption(scaleCaption);
      scaleColumn.setColumnName(TableDefinitionPanel.scaleColumn);
      scaleColumn.setDataType(4);
      int nconstraints = constraints.length;
      columns = new Column[nconstraints + fixedColumnCount];
      columns[0] = columnDescColumn;
      columns[1] = nameColumn;
      columns[2] = dataTypeColumn;
      columns[3] = precisionColumn;
      columns[4] = scaleColumn;
      for (int i = 0; i < nconstraints; i++) {
        Column column = new Column();
        column.setColumnName(constraints[i].getName());
        column.setCaption(constraints[i].getName());
        column.setDataType(constraints[i].getValue().getSetType());
        columns[fixedColumnCount + i] = column;
      }
      tableDataSet.setColumns(columns);
      // Every column, the hidden one included, reports changes to this panel, so edits are posted
      // immediately.
      for (int i = 0; i < getColumns().length; i++) {
        getColumns()[i].addColumnChangeListener(this);
      }
      // A sort with an empty key list under the name SortAsInserted. getColumnDescs copies this
      // sort, so both read the rows in the same order.
      SortDescriptor sort = new SortDescriptor("SortAsInserted", new String[0],
                                               new boolean[0], null,
                                               16);
      tableDataSet.setSort(sort);
      table.setDataSet(tableDataSet);
      navToolBar.setDataSet(tableDataSet);
      moveRowPanel.setDataSet(tableDataSet);
      // The move panel reads the selected row from this grid table.
      moveRowPanel.setjdbTable(table);
    }
    catch (Exception e) {
    }
  }

  /**
   * Turns upper-case input off while the text is set, then restores whatever setting was there
   * before.
   */
  public void setInitialTableName(String value) {
    boolean b = tableNameField.isUpperCaseInput();
    tableNameField.setUpperCaseInput(false);
    tableNameField.setText(value);
    tableNameField.setUpperCaseInput(b);
  }

  /**
   * True when a table name is entered and at least one column row exists; the row contents are not
   * checked. Each call builds the full ColumnDesc array.
   */
  public boolean isSemiValid() {
    return ((tableNameField.getText().length() > 0) && (getColumnDescs().length > 0));
  }

  public Column[] getColumns() {
    return columns;
  }
  public TableDataSet getTableDataSet() {
    return tableDataSet;
  }

  public JTextField getTableTextField() {
    return tableNameField;
  }

  /**
   * Replaces all rows with one per description, in array order. Each description itself is stored
   * in the hidden column so getColumnDescs returns the same objects. Constraint values are set by
   * constraint name, so the layout from setColumnsAndConstraints must already be in place. Any
   * exception silently ends the loading, and the rows posted so far are kept.
   */
  public void setColumnDescs(ColumnDesc[] columnDescs) {
    try {
      if (! tableDataSet.isOpen()) {
        tableDataSet.open();
      }
      tableDataSet.deleteAllRows();
      int n = columnDescs.length;
      for (int i = 0; i < n; i++) {
        tableDataSet.insertRow(false);
        tableDataSet.setObject(columnDescColumn, columnDescs[i]);
        tableDataSet.setString(nameColumn, columnDescs[i].getName());
        tableDataSet.setString(dataTypeColumn, columnDescs[i].getColumnType().getName());
        tableDataSet.setInt(precisionColumn, columnDescs[i].getColumnType().getPrecision());
        tableDataSet.setInt(scaleColumn, columnDescs[i].getColumnType().getScale());
        int ncc = columnDescs[i].getColumnConstraints().length;
        for (int j = 0; j < ncc; j++) {
          ColumnConstraint constraint = columnDescs[i].getColumnConstraints()[j];
          tableDataSet.setVariant(constraint.getName(), constraint.getValue());
        }
        tableDataSet.post();
      }
      // Leaves the first row current and scrolls the grid back to its top-left corner.
      tableDataSet.first();
      table.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
    }
    catch (Exception e) {
    }
  }

  /**
   * Reads the rows through a separate DataSetView on the same storage, using the same sort, rather
   * than through the data set the grid is bound to. Constraint values are read by position after
   * the fixed columns and paired with the names in this.constraints, which must therefore match
   * the current layout. Any exception returns an empty array.
   */
  public ColumnDesc[] getColumnDescs() {
    DataSetView view = new DataSetView();
    try {
      view.setStorageDataSet(tableDataSet);
      view.setSort(tableDataSet.getSort());
      view.open();
      ColumnDesc[] result = new ColumnDesc[view.getRowCount()];
      int j = 0;
      for (view.first(); view.inBounds(); view.next()) {
        String dataType = view.getString(dataTypeColumn);
        ColumnType ct = findColumnType(dataType);
        // precisionNull is true when the precision cell is not null, and scaleNull likewise for
        // scale. Both flags are passed on to the ColumnType constructor.
        boolean precisionNull = ! view.isNull(precisionColumn);
        boolean scaleNull = ! view.isNull(scaleColumn);
        // Example: for a type whose getHasPrecision is false, precision becomes -1 whatever the
        // cell holds; for a type name not found in columnTypes, the stored cell value is used.
        int precision = ((ct == null) || (ct.getHasPrecision()))
                        ? view.getInt(precisionColumn) : -1;
        int scale = ((ct == null) || (ct.getHasScale()))
                    ? view.getInt(scaleColumn) : -1;
        ColumnConstraint[] constraints = new ColumnConstraint[view.getColumnCount() - fixedColumnCount];
        for (int i = 0; i < constraints.length; i++) {
          Variant v = new Variant();
          view.getVariant(i + fixedColumnCount, v);
          constraints[i] = new ColumnConstraint(this.constraints[i].getName(), v);
        }
        Object o = view.getObject(columnDescColumn);
        // Reuses the ColumnDesc stored by setColumnDescs and updates it in place. Rows added
        // through the grid have no stored object and get a new ColumnDesc.
        ColumnDesc columnDesc = ((o == null) || (! (o instanceof ColumnDesc)))
                                ? new ColumnDesc()
                                : (ColumnDesc)o;
        columnDesc.setName(view.getString(nameColumn));
        ColumnType columnType = new ColumnType(dataType, precision, scale,
                                               precisionNull, scaleNull);
        columnDesc.setColumnType(columnType);
        columnDesc.setColumnConstraints(constraints);
        result[j++] = columnDesc;
      }
      return result;
    }
    catch (Exception e) {
    }
    finally {
      try {
        view.close();
      }
      catch (Exception e) {
      }
    }
    return new ColumnDesc[0];
  }

  /**
   * Components are created here before initComponents configures and lays them out; a failure
   * there is printed and leaves the panel partly built.
   */
  public TableDefinitionPanel() {
    navToolBar = new JdbNavToolBar();
    scrollPane = new TableScrollPane();
    table = new JdbTable();
    tableDataSet = new TableDataSet();
    editorCombo = new JComboBox();
    comboEditor = new ComboBoxCellEditor(editorCombo);
    upperCaseEditor = new UpperCaseCellEditor();
    tableNameLabel = new JLabel();
    tableNameField = new UpperCaseTextField();
    columns = new Column[0];
    moveRowPanel = new MoveRowPanel();
    localeComboBox = new JComboBox();
    localeLabel = new JLabel();
    hiddenLabel = new JLabel();
    resolvableCheckBox = new JCheckBox();
    upperCaseCheckBox = new JCheckBox();
    // Both combo editors start as pick lists only; the setters below allow typed values.
    editableDataTypes = false;
    editableColumnConstraints = false;
    try  {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Read by getCellEditor each time a constraint cell's combo is set up, so a change applies from
   * the next edit.
   */
  private boolean editableColumnConstraints;
  public boolean isEditableColumnConstraints() {
    return this.editableColumnConstraints;
  }
  public void setEditableColumnConstraints(boolean editableColumnConstraints) {
    this.editableColumnConstraints = editableColumnConstraints;
  }

  /**
   * Read by getCellEditor each time a data-type cell's combo is set up.
   */
  private boolean editableDataTypes;
  public boolean isEditableDataTypes() {
    return this.editableDataTypes;
  }
  public void setEditableDataTypes(boolean editableDataTypes) {
    this.editableDataTypes = editableDataTypes;
  }

  /**
   * Editor built once around the shared combo box and returned for both data-type and constraint
   * cells.
   */
  class ComboBoxCellEditor extends DefaultCellEditor
  {
    // Give the editor component the table's colors.
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
      Component c = super.getTableCellEditorComponent(table, value,
                                                    isSelected, row, column);
      if (c != null) {
           c.setBackground(table.getBackground());
           c.setForeground(table.getForeground());
      }
      return c;
    }

    public ComboBoxCellEditor(JComboBox cb) {
      super(cb);
    }
  }
}
