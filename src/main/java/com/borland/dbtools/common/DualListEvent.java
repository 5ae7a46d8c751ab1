/*
 * Describes one item moved between DualLists' lists, recording the list it left, the list it
 * joined, and the panel as source.
 */
package com.borland.dbtools.common;

import java.util.EventObject;

import javax.swing.JList;

public class DualListEvent extends EventObject {
  private JList sourceList;
  private JList destList;
  private Object item;

  public Object getItem() {
    return item;
  }

  public JList getDestList() {
    return destList;
  }

  public JList getSourceList() {
    return sourceList;
  }

  public DualListEvent(Object source, JList fromList, JList toList, Object item) {
    super(source);
    sourceList = fromList;
    destList = toList;
    this.item = item;
  }
}
