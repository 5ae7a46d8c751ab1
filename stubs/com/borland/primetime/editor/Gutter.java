/*
 * Stand-in for the IDE framework's editor gutter: the line numbers beside an editor, following
 * its scrolling (it listens to the viewport).
 */
package com.borland.primetime.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

public class Gutter extends JComponent implements ChangeListener {
  private EditorPane editor;

  public Gutter() {
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (editor != null) {
          int offset = editor.viewToModel2D(new java.awt.Point(0, e.getY()));
          fireLineClicked(editor.getDocument().getDefaultRootElement().getElementIndex(offset), e);
        }
      }
    });
  }

  public void setEditor(EditorPane editor) {
    this.editor = editor;
    editor.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      public void insertUpdate(javax.swing.event.DocumentEvent e) {
        changed();
      }

      public void removeUpdate(javax.swing.event.DocumentEvent e) {
        changed();
      }

      public void changedUpdate(javax.swing.event.DocumentEvent e) {
      }
    });
  }

  private void changed() {
    fireLinesChanged();
    revalidate();
    repaint();
  }

  public EditorPane getEditor() {
    return editor;
  }

  public Color getBackgroundColor() {
    return new Color(240, 240, 240);
  }

  public Color getForegroundColor() {
    return Color.gray;
  }

  protected void fireLinesChanged() {
  }

  protected void fireLineClicked(int line, MouseEvent e) {
  }

  private boolean showNumbers() {
    return BooleanEditorOptionAction.isOptionSet("showLineNumbers");
  }

  public Dimension getPreferredSize() {
    if (editor == null || !showNumbers()) {
      return new Dimension(4, 0);
    }
    FontMetrics fm = getFontMetrics(getFont());
    int lines = editor.getDocument().getDefaultRootElement().getElementCount();
    return new Dimension(fm.stringWidth(String.valueOf(Math.max(lines, 99))) + 8, editor.getPreferredSize().height);
  }

  public void stateChanged(ChangeEvent e) {
    repaint();
  }

  protected void paintComponent(Graphics g) {
    Rectangle clip = g.getClipBounds();
    g.setColor(getBackgroundColor());
    g.fillRect(clip.x, clip.y, clip.width, clip.height);
    if (editor == null || !showNumbers()) {
      return;
    }
    g.setFont(getFont());
    g.setColor(getForegroundColor());
    FontMetrics fm = g.getFontMetrics();
    Element root = editor.getDocument().getDefaultRootElement();
    for (int i = 0; i < root.getElementCount(); i++) {
      try {
        Rectangle r = editor.modelToView2D(root.getElement(i).getStartOffset()).getBounds();
        if (r.y + r.height < clip.y || r.y > clip.y + clip.height) {
          continue;
        }
        String n = String.valueOf(i + 1);
        g.drawString(n, getWidth() - 4 - fm.stringWidth(n), r.y + fm.getAscent());
      } catch (BadLocationException | NullPointerException ex) {
        return;
      }
    }
  }
}
