/*
 * Scroll pane that lists a procedure's parameters, one row per parameter, in a table with a
 * visible header, through ProcParamGroupViewerModel.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ProcedureInfo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ProcParamGroupViewer extends JScrollPane implements ViewerHints
{
  JTable table  = new JTable();

  /**
   * Component initialization
   * @throws Exception
   */
  private void initLayout() throws Exception
  {
    // The table header goes into the column-header view, so the titles from the model's
    // getColumnName appear above the rows.
    this.setColumnHeaderView(table.getTableHeader());
    this.getViewport().add(table, null);
    this.setMinimumSize(new Dimension(0, 0));
  }

    public String getTabText()
    {
        return Res.bundle.getString(45);
    }

  public void setProcedureInfo(ProcedureInfo procedure)
  {
    ProcParamGroupViewerModel model = new ProcParamGroupViewerModel(procedure);
    table.setModel(model);
  }

  /**
   * Constructor
   */
  public ProcParamGroupViewer()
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
