/*
 * Scroll pane that shows one index in a headerless three-column table built by IndexViewerModel,
 * with the first column drawn by BoldCellRenderer.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.IndexInfo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class IndexViewer extends JScrollPane implements ViewerHints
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

  public void setIndexInfo(IndexInfo indexInfo)
  {
    IndexViewerModel model = new IndexViewerModel(indexInfo);
    table.setModel(model);
    // The renderer must be set after setModel, because a new model makes JTable rebuild its
    // columns and would drop a renderer set earlier.
    table.getColumnModel().getColumn(0).setCellRenderer(new BoldCellRenderer(table));
    table.sizeColumnsToFit(-1);
  }

  /**
   * Constructor
   */
  public IndexViewer()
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
