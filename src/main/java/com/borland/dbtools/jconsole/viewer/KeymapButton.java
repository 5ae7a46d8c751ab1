/*
 * Text-only status-bar button that shows the current keymap name. Its width is computed from that
 * text, and its height follows the filename label.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.actions.ActionButton;
import com.borland.primetime.actions.UpdateAction;
import com.borland.primetime.util.Platform;

import java.awt.Dimension;
import java.awt.font.FontRenderContext;

import javax.swing.Action;

class KeymapButton extends ActionButton {
  private final EditorStatusView owner;

  public Dimension getPreferredSize() {
    // Measures with no transform, no antialiasing and no fractional metrics, so the width depends
    // only on the font and the string.
    FontRenderContext frc = new FontRenderContext(null, false, false);
    String keymapName = ((UpdateAction)EditorStatusView.
		    getKeymapGroup(owner)).getShortText();
    // The width is the keymap text width plus 32 pixels of padding. For example, 60-pixel text
    // gives 92, or 99 on Linux.
    int width = (int)getFont().getStringBounds(keymapName, frc).getWidth() + 32;

    if (Platform.LINUX) {
      // extra width on Linux
      width += 7;
    }
    return new Dimension(width, EditorStatusView.getFilenameLabel(owner)
	    .getPreferredSize().height);
  }

  /**
   * The button shows only text, so the keymap name replaces any icon.
   */
  KeymapButton(EditorStatusView view, Object source, Action action) {
    super(source, action);
    owner = view;
    setShowText(true);
    setShowIcon(false);
    setBorder(owner.border);
    setToolTipText(Res.getString(13));
  }
}
