/*
 * Stand-in for the IDE framework's message: one line in a message-pane tab, with child lines.
 */
package com.borland.primetime.ide;

import java.awt.Font;
import javax.swing.tree.DefaultMutableTreeNode;

public class Message extends DefaultMutableTreeNode {
  private Font font;
  private boolean lazyFetchChildren;

  public Message(String text) {
    super(text);
  }

  public String getText() {
    return (String) getUserObject();
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public void setLazyFetchChildren(boolean lazy) {
    lazyFetchChildren = lazy;
  }

  public boolean isLazyFetchChildren() {
    return lazyFetchChildren;
  }
}
