/*
 * While rows of a result set load into a LoadTargetDataSet, overwrites the named columns of each
 * row with the parent row's values, so the rows carry their parent's keys (such as the object
 * type) that the result set lacks.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

class RowValueLoadListener {
  private final ReadRow parentRow;
  private final String[] columns;

  RowValueLoadListener(ReadRow parentRow, String[] columns) {
    this.parentRow = parentRow;
    this.columns = columns;
  }

  void rowLoading(LoadTargetDataSet dataSet, Object[] values) {
    if (columns == null || parentRow == null)
      return;
    for (int i = 0; i < columns.length; i++) {
      Column column = dataSet.hasColumn(columns[i]);
      if (column != null && parentRow.hasColumn(columns[i]) != null)
        values[column.getOrdinal()] = parentRow.isNull(columns[i]) ? null :
            Variant.convert(column.getDataType(), parentRow.getString(columns[i]));
    }
  }
}
