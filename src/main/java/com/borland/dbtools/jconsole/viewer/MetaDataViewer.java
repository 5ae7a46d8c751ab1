/*
 * Displays a data source node as a structure tree next to a content area, where the content is one
 * panel at a time. Each select method asks the DataSourceModel for a DataSet and shows it in a
 * reused inspector, tabular or schedule panel, which is created the first time it is needed. When
 * the model returns null, the viewer falls back to the connection panel. Every select method needs
 * viewerPanel, so createViewerComponent must run before any of them.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.editor.LogBuffer;
import com.borland.dbtools.jconsole.model.DataSourceUiModel;
import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.MetaDataStructure;
import com.borland.dbtools.jconsole.panel.EditorPanel;
import com.borland.dbtools.jconsole.panel.InspectorPanel;
import com.borland.dbtools.jconsole.panel.SchedulePanel;
import com.borland.dbtools.jconsole.panel.TabularPanel;
import com.borland.dx.dataset.DataSet;
import com.borland.primetime.ide.Context;
import com.borland.primetime.viewer.AbstractNodeViewer;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class MetaDataViewer extends AbstractNodeViewer
{

    /**
     * Releasing only resets the inspector, tabular and schedule panels; the log editor panel and
     * its buffer are left unchanged.
     */
    public void releaseViewer()
    {
    	resetViewers();
    }

	public void resetViewers()
	{
		if(inspectorPanel != null)
			inspectorPanel.reset();
		if(tabularPanel != null)
			tabularPanel.reset();
		if(schedulePanel != null)
			schedulePanel.reset();
	}

    private void showInspectorPanel(DataSet rowset)
    {
        if(rowset == null)
        {
            selectConnectionPanel();
        } else
        {
            if(inspectorPanel == null)
                inspectorPanel = new InspectorPanel();
            // A reused inspector is reset before it receives the new data set, so nothing carries
            // over from the previous row.
            inspectorPanel.reset();
            // removeAll keeps exactly one panel in the center of the content area.
            viewerPanel.removeAll();
            viewerPanel.add(inspectorPanel, "Center");
            inspectorPanel.setDataSet(rowset);
            inspectorPanel.setEditable(true);
            // The panel is invalidated and validated so that the newly added inspector gets laid
            // out before the repaint.
            viewerPanel.invalidate();
            viewerPanel.validate();
            viewerPanel.repaint();
        }
    }

    private void showTabularPanel(DataSet rowset)
    {
        if(rowset == null)
        {
            selectConnectionPanel();
        } else
        {
            if(tabularPanel == null)
                tabularPanel = new TabularPanel();
            tabularPanel.setDataSet(rowset);
            viewerPanel.removeAll();
            viewerPanel.add(tabularPanel, "Center");
            viewerPanel.invalidate();
            viewerPanel.validate();
            viewerPanel.repaint();
        }
    }

    /**
     * The editor panel and its LogBuffer are built together on first use and reused after that. If
     * the buffer has no data yet, it shows its last buffer.
     */
    public void selectLogPanel()
    {
        if(editorPanel == null)
        {
            editorPanel = new EditorPanel(false, true);
            logBuffer = new LogBuffer(context.getBrowser(), dataSourceModel);
            logBuffer.setEditorPane(editorPanel.getEditor());
            logBuffer.setStatusView(editorPanel.getStatus());
            editorPanel.setBufferManager(logBuffer);
        }
        if(!logBuffer.hasData())
            logBuffer.showLastBuffer();
        viewerPanel.removeAll();
        viewerPanel.add(editorPanel, "Center");
        viewerPanel.repaint();
    }

    public void selectSchedulePanel(String id)
    {
        if(schedulePanel == null)
            schedulePanel = new SchedulePanel();
        // The schedule panel is created before the model is queried, so it exists even when the
        // lookup fails and the connection panel is shown.
        DataSet rowset = dataSourceModel.getMirrorSchedule(id);
        if(rowset == null)
        {
        	selectConnectionPanel();
        } else
        {
        	schedulePanel.setDataSet(rowset);
        	viewerPanel.removeAll();
        	viewerPanel.add(schedulePanel, "Center");
        	viewerPanel.invalidate();
        	viewerPanel.validate();
        	viewerPanel.repaint();
        }
    }

    public void selectMirrorPanel(String id)
    {
        showInspectorPanel(dataSourceModel.getMirrorRow(id));
        // The cast means the data source model must be a DataSourceUiModel; any other model type
        // throws ClassCastException here.
        inspectorPanel.setIdChangedListener((DataSourceUiModel)dataSourceModel);
    }

    public void selectMirrorStatusPanel()
    {
        showTabularPanel(dataSourceModel.getMirrorStatus());
    }

    public void selectDatabasePanel()
    {
        showInspectorPanel(dataSourceModel.getDatabaseSettings());
    }

    public void selectLocksPanel()
    {
        showTabularPanel(dataSourceModel.getLocks());
    }

    public void selectMirrorsPanel()
    {
        showTabularPanel(dataSourceModel.getMirrorView());
    }

    public void selectConnectionsPanel()
    {
        showTabularPanel(dataSourceModel.getConnections());
    }

    public void selectConnectionPanel()
    {
        DataSet rowset = dataSourceModel.getConnectionRow();
        if(rowset == null)
        {
            if(inspectorPanel == null)
                inspectorPanel = new InspectorPanel();
            inspectorPanel.reset();
            viewerPanel.removeAll();
            viewerPanel.add(inspectorPanel, "Center");
            viewerPanel.invalidate();
            viewerPanel.validate();
            viewerPanel.repaint();
        } else
            showInspectorPanel(rowset);
        inspectorPanel.setIdChangedListener((DataSourceUiModel)dataSourceModel);
    }

    public MetaDataStructure getMetaDataStructure()
    {
        return metaDataStructure;
    }

    public void viewerActivated(boolean activated)
    {
        // The structure reselects itself on every activation change, whatever the flag's value.
        if(metaDataStructure != null)
            metaDataStructure.reselect();
    }

    public JComponent createStructureComponent()
    {
        // The structure keeps a reference to this viewer, and getMetaDataStructure returns the
        // same instance.
        metaDataStructure = new MetaDataStructure(dataSourceModel,this);
        return new MetaDataStructureView(metaDataStructure);
    }

    public JComponent createViewerComponent()
    {
        viewerPanel = new JPanel(new BorderLayout());
        // The connection panel is the first view shown, and it can only be selected once
        // viewerPanel exists.
        selectConnectionPanel();
        return viewerPanel;
    }

    public String getViewerTitle()
    {
        // In the base table, ResTable index 11 is "MetaData".
        return Res.getString(11);
    }

    public MetaDataViewer(Context context)
    {
        super(context);
        // The cast needs the context node to be a DataSourceNode, which is the only kind of node
        // the factory accepts.
        dataSourceModel = ((DataSourceNode)context.getNode()).getModel();
    }

    private JPanel viewerPanel;
    private EditorPanel editorPanel;
    private InspectorPanel inspectorPanel;
    private TabularPanel tabularPanel;
    private SchedulePanel schedulePanel;
    private LogBuffer logBuffer;
    private MetaDataStructure metaDataStructure;
    private DataSourceModel dataSourceModel;
}
