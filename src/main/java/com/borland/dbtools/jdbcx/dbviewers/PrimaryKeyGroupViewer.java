/*
 * Scroll pane that shows a PrimaryKeyGroup as one headerless cell holding the key's name;
 * setPrimaryKeyGroup swaps in a new PrimaryKeyGroupViewerModel each time it is called.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.PrimaryKeyGroup;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PrimaryKeyGroupViewer extends JScrollPane implements ViewerHints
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
        return Res.bundle.getString(45);
    }

  public void setPrimaryKeyGroup(PrimaryKeyGroup primaryKeyGroup)
  {
    PrimaryKeyGroupViewerModel model = new PrimaryKeyGroupViewerModel(primaryKeyGroup);
    table.setModel(model);
    table.sizeColumnsToFit(-1);
  }

  /**
   * Constructor
   */
  public PrimaryKeyGroupViewer()
  {
    // A failure in initLayout is only printed, and the viewer is still constructed, possibly
    // without its table in the viewport.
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
