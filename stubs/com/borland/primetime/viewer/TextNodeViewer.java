/*
 * Stand-in for the IDE framework's text viewer: an editor whose document comes from the editor kit
 * the node names (getEditorKitClass), else plain text.
 */
package com.borland.primetime.viewer;

import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Context;
import javax.swing.JComponent;
import javax.swing.text.EditorKit;

public class TextNodeViewer extends AbstractTextNodeViewer {
  public TextNodeViewer(Context context) {
    super(context);
  }

  public JComponent createViewerComponent() {
    editor = (EditorPane) EditorManager.createEditor(context);
    try {
      Class kitClass = (Class) context.getNode().getClass().getMethod("getEditorKitClass").invoke(context.getNode());
      editor.setEditorKit((EditorKit) kitClass.getDeclaredConstructor().newInstance());
    } catch (Exception e) {
      // a node without its own editor kit keeps the plain one
    }
    return new TextViewerComponent(new TextView(editor));
  }

  public String getViewerTitle() {
    return "Source";
  }
}
