/*
 * Stand-in for the IDE framework's editor view: plain lines, each run painted in the foreground
 * colour of its style.
 */
package com.borland.primetime.editor;

import java.awt.Color;
import java.awt.Graphics2D;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.Utilities;

public class EditorView extends PlainView {
  public EditorView(Element elem) {
    super(elem);
  }

  protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
    Document doc = getDocument();
    if (!(doc instanceof StyledDocument)) {
      return super.drawUnselectedText(g, x, y, p0, p1);
    }
    StyledDocument sd = (StyledDocument) doc;
    Segment s = new Segment();
    while (p0 < p1) {
      Element run = sd.getCharacterElement(p0);
      int end = Math.min(run.getEndOffset(), p1);
      Color c = (Color) run.getAttributes().getAttribute(StyleConstants.Foreground);
      g.setColor(c != null ? c : getContainer().getForeground());
      doc.getText(p0, end - p0, s);
      x = Utilities.drawTabbedText(s, x, y, g, this, p0);
      p0 = end;
    }
    return x;
  }
}
