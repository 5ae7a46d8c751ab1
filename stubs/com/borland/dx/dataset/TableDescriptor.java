/* Stand-in for the outside data-set library: a table (and its columns) that the store describes. */
package com.borland.dx.dataset;

public class TableDescriptor implements java.io.Serializable {
  public String table;

  public TableDescriptor() {}
  public TableDescriptor(String table) { this.table = table; }
}
