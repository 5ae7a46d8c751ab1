/*
 * Stand-in for the outside data-set library's column: name, caption, data type, SQL properties and
 * display properties of one column of a data set.
 */
package com.borland.dx.dataset;

import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;
import java.util.Locale;
import java.util.Vector;

public class Column implements Cloneable, java.io.Serializable {
  public static final int DEFAULT_ORDINAL = -1;
  private String columnName = "";
  private String caption;
  private int dataType = Variant.UNASSIGNED_NULL;
  private int sqlType;
  private int precision = -1;
  private int scale = -1;
  private int width = -1;
  private int preferredWidth;
  private int visible = 2;
  private int alignment;
  private int maxInline = -1;
  private int preferredOrdinal = DEFAULT_ORDINAL;
  private boolean hidden;
  private boolean required;
  private boolean editable = true;
  private boolean readOnly;
  private boolean autoIncrement;
  private boolean fixedPrecision;
  private boolean rowId;
  private boolean searchable = true;
  private boolean resolvable = true;
  private String defaultString;
  private Object defaultValue;
  private String javaClass;
  private String serverColumnName;
  private String tableName;
  private Locale locale;
  private PickListDescriptor pickList;
  private VariantFormatter formatter;
  private String editMask;
  private String displayMask;
  int ordinal = -1;
  DataSet dataSet;
  private transient Vector<ColumnChangeListener> changeListeners;

  public Column() {}

  public Column(String columnName, String caption, int dataType) {
    this.columnName = columnName;
    this.caption = caption;
    this.dataType = dataType;
  }

  public String getColumnName() { return columnName; }
  public void setColumnName(String name) { columnName = name; }
  public String getCaption() { return caption == null || caption.length() == 0 ? columnName : caption; }
  public void setCaption(String caption) { this.caption = caption; }
  public int getDataType() { return dataType; }
  public void setDataType(int type) { dataType = type; }
  public int getSqlType() { return sqlType; }
  public void setSqlType(int type) { sqlType = type; }
  public int getPrecision() { return precision; }
  public void setPrecision(int p) { precision = p; }
  public int getScale() { return scale; }
  public void setScale(int s) { scale = s; }
  public int getWidth() { return width; }
  public void setWidth(int w) { width = w; }
  public int getPreferredWidth() { return preferredWidth; }
  public void setPreferredWidth(int w) { preferredWidth = w; }
  /** Whether the column is shown: 0 no, 1 yes, 2 (the default) as its hidden property says. */
  public int getVisible() { return visible; }
  public void setVisible(int v) { visible = v; }
  public int getAlignment() { return alignment; }
  public void setAlignment(int a) { alignment = a; }
  public int getMaxInline() { return maxInline; }
  public void setMaxInline(int m) { maxInline = m; }
  public int getPreferredOrdinal() { return preferredOrdinal; }
  public void setPreferredOrdinal(int o) { preferredOrdinal = o; }
  public int getOrdinal() { return ordinal; }
  public boolean isHidden() { return hidden; }
  public void setHidden(boolean h) { hidden = h; }
  public boolean isRequired() { return required; }
  public void setRequired(boolean r) { required = r; }
  public boolean isEditable() { return editable && !readOnly; }
  public void setEditable(boolean e) { editable = e; }
  public boolean isReadOnly() { return readOnly; }
  public void setReadOnly(boolean r) { readOnly = r; }
  public boolean isAutoIncrement() { return autoIncrement; }
  public void setAutoIncrement(boolean a) { autoIncrement = a; }
  public boolean isFixedPrecision() { return fixedPrecision; }
  public void setFixedPrecision(boolean f) { fixedPrecision = f; }
  public boolean isRowId() { return rowId; }
  public void setRowId(boolean r) { rowId = r; }
  public boolean isSearchable() { return searchable; }
  public void setSearchable(boolean s) { searchable = s; }
  public boolean isResolvable() { return resolvable; }
  public void setResolvable(boolean r) { resolvable = r; }
  public String getDefault() { return defaultString; }
  public void setDefault(String d) { defaultString = d; }
  public void setDefault(Object d) { defaultString = d == null ? null : d.toString(); }
  public Object getDefaultValue() { return defaultValue != null ? defaultValue : defaultString; }
  public void setDefaultValue(Object d) { defaultValue = d; }
  public String getJavaClass() { return javaClass; }
  public void setJavaClass(String c) { javaClass = c; }
  public String getServerColumnName() { return serverColumnName == null ? columnName : serverColumnName; }
  public void setServerColumnName(String n) { serverColumnName = n; }
  public String getTableName() { return tableName; }
  public void setTableName(String n) { tableName = n; }
  public Locale getLocale() { return locale; }
  public void setLocale(Locale l) { locale = l; }
  public PickListDescriptor getPickList() { return pickList; }
  public void setPickList(PickListDescriptor p) { pickList = p; }
  /** The formatter set, else the default of the column's data type (the value's text, parsed back as that type). */
  public VariantFormatter getFormatter() {
    return formatter != null ? formatter : new VariantFormatter() {
      public int getVariantType() { return dataType; }
      public String format(Variant value) { return value == null ? "" : value.getString(); }
      public void parse(String text, Variant value) throws InvalidFormatException {
        try {
          value.setVariant(dataType, Variant.convert(dataType, text));
        }
        catch (RuntimeException e) {
          throw new InvalidFormatException(e.getMessage());
        }
      }
    };
  }
  public void setFormatter(VariantFormatter f) { formatter = f; }
  public String getEditMask() { return editMask; }
  public void setEditMask(String m) { editMask = m; }
  public String getDisplayMask() { return displayMask; }
  public void setDisplayMask(String m) { displayMask = m; }
  public DataSet getDataSet() { return dataSet; }

  /** The text of a value of this column, through its formatter when it has one. */
  public String format(Variant v) {
    return formatter != null ? formatter.format(v) : v.getString();
  }

  public synchronized void addColumnChangeListener(ColumnChangeListener l) {
    if (changeListeners == null)
      changeListeners = new Vector<ColumnChangeListener>();
    changeListeners.add(l);
  }

  public synchronized void removeColumnChangeListener(ColumnChangeListener l) {
    if (changeListeners != null)
      changeListeners.remove(l);
  }

  /** Lets the listeners check a new value; an exception refuses it. */
  void validate(DataSet ds, Variant newValue) throws Exception {
    if (changeListeners != null)
      for (ColumnChangeListener l : new Vector<ColumnChangeListener>(changeListeners))
        l.validate(ds, this, newValue);
  }

  void changed(DataSet ds, Variant oldValue) throws Exception {
    if (changeListeners != null)
      for (ColumnChangeListener l : new Vector<ColumnChangeListener>(changeListeners))
        l.changed(ds, this, oldValue);
  }

  public Column cloneColumn() {
    try {
      Column c = (Column)super.clone();
      c.ordinal = -1;
      c.dataSet = null;
      c.changeListeners = null;
      return c;
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  public Object clone() {
    return cloneColumn();
  }

  public String toString() {
    return columnName;
  }
}
