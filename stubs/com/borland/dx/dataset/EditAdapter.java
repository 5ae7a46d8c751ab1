/* Stand-in for the outside data-set library: empty EditListener to extend. */
package com.borland.dx.dataset;

import com.borland.jb.util.ErrorResponse;

public class EditAdapter implements EditListener {
  public void canceling(DataSet dataSet) throws Exception {}
  public void inserting(DataSet dataSet) throws Exception {}
  public void inserted(DataSet dataSet) {}
  public void modifying(DataSet dataSet) throws Exception {}
  public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception {}
  public void updated(DataSet dataSet) {}
  public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {}
  public void added(DataSet dataSet) {}
  public void deleting(DataSet dataSet) throws Exception {}
  public void deleted(DataSet dataSet) {}
  public void addError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response) {}
  public void updateError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response) {}
  public void deleteError(DataSet dataSet, DataSetException ex, ErrorResponse response) {}
  public void editError(DataSet dataSet, Column column, Variant value, DataSetException ex, ErrorResponse response) {}
}
