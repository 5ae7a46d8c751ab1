/*
 * Panel that shows a database table's rows in a GridWithBlobViewer under a navigation tool bar.
 * setTable builds query text through SqlTree from the table's name, schema and catalog. It opens
 * the query as a QueryDataSet and attaches it to both the grid and the tool bar, after closing the
 * previous data set. The BlobViewer handed to the constructor goes to the grid, and on a table
 * change it is pointed at the new data set's first column while its frame is visible.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.jdbcx.blobviewer.BlobViewer;
import com.borland.dbtools.jdbcx.common.Preferences;
import com.borland.dbtools.jdbcx.common.SqlTableInfo;
import com.borland.dbtools.jdbcx.common.SqlTree;
import com.borland.dbtools.jdbcx.metadata.TableInfo;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * The TableData viewer. Shows the data of a table in a grid with a navigation tool bar.
 *
 */
public class TableDataViewer extends JPanel implements ViewerHints
{
  /**
   * The query dataset for the grid
   */
  QueryDataSet queryDataSet = null;

  /**
   * The Scroll pane to hold the table
   */
  TableScrollPane scrollPane = new TableScrollPane();

  /**
   * Our internal grid with blob viewer listening for the data
   */
  GridWithBlobViewer gridViewer = null;

  /**
   * The navigation tool bar
   */
  JdbNavToolBar navToolBar = new JdbNavToolBar();

  /**
   * The layout manager (grid bag layout)
   */
  GridBagLayout layout = new GridBagLayout();

  /**
   * The table currently shown; setTable compares the TableInfo it receives against this one by
   * reference.
   */
  TableInfo tableInfo = null;

  /**
   * Reused across setTable calls to build the query text.
   */
  SqlTree sqlTree = new SqlTree();

  BlobViewer blobViewer = null;

  Database database = null;

  /**
   * Initialize the UI
   */
  private void buildUi() throws Exception
  {
    gridViewer = new GridWithBlobViewer(blobViewer);
    navToolBar.setFloatable(false);
    this.setLayout(layout);
    // Row 0 holds the tool bar, which takes no vertical weight; row 1 holds the grid, which takes
    // all extra space in both directions.
    this.add(navToolBar, new GridBagConstraints(0, 0, 1, 1, 1, 0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 125, 0));
    this.add(gridViewer, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 227, 194));
    this.setMinimumSize(new Dimension(0, 0));
  }

    public String getTabText()
    {
        return Res.bundle.getString(12);
    }

  /**
   * Detaches the query data set from the grid and tool bar and closes it.
   */
  public void clearQueryDataSet()
  {
    // The data set is closed only if it is open; any error from close is ignored, and the field
    // still refers to the closed data set.
    gridViewer.setDataSet(null);
    tableInfo = null;
    gridViewer.setDataSet(null);
    navToolBar.setDataSet(null);
    if (queryDataSet != null && queryDataSet.isOpen())
    {
      try
      {
        queryDataSet.close();
      }
      catch (Exception ex)
      {}
    }
  }

  /**
   * set the table
   * @param tableInfo the table
   */
  public void setTable(TableInfo tableInfo, boolean bToolBarVisible)
  {
    // Make sure the cell editing gets stopped
    gridViewer.grid.editingStopped(new ChangeEvent(this));

    // Is there a change in table
    boolean bUpdateBlobViewer = false ;
    // This is a reference comparison, so passing the same TableInfo again only stops cell editing;
    // an equal but distinct object reloads the data.
    if (tableInfo != this.tableInfo)
    {
      navToolBar.setVisible(false);

      if (blobViewer != null)
      {
        bUpdateBlobViewer = blobViewer.getFrame().isVisible();
      }

      // Temporarily hide the grid to clear columns
      gridViewer.setVisible(false);
      // The old data set is closed before the field is replaced, so it is not left open once the
      // new one takes its place.
      clearQueryDataSet();
      this.tableInfo = tableInfo;

      queryDataSet = new QueryDataSet();
      Database curDB = this.tableInfo.getDatabaseInfo().getDatabase();
      sqlTree.setDatabase(curDB);
      SqlTableInfo sqlTableInfo = new SqlTableInfo(this.tableInfo.getTableName(), this.tableInfo.getSchema(),
          this.tableInfo.getCatalog(), null);
      sqlTree.makeSelectStar(sqlTableInfo);
      String curSQL = sqlTree.generateSql();
      this.tableInfo.getDatabaseInfo().getDatabase().setUseTransactions(Preferences.getUseTransactions());

      try
      {
        // The live-query flag and the load option are read from Preferences on every table switch,
        // so a changed setting takes effect on the next switch.
        queryDataSet.setMetaDataUpdate( Preferences.getLiveQuery() ? 31 : 0);
        queryDataSet.setQuery(new QueryDescriptor(this.tableInfo.getDatabaseInfo().getDatabase(), curSQL, null, true, Preferences.getLoadOption()));

        gridViewer.setDataSet(queryDataSet);
        gridViewer.setVisible(true);

        navToolBar.setDataSet (queryDataSet);
        navToolBar.setVisible(bToolBarVisible);

        // This points the blob viewer at column 0 of the new data set; an exception thrown before
        // setVisible(true) is reported and leaves both the grid and the tool bar hidden.
        if (bUpdateBlobViewer)
        {
          blobViewer.setGridDataAndCol(gridViewer.grid, queryDataSet, gridViewer.grid.getColumnName(0));
        }
      }
      catch (Exception ex)
      {
        DBExceptionHandler.handleException(null, this, ex, true);
      }
    }
  }

  /***
   * Constructor.
   */
  public TableDataViewer(BlobViewer blobViewer)
  {
    // This must be stored before buildUi, which hands the viewer to the GridWithBlobViewer it
    // creates.
    this.blobViewer = blobViewer;

    try
    {
      buildUi();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
