/* Stand-in for the outside data-set library: the event of a change of a data set's rows (id says which kind, row where). */
package com.borland.dx.dataset;

public class DataChangeEvent extends java.util.EventObject {
  public static final int DATA_CHANGED = 1;
  public static final int ROW_ADDED = 2;
  public static final int ROW_DELETED = 3;
  public static final int ROW_CHANGED = 4;
  public static final int POST_ROW = 5;
  private final int id;
  private final int row;

  public DataChangeEvent(Object source, int id) { this(source, id, -1); }
  public DataChangeEvent(Object source, int id, int row) {
    super(source);
    this.id = id;
    this.row = row;
  }
  public int getID() { return id; }
  public int getRowAffected() { return row; }
  public boolean multiRowChange() { return id == DATA_CHANGED; }
  public DataSet getDataSet() { return (DataSet)getSource(); }
}
