/*
 * Provides the tree used by the metadata structure view. It turns off drag-and-drop and autoscroll
 * by overriding them with empty bodies, and it removes one keyboard binding each time the look and
 * feel is installed.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.ui.SearchTree;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

class MetaDataTree extends SearchTree
{
    public void enableDragDrop(boolean enableDragDrop)
    {
    }

    public void updateUI()
    {
        super.updateUI();
        // Removes the Ctrl+A binding
        KeyStroke keyStroke = KeyStroke.getKeyStroke(65, 2);
        // The binding is removed after super.updateUI, because reinstalling the UI can register
        // the default bindings again.
        unregisterKeyboardAction(keyStroke);
    }

    public void autoscroll(Point p)
    {
    }

    MetaDataTree(MetaDataStructureView structureview)
    {
    }
}
