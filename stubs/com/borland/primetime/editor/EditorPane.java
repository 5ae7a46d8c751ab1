/*
 * Stand-in for the IDE framework's editor pane: a text pane over an EditorDocument in the shared
 * editor font, with undo, line navigation and the focused-editor tracking the editor actions use.
 */
package com.borland.primetime.editor;

import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;

public class EditorPane extends JTextPane implements PropertyChangeListener {
  private Action lastAction;

  public EditorPane() {
    setFont(EditorManager.getFont());
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        EditorAction.setFocusedEditor(EditorPane.this);
      }
    });
  }

  protected EditorKit createDefaultEditorKit() {
    return new TextEditorKit();
  }

  /** Lines are not wrapped: the pane is as wide as its longest line. */
  public boolean getScrollableTracksViewportWidth() {
    Container parent = getParent();
    return !(parent instanceof JViewport) || getUI().getPreferredSize(this).width <= parent.getWidth();
  }

  public EditorDocument getEditorDocument() {
    return (EditorDocument) getDocument();
  }

  public boolean canUndo() {
    return getEditorDocument().getUndoManager().canUndo();
  }

  public boolean canRedo() {
    return getEditorDocument().getUndoManager().canRedo();
  }

  public void undo() {
    if (canUndo()) {
      getEditorDocument().getUndoManager().undo();
    }
  }

  public void redo() {
    if (canRedo()) {
      getEditorDocument().getUndoManager().redo();
    }
  }

  /** The line (from 0) at the top of the visible area. */
  public int getTopLine() {
    Rectangle r = getVisibleRect();
    int offset = viewToModel2D(new Point(0, r.y));
    return getDocument().getDefaultRootElement().getElementIndex(Math.max(0, offset));
  }

  public void setTopLine(int line) {
    Element root = getDocument().getDefaultRootElement();
    line = Math.max(0, Math.min(line, root.getElementCount() - 1));
    try {
      Rectangle r = modelToView2D(root.getElement(line).getStartOffset()).getBounds();
      Rectangle visible = getVisibleRect();
      scrollRectToVisible(new Rectangle(visible.x, r.y, 1, visible.height));
    } catch (BadLocationException | NullPointerException e) {
      // not laid out yet
    }
  }

  public void scrollToBottom() {
    setCaretPosition(getDocument().getLength());
  }

  /** Selects count characters from the caret on. */
  public void selectCharacters(int count) {
    int dot = getCaretPosition();
    moveCaretPosition(Math.min(getDocument().getLength(), dot + count));
  }

  /** Puts the caret at a line and column, both from 1. */
  public void setCaretPosition(int line, int column) {
    Element root = getDocument().getDefaultRootElement();
    int index = Math.max(0, Math.min(line - 1, root.getElementCount() - 1));
    Element l = root.getElement(index);
    int offset = Math.min(l.getStartOffset() + Math.max(0, column - 1), l.getEndOffset() - 1);
    setCaretPosition(Math.max(0, Math.min(offset, getDocument().getLength())));
  }

  public void setLastAction(Action action) {
    lastAction = action;
  }

  public Action getLastAction() {
    return lastAction;
  }

  public void release() {
    EditorManager.removePropertyChangeListener(this);
    if (EditorAction.getFocusedEditor() == this) {
      EditorAction.setFocusedEditor(null);
    }
  }

  public void propertyChange(PropertyChangeEvent e) {
    if ("font".equals(e.getPropertyName())) {
      setFont((Font) e.getNewValue());
    }
  }
}
