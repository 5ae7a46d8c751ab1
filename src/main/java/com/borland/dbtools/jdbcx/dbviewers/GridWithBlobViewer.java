/*
 * Shows a data set in a JdbTable inside this scroll pane. Each time the selected column changes,
 * it hands the grid, its data set and that column's name to the BlobViewer given to the
 * constructor. The constructor stores the viewer before it wires the listeners, so the viewer is
 * in place before any column event arrives. setDataSet takes the column-model listener off while
 * data sets are swapped, so the swap itself sends nothing to the viewer.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.jdbcx.blobviewer.BlobViewer;
import com.borland.dx.dataset.DataSet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * A grid that passes its data set and the selected column to a Blob Viewer
 * whenever the column selection changes.
 */
public class GridWithBlobViewer extends TableScrollPane implements TableColumnModelListener
{
  // Fields:
    /**
     * the internal grid
     */
    JdbTable grid = new JdbTable();

    /**
     * the blob viewer to get the data
     */
    BlobViewer blobViewer = null;

    boolean ready = false;

    /**
     * Called when the user clicks the grid; does nothing.
     */
    void handleMouseClick(MouseEvent e)
    {
    }

    /**
     * set up listeners
     */
    private void addListeners()
    {
        // The mouse listener is registered on the scroll pane itself, and handleMouseClick does
        // nothing with the clicks it receives.
        this.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                handleMouseClick(e);
            }
        });

        this.getViewport().add(grid);
        grid.getColumnModel().addColumnModelListener(this);
    }

    /**
     * Inform the BlobViewer if the selection changes to reflect the correct blob field.
     */
    public void columnSelectionChanged(ListSelectionEvent e)
    {
        if (blobViewer != null)
        {
            int iCol = grid.getSelectedColumn();
            // The value -1 means no column is selected; in that case the viewer keeps whatever
            // grid and column it had before.
            if (iCol != -1)
            {
                String colName = grid.getColumnName(iCol);
                blobViewer.setGridDataAndCol(grid, grid.getDataSet(), colName);
            }
        }
    }

    // These listener methods are not used
    public void columnMarginChanged(ChangeEvent e)
    {
    }

    public void columnMoved(TableColumnModelEvent e)
    {
    }

    public void columnRemoved(TableColumnModelEvent e)
    {
    }

    public void columnAdded(TableColumnModelEvent e)
    {
    }

    /**
     * Accessor for the dataset, need to handle setting of it so that none of the listeners fire
     * that reference it.
     */
    public void setDataSet(DataSet dataSet)
    {
        grid.getColumnModel().removeColumnModelListener(this);
        // The column model is fetched again after this call, so the listener is added to whichever
        // model the grid holds once the new data set is in place.
        grid.setDataSet( dataSet );
        grid.getColumnModel().addColumnModelListener(this);
    }

    /**
     * Constructor.
     */
    public GridWithBlobViewer(BlobViewer blobViewer)
    {
        super();
        this.blobViewer = blobViewer;
        addListeners();
    }
}
