/* Stand-in for the outside data-set library: the answer of a row filter. */
package com.borland.dx.dataset;

public class RowFilterResponse {
  private boolean add = true;
  public void add() { add = true; }
  public void ignore() { add = false; }
  public boolean isAdd() { return add; }
}
