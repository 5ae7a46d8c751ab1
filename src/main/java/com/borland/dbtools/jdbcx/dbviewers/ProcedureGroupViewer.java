/*
 * Scroll pane with a headed two-column table that lists the procedures of a ProcedureGroupInfo,
 * one per row; each setProcedureGroupInfo call replaces the model.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ProcedureGroupInfo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ProcedureGroupViewer extends JScrollPane implements ViewerHints
{
  JTable table  = new JTable();

  /**
   * Component initialization
   * @throws Exception
   */
  private void initLayout() throws Exception
  {
    // The titles shown in this header come from the model's getColumnName.
    this.setColumnHeaderView(table.getTableHeader());
    this.getViewport().add(table, null);
    this.setMinimumSize(new Dimension(0, 0));
  }

    public String getTabText()
    {
        return Res.bundle.getString(45);
    }

  public void setProcedureGroupInfo(ProcedureGroupInfo info)
  {
    ProcedureGroupViewerModel model = new ProcedureGroupViewerModel(info);
    // A new model resets the columns, and no column sizing follows, so the columns keep the
    // table's default widths.
    table.setModel(model);
  }

  /**
   * Constructor
   */
  public ProcedureGroupViewer()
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
