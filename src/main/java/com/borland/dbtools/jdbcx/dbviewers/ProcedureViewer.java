/*
 * Scroll pane that shows a procedure's catalog, schema, name and remarks as label-and-value rows
 * through ProcedureViewerModel, with the columns sized to fit after each setProcedureInfo call.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ProcedureInfo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ProcedureViewer extends JScrollPane implements ViewerHints
{
  JTable table  = new JTable();

  /**
   * Component initialization
   * @throws Exception
   */
  private void initLayout() throws Exception
  {
    // The table header is left in place here, but ProcedureViewerModel gives every column an empty
    // title.
    this.getViewport().add(table, null);
    this.setMinimumSize(new Dimension(0, 0));
  }

    public String getTabText()
    {
        return Res.bundle.getString(26);
    }

  public void setProcedureInfo(ProcedureInfo procedure)
  {
    ProcedureViewerModel model = new ProcedureViewerModel(procedure);
    table.setModel(model);
    table.sizeColumnsToFit(-1);
  }

  /**
   * Constructor
   */
  public ProcedureViewer()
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
