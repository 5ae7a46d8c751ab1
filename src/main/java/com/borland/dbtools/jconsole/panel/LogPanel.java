/*
 * Lays out a data-aware table inside a scroll pane, with a navigation toolbar above it. Nothing
 * here binds a dataset, so the table and toolbar stay empty until outside code gives them one.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class LogPanel extends JPanel {
  private JdbNavToolBar navToolBar;
  private JdbTable table;
  private BorderLayout layout;
  private TableScrollPane scrollPane = new TableScrollPane();

  /**
   * Needs the layout, table and toolbar to exist already, which the constructor ensures by
   * creating them first. All six editing buttons are given the same state value.
   */
  private void buildLayout() throws Exception {
    this.setLayout(layout);
    this.navToolBar.setButtonStateInsert(4);
    this.navToolBar.setButtonStateDelete(4);
    this.navToolBar.setButtonStatePost(4);
    this.navToolBar.setButtonStateCancel(4);
    this.navToolBar.setButtonStateDitto(4);
    this.navToolBar.setButtonStateSave(4);
    this.add(scrollPane, BorderLayout.CENTER);
    this.add(navToolBar, BorderLayout.NORTH);
    scrollPane.getViewport().add(table, null);
  }

  public LogPanel() {
    this.layout = new BorderLayout();
    this.table = new JdbTable();
    this.navToolBar = new JdbNavToolBar();
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
