/*
 * Text-only button that shows the caret's line:column position. Its preferred width is reserved
 * for a large position, while its minimum width fits the text it shows now.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.actions.UpdateAction;
import com.borland.primetime.util.Platform;

import java.awt.Dimension;
import java.awt.font.FontRenderContext;

import javax.swing.Action;

class LineColumnButton extends ActionButton {
  private final EditorStatusView owner;

  public Dimension getPreferredSize() {
    FontRenderContext frc = new FontRenderContext(null, false, false);
    // The width is sized for "99999:999" plus 32 pixels of padding, so the preferred width stays
    // the same as the caret moves. Linux adds 7 more pixels below.
    int width = (int)getFont().getStringBounds("99999:999", frc).getWidth() + 32;

    if (Platform.LINUX) {
      // extra width on Linux
      width += 7;
    }
    return new Dimension(width, EditorStatusView.getFilenameLabel(owner)
	    .getPreferredSize().height);
  }

  public Dimension getMinimumSize() {
    FontRenderContext frc = new FontRenderContext(null, false, false);
    // The minimum width measures the group's current short text instead, for example "1:1" at the
    // start, and adds no Linux padding.
    int width = (int)getFont().getStringBounds(((UpdateAction)EditorStatusView.
		    getLineColumnGroup(owner)).getShortText(), frc).getWidth() + 32;
    return new Dimension(width, EditorStatusView.getFilenameLabel(owner)
	    .getPreferredSize().height);
  }

  LineColumnButton(EditorStatusView view, Object source, Action action) {
    super(source, action);
    owner = view;
    setShowText(true);
    setShowIcon(false);
    setBorder(owner.border);
  }
}
