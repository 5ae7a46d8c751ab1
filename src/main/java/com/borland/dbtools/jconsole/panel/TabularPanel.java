/*
 * Shows a data set in a read-only table under a navigation toolbar, and setDataSet binds both of
 * them to the same data set.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dx.dataset.DataSet;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

public class TabularPanel extends JPanel
{
  private JdbTable table = new JdbTable();
  private BorderLayout borderLayout = new BorderLayout();
  private JdbNavToolBarCustom navToolBar = new JdbNavToolBarCustom();

  /**
   * Configures the toolbar's alignment and button states before adding it. The scroll pane, though
   * declared below, is created by its field initializer before the constructor calls this method.
   */
  private void layoutComponents() throws Exception
  {
    this.setLayout(borderLayout);
    ((JdbNavToolBarConsole)navToolBar).setAlignment(0);
    ((JdbNavToolBarConsole)navToolBar).setButtonStateInsert(4);
    ((JdbNavToolBarConsole)navToolBar).setButtonStateDelete(1);
    ((JdbNavToolBarConsole)navToolBar).setButtonStatePost(4);
    ((JdbNavToolBarConsole)navToolBar).setButtonStateCancel(4);
    ((JdbNavToolBarConsole)navToolBar).setButtonStateDitto(4);
    ((JdbNavToolBarConsole)navToolBar).setButtonStateSave(4);
    // Cells cannot be edited in place, and no popup menu appears.
    table.setEditable(false);
    table.setPopupMenuEnabled(false);
    this.add(scrollPane, BorderLayout.CENTER);
    this.add(navToolBar, BorderLayout.NORTH);
    scrollPane.getViewport().add(table,  null);
  }

  private TableScrollPane scrollPane =
          new TableScrollPane();

  public void reset()
  {
    // Passing null unbinds both the table and the toolbar.
    setDataSet(null);
  }

  public void setDataSet(DataSet ds)
  {
    table.setDataSet(ds);
    ((JdbNavToolBarConsole)navToolBar).setDataSet(ds);
    // A HEADER_ROW event tells the table that its structure changed, so its columns and header are
    // rebuilt for the new data set.
    table.tableChanged(new TableModelEvent(table.getModel(), TableModelEvent.HEADER_ROW));
  }

  public TabularPanel()
  {
    try
    {
      layoutComponents();
    }
    catch (Exception e)
    {
      // A layout failure is only printed, and the panel is still constructed.
      e.printStackTrace();
    }
  }
}
