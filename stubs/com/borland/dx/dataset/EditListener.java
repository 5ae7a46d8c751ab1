/* Stand-in for the outside data-set library: listener of edits: each -ing method may refuse by throwing, each -ed method hears the result. */
package com.borland.dx.dataset;

import com.borland.jb.util.ErrorResponse;

public interface EditListener extends java.util.EventListener {
  void canceling(DataSet dataSet) throws Exception;
  void inserting(DataSet dataSet) throws Exception;
  void inserted(DataSet dataSet);
  void modifying(DataSet dataSet) throws Exception;
  void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception;
  void updated(DataSet dataSet);
  void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception;
  void added(DataSet dataSet);
  void deleting(DataSet dataSet) throws Exception;
  void deleted(DataSet dataSet);
  void addError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response);
  void updateError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response);
  void deleteError(DataSet dataSet, DataSetException ex, ErrorResponse response);
  void editError(DataSet dataSet, Column column, Variant value, DataSetException ex, ErrorResponse response);
}
