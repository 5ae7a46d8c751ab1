package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.editor.GotoLineDialog;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

import javax.swing.SwingUtilities;

class GotoLineAction extends BrowserAction
{

    public void actionPerformed(Browser browser)
    {
        // The dialog is opened later on the event thread, so it is built after the current event
        // has finished being handled.
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                // The editor pane is reached through two static accessors: the line number item
                // gives its status view, and the status view gives its editor pane.
                GotoLineDialog dlg = new GotoLineDialog(EditorStatusView.getEditorPane(LineColumnGroup.getOwner(gotoLineAction.lineNumberStatusItem)));
                dlg.setVisible(true);
            }
            
            private final GotoLineAction gotoLineAction;

            
            {
            	// The instance initializer stores the outer action so that run can read its line
            	// number item.
            	gotoLineAction = GotoLineAction.this;
            }
        });
    }

    GotoLineAction(LineColumnGroup group, String name)
    {
        super(name);
        lineNumberStatusItem = group;
    }

    private final LineColumnGroup lineNumberStatusItem;

}
