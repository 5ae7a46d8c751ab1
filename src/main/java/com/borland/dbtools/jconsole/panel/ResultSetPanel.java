/*
 * Shows a query's result set in a table with a navigation toolbar, as a custom "Data" tab in the
 * browser's message pane. queryExecuted binds a result and brings the tab forward. A null result,
 * or a call to unbind, clears both bindings and removes the tab. setBrowser must be called before
 * either, since both use the browser.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dx.dataset.DataSet;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.MessageCategory;
import com.borland.primetime.util.VetoException;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

public class ResultSetPanel extends JPanel {
  private static final MessageCategory category = new MessageCategory(Res.getString(63));

  private JdbNavToolBarCustom navToolBar;
  private JdbTable table;
  private TableScrollPane scrollPane;
  private BorderLayout layout = new BorderLayout();
  private Browser browser;

  private void buildLayout() throws Exception {
    this.setLayout(layout);
    this.navToolBar.setAlignment(0);
    this.add(scrollPane, BorderLayout.CENTER);
    this.add(navToolBar, BorderLayout.NORTH);
    scrollPane.getViewport().add(table, null);
  }

  public ResultSetPanel() {
    this.scrollPane = new TableScrollPane();
    this.table = new JdbTable();
    this.navToolBar = new JdbNavToolBarCustom();
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void unbind() {
    table.setDataSet(null);
    navToolBar.setDataSet(null);
    try {
      // A veto from the message view is ignored, so unbinding always finishes.
      browser.getMessageView().removeTab(category);
    } catch (VetoException ve) {
    }
  }

  public final void queryExecuted(DataSet rslt) {
    if (rslt == null) {
      unbind();
    }
    else {
      table.setDataSet(rslt);
      navToolBar.setDataSet(rslt);
      // A TableModelEvent for row -1, Swing's HEADER_ROW, signals a structure change, so the table
      // refreshes its columns and rows for the new result.
      table.tableChanged(new TableModelEvent(table.getModel(), -1));
      browser.getMessageView().addCustomTab(category, this);
      browser.getMessageView().setActiveTab(category);
      browser.setMessagePaneVisible(true);
    }
  }

  public void setBrowser(Browser browser){
    this.browser = browser;
  }
}
