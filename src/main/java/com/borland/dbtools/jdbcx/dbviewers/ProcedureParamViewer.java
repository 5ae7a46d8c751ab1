/*
 * Scroll pane that shows one procedure parameter as a headerless four-row, two-column table of
 * labels and values, built by ProcedureParamViewerModel.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.ProcedureParameterInfo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ProcedureParamViewer extends JScrollPane implements ViewerHints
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

  public void setProcedureParamInfo(ProcedureParameterInfo procParam)
  {
    ProcedureParamViewerModel model = new ProcedureParamViewerModel(procParam);
    // No column sizing follows setModel here, so the columns keep the table's default widths.
    table.setModel(model);
  }

  /**
   * Constructor
   */
  public ProcedureParamViewer()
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
