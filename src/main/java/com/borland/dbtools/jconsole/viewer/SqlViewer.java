/*
 * Shows a data source as an SQL editor panel with no structure pane. createViewerComponent builds
 * the EditorPanel and an SQLBuffer and wires them together in both directions: the buffer drives
 * the panel's editor and status view, and the panel uses the buffer as its buffer manager. Both
 * fields stay null until that method runs, so the release, activation and getter methods cope with
 * a viewer that was never shown.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.editor.SQLBuffer;
import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.panel.EditorPanel;
import com.borland.primetime.editor.EditorAction;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Context;
import com.borland.primetime.viewer.AbstractNodeViewer;

import javax.swing.JComponent;

public class SqlViewer extends AbstractNodeViewer
    implements SqlViewerCommands
{

    public void releaseViewer()
    {
    	// Releasing does nothing if the viewer component was never created.
    	if(editorPanel != null)
    		editorPanel.release(context.getBrowser());
    }

    public JComponent createStructureComponent()
    {
        // Returning null means no structure pane is shown for this viewer.
        return null;
    }

    public void browserActivated()
    {
        if(editorPanel != null)
        {
            EditorPane editor = editorPanel.getEditor();
            if(editor != null)
            {
                // The editor is registered as the focused editor before it asks for focus, so
                // editor actions are aimed at this pane.
                EditorAction.setFocusedEditor(editor);
                ((JComponent)editor).requestFocus();
            }
        } 
    }

    public SQLBuffer getSqlBuffer()
    {
        return sqlBuffer;
    }

    public JComponent createViewerComponent()
    {
        editorPanel = new EditorPanel(true, true);
        sqlBuffer = new SQLBuffer(context.getBrowser(), dataSourceModel);
        sqlBuffer.setEditorPane(editorPanel.getEditor());
        sqlBuffer.setStatusView(editorPanel.getStatus());
        // The buffer is given its editor and status view before showBufferNumber and
        // setBufferManager run.
        sqlBuffer.showBufferNumber();
        editorPanel.setBufferManager(sqlBuffer);
        return editorPanel;
    }

    public String getViewerTitle()
    {
        return Res.getString(10);
    }
    
    public SqlViewer(Context context)
    {
        super(context);
        // The model is read once at construction, and the cast needs the node to be a
        // DataSourceNode.
        dataSourceModel = ((DataSourceNode)context.getNode()).getModel();
    }

    private SQLBuffer sqlBuffer;
    private EditorPanel editorPanel;
    private DataSourceModel dataSourceModel;
}
