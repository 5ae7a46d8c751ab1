/*
 * Scroll pane that lists index names, one per row, in a headerless table; setIndexes builds a
 * fresh IndexGroupViewerModel for each array and replaces the table's model with it.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.IndexInfo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class IndexGroupViewer extends JScrollPane implements ViewerHints
{
  JTable table  = new JTable();

  /**
   * Component initialization
   * @throws Exception
   */
  private void initLayout() throws Exception
  {
    this.getViewport().add(table, null);
    this.setMinimumSize(new Dimension(0, 0));
    table.setTableHeader(null);
  }

    public String getTabText()
    {
        return Res.bundle.getString(26);
    }

  public void setIndexes(IndexInfo[] indexes)
  {
    IndexGroupViewerModel model = new IndexGroupViewerModel(indexes);
    table.setModel(model);
    // The value -1 names no single column, so all columns are resized to share the table width.
    table.sizeColumnsToFit(-1);
  }

  /**
   * Constructor
   */
  public IndexGroupViewer()
  {
    try
    {
      initLayout();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
