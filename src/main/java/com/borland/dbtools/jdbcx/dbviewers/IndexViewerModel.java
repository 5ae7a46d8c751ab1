/*
 * Lays out one IndexInfo as a three-column grid of label, column name and sort direction. Row 0
 * holds the uniqueness flag and each later row holds one indexed column, so the row count is one
 * more than the number of indexed columns. Every cell is computed from indexInfo on each call;
 * nothing is cached.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.IndexInfo;

import javax.swing.table.AbstractTableModel;

/**
 * Store index information into a standard table model object of Swing.
 *
 */
public class IndexViewerModel extends AbstractTableModel
{
  /**
   * Our index info object
   */
  IndexInfo indexInfo;

  /**
   * Return the cell value based from the grid model.
   * Return the IndexInfo value based from the given row and column.
   * @param row The row of the table
   * @param column The column of the table
   * @return The corresponding string value of the specified row and column.
   */
    public Object getValueAt(int row, int column)
    {
        String colValue = null;

        // Example with two indexed columns: row 0 gives the label at Res index 7 ("Unique" in
        // ResTable) and Yes or No from index 14 or 16; row 1 gives the label at index 19 plus the
        // first column's name and direction; row 2 shows the second column.
        switch (row)
        {
            case 0:
                switch (column)
                {
                    case 0:
                        colValue = Res.bundle.getString(7);
                        break;

                    case 1:
                    {
                        if (indexInfo.getUnique())
                            colValue = Res.bundle.getString(14);
                        else
                            colValue = Res.bundle.getString(16);
                        break;
                    }
                }
                // Row 0 has no case for column 2, so that cell returns null and shows empty.
                break;

            case 1:

                switch (column)
                {
                    case 0:
                        colValue = Res.bundle.getString(19);
                        break;

                    case 1:
                        colValue = indexInfo.getIndexedColumns()[0].getField().getFieldName();
                        break;

                    case 2:
                        colValue = indexInfo.getIndexedColumns()[0].getDirectionString();
                        break;
                }
                break;

            // Rows from 2 on carry no label, so the indexed columns read as one block under the
            // row 1 label; row - 1 maps each row to its indexed column, so row 2 reads entry 1.
            default:

                switch (column)
                {
                    case 0:
                        break;

                    case 1:
                        colValue = indexInfo.getIndexedColumns()[row - 1].getField().getFieldName();
                        break;

                    case 2:
                        colValue = indexInfo.getIndexedColumns()[row - 1].getDirectionString();
                        break;
                }
                break;
        }

        return colValue;
    }

  /**
   * Return the column count for the index grid
   * @return The number of columns in the table
   */
  public int getColumnCount()
  {
    return 3;
  }

  /**
   * Return the row count for the index grid model
   * @return The number of rows in the model
   */
  public int getRowCount()
  {
    // Columns + First row
    return 1 + indexInfo.getIndexedColumns().length;
  }

  /**
   * Initialize the table model with a given index info object.
   * @param indexInfo The index info object being viewed.
   */
  public IndexViewerModel(IndexInfo indexInfo)
  {
    this.indexInfo = indexInfo;
  }
}
