/* Stand-in for the outside data-set library's free-standing row with some or all columns of a data set. */
package com.borland.dx.dataset;

public class DataRow extends ReadWriteRow {
  private final Column[] columns;
  private final Object[] values;
  private final boolean[] assigned;

  public DataRow(DataSet dataSet) {
    this(dataSet, (String[])null);
  }

  public DataRow(DataSet dataSet, String columnName) {
    this(dataSet, new String[] {columnName});
  }

  public DataRow(DataSet dataSet, String[] columnNames) {
    this(columnsOf(dataSet, columnNames));
  }

  public DataRow(ReadRow row, String[] columnNames) {
    this(columnsOf(row, columnNames));
  }

  private DataRow(Column[] cols) {
    columns = cols;
    values = new Object[cols.length];
    assigned = new boolean[cols.length];
  }

  private static Column[] columnsOf(ReadRow row, String[] names) {
    Column[] src = row.getColumns();
    if (names == null) {
      Column[] cols = new Column[src.length];
      for (int i = 0; i < cols.length; i++)
        cols[i] = src[i];
      return cols;
    }
    Column[] cols = new Column[names.length];
    for (int i = 0; i < names.length; i++)
      cols[i] = row.getColumn(names[i]);
    return cols;
  }

  public Column[] getColumns() { return columns; }
  protected Object value(int ordinal) { return values[ordinal]; }
  protected boolean assignedNull(int ordinal) { return assigned[ordinal]; }

  protected void store(int ordinal, Object value, boolean assignedNull) {
    values[ordinal] = value;
    assigned[ordinal] = value != null || assignedNull;
  }

  /** True where a column of this row was set (locate compares those only). */
  boolean isSet(int ordinal) {
    return assigned[ordinal];
  }

  public Column hasColumn(String name) {
    for (int i = 0; i < columns.length; i++)
      if (columns[i].getColumnName().equalsIgnoreCase(name))
        return columns[i];
    return null;
  }
}
