/*
 * Button for the next-buffer action. It has the status bar's border, a tooltip from the NextBuffer
 * delegate, and the filename label's height.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.primetime.actions.ActionButton;

import java.awt.Dimension;

import javax.swing.Action;

class NextBufferButton extends ActionButton {
  private final EditorStatusView owner;

  /**
   * Keeps the width from ActionButton but takes the filename label's height, so this button
   * matches the label's height.
   */
  public Dimension getPreferredSize() {
    int width = super.getPreferredSize().width;
    return new Dimension(width, EditorStatusView.getFilenameLabel(owner)
	    .getPreferredSize().height);
  }

  NextBufferButton(EditorStatusView view, Object source, Action action) {
    super(source, action);
    owner = view;
    setBorder(owner.border);
    setToolTipText(ConsoleActions.DELEGATE_NextBuffer.
		   getLongText());
  }
}
