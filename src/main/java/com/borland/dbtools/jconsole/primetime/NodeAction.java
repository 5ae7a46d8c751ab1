/*
 * Abstract browser action whose subclasses receive both the Browser and a Node in actionPerformed;
 * the constructor passes the label, mnemonic, short description and icon straight to
 * BrowserAction.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.node.Node;

import javax.swing.Icon;

public abstract class NodeAction extends BrowserAction {

  public abstract void actionPerformed(Browser b, Node node);

  public NodeAction(String text, char mnemonic,
                    String shortDescription, Icon icon) {
    super(text, mnemonic, shortDescription, icon);
  }
}
