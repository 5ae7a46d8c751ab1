/* Stand-in for the outside data-set library: the event of a move of a data set's cursor. */
package com.borland.dx.dataset;

public class NavigationEvent extends java.util.EventObject {
  public NavigationEvent(Object source) { super(source); }
  public DataSet getDataSet() { return (DataSet)getSource(); }
}
