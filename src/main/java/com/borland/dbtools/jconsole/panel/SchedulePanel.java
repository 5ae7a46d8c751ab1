/*
 * Shows schedule rows in a DataAwareTable backed by a ScheduleTableModel, with a navigation
 * toolbar above it. setDataSet binds the table and toolbar to the same dataset, and reset unbinds
 * both by passing null.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbswing.TableScrollPane;
import com.borland.dx.dataset.DataSet;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SchedulePanel extends JPanel{
  private JdbNavToolBarCustom navToolBar;
  private BorderLayout layout;
  private DataAwareTable table;
  private ScheduleTableModel tableModel;
  private TableScrollPane scrollPane = new TableScrollPane();

  /**
   * Needs the model, table and toolbar to exist already, which the constructor ensures; the
   * refresh and save buttons both get state value 4.
   */
  private void buildLayout() throws Exception {
    this.setLayout(layout);
    this.navToolBar.setAlignment(0);
    this.navToolBar.setButtonStateRefresh(4);
    this.navToolBar.setButtonStateSave(4);
    table.setModel(tableModel);
    this.add(scrollPane, BorderLayout.CENTER);
    this.add(navToolBar, BorderLayout.NORTH);
    scrollPane.getViewport().add(table, null);
  }

  public void reset(){
    this.setDataSet(null);
  }

  public void setDataSet(DataSet ds){
    table.setDataSet(ds);
    this.navToolBar.setDataSet(ds);
  }

  public SchedulePanel() {
    this.tableModel = new ScheduleTableModel();
    this.table = new DataAwareTable(tableModel);
    this.layout = new BorderLayout();
    this.navToolBar = new JdbNavToolBarCustom();
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
