/*
 * Shows a data source node in the IDE's standard text viewer and attaches an SQLBuffer to that
 * viewer's focused editor. The sqlBuffer field stays null until createViewerComponent has run, so
 * getSqlBuffer returns null before then.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.editor.SQLBuffer;
import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.primetime.ide.Context;
import com.borland.primetime.viewer.TextNodeViewer;
import com.borland.primetime.viewer.TextViewerComponent;

import javax.swing.JComponent;

public class SqlFileViewer extends TextNodeViewer
    implements SqlViewerCommands
{

    public SQLBuffer getSqlBuffer()
    {
        return sqlBuffer;
    }

    public JComponent createViewerComponent()
    {
        // The superclass builds the text component first, because the buffer needs its focused
        // editor.
        TextViewerComponent view = (TextViewerComponent)super.createViewerComponent();
        DataSourceModel model = ((DataSourceNode)context.getNode()).getModel();
        sqlBuffer = new SQLBuffer(context.getBrowser(), model);
        sqlBuffer.setEditorPane(view.getFocusedView().getEditor());
        return view;
    }

    public String getViewerDescription()
    {
        // Resolves to "SQL commands" in the base table.
        return Res.getString(1);
    }

    public String getViewerTitle()
    {
        // Resolves to "SQL", the same title SqlViewer uses.
        return Res.getString(10);
    }

    public SqlFileViewer(Context context)
    {
        super(context);
    }

    private SQLBuffer sqlBuffer;
}
