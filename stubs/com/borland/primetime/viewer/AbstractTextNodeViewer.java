/*
 * Stand-in for the IDE framework's text viewer base: a viewer around an editor pane.
 */
package com.borland.primetime.viewer;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Context;

public abstract class AbstractTextNodeViewer extends AbstractNodeViewer {
  protected EditorPane editor;

  public AbstractTextNodeViewer(Context context) {
    super(context);
  }

  public EditorPane getEditor() {
    return editor;
  }
}
