/* Stand-in for the outside data-set library: empty OpenListener to extend. */
package com.borland.dx.dataset;

public class OpenAdapter implements OpenListener {
  public void opening(DataSet dataSet) {}
  public void closing(DataSet dataSet) {}
}
