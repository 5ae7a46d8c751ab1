/*
 * Button for the font-size action group, sized to the filename label's height and with a fixed
 * default action.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.actions.ActionButton;

import java.awt.Dimension;

import javax.swing.Action;

class FontSizeButton extends ActionButton {
  private final EditorStatusView owner;

  public Dimension getPreferredSize() {
    int width = super.getPreferredSize().width;
    return new Dimension(width, EditorStatusView.getFilenameLabel(owner)
	    .getPreferredSize().height);
  }

  FontSizeButton(EditorStatusView view, Object source, Action action) {
    super(source, action);
    owner = view;
    
    // Index 0 of FontSizeGroup is the increase action, because that group adds it first, so
    // clicking this button makes the font larger.
    EditorStatusView.getFontSizeGroup(owner).setDefaultAction(0);
    
    setBorder(owner.border);
    setToolTipText(Res.getString(2));
  }
}
