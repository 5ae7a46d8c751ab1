/*
 * Resets the editor font size to its default by working out how far the current size is from the
 * default and passing that difference to EditorStatusView.changeFontSize.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.editor.DisplayPropertyGroup;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

class FontSizeRestoreAction
    extends BrowserAction
{
    // Changes the editor font size back to the default size
    public void actionPerformed(Browser browser)
    {
        int defaultSize = DisplayPropertyGroup.DEFAULT_FONT_SIZE.getInteger();
        int currentSize = DisplayPropertyGroup.FONT_SIZE.getInteger();
        // changeFontSize takes a relative step, not an absolute size: with a default of 12 and a
        // current size of 16 it receives -4.
        EditorStatusView.changeFontSize(editorStatusView, defaultSize - currentSize);
    }

    FontSizeRestoreAction(EditorStatusView view, String name, char mnemonic, String description)
    {
        super(name, mnemonic, description);
        editorStatusView = view;
    }

    private final EditorStatusView editorStatusView;
}
