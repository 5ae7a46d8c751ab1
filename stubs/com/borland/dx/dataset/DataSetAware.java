/* Stand-in for the outside data-set library: a component bound to a data set. */
package com.borland.dx.dataset;

public interface DataSetAware {
  void setDataSet(DataSet dataSet);
  DataSet getDataSet();
}
