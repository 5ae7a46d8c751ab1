/* Stand-in for the outside data-set library: listener of a data set's opening and closing. */
package com.borland.dx.dataset;

public interface OpenListener extends java.util.EventListener {
  void opening(DataSet dataSet);
  void closing(DataSet dataSet);
}
