/*
 * A right-aligned strip that lays out buttons in an inner panel of equal-size cells with six-pixel
 * gaps. The single-argument add and the remove methods are redirected to that inner panel, while
 * the flow layout of the outer panel controls alignment.
 */
package com.borland.dbtools.common;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ButtonStrip extends JPanel {
    FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
    JPanel buttonPanel;
    public ButtonStrip() {
        this.setLayout(flowLayout);
        // One row with any number of columns, so all buttons share the widest button's width.
        buttonPanel = new JPanel(new GridLayout(1, 0, 6, 0));
        // Calls the superclass add because the overriding add would put the inner panel inside
        // itself.
        super.add(buttonPanel);
    }
    public ButtonStrip(int alignment) {
        this();
        this.setAlignment(alignment);
    }
    /**
     * Clears only the inner panel, so the strip can be filled again.
     */
    public void removeAll() {
        buttonPanel.removeAll();
    }
    public void remove(Component comp) {
        buttonPanel.remove(comp);
    }
    public void remove(int index) {
        buttonPanel.remove(index);
    }
    public void setOrientation(int orientation) {
        switch (orientation) {
            case SwingConstants.HORIZONTAL:
                buttonPanel.setLayout(new GridLayout(1, 0, 6, 0));
                break;
            case SwingConstants.VERTICAL:
                buttonPanel.setLayout(new GridLayout(0, 1, 0, 6));
                break;
            default:
                // An unknown orientation only prints a message and keeps the current layout.
                System.err.println("Invalid orientation: " + String.valueOf(orientation));
                break;
        }
    }
    public void setAlignment(int alignment) {
        flowLayout.setAlignment(alignment);
    }
    /**
     * Only this one-argument form is redirected; other add overloads still place the component on
     * the outer panel.
     */
    public Component add(Component comp) {
        return buttonPanel.add(comp);
    }
}
