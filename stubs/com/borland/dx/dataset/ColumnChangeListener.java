/* Stand-in for the outside data-set library's listener that checks and hears of a column's value changes. */
package com.borland.dx.dataset;

public interface ColumnChangeListener extends java.util.EventListener {
  void changed(DataSet dataSet, Column column, Variant value) throws DataSetException;

  void validate(DataSet dataSet, Column column, Variant value) throws Exception, DataSetException;
}
