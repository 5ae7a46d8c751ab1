/* Stand-in for the outside data-set library: a row of query parameters. */
package com.borland.dx.dataset;

public class ParameterRow extends ReadWriteRow {
  private final java.util.List<Column> columns = new java.util.ArrayList<Column>();
  private final java.util.List<Object> values = new java.util.ArrayList<Object>();

  public void addColumn(Column c) {
    c.ordinal = columns.size();
    columns.add(c);
    values.add(null);
  }
  public Column[] getColumns() { return columns.toArray(new Column[columns.size()]); }
  protected Object value(int ordinal) { return values.get(ordinal); }
  protected void store(int ordinal, Object value, boolean assignedNull) { values.set(ordinal, value); }
}
