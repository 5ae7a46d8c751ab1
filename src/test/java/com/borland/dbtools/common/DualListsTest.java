package com.borland.dbtools.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListModel;
import org.junit.Test;

/** The dual lists move the chosen items across and tell their listeners. */
public class DualListsTest {
  @Test
  public void movesSelectedItemsAndBack() {
    DualLists lists = new DualLists();
    DefaultListModel available = new DefaultListModel();
    for (String s : new String[] {"ID", "NAME", "AGE"})
      available.addElement(s);
    lists.setAvailableModel(available);
    lists.setSelectedModel(new DefaultListModel());
    List<Object> moved = new ArrayList<Object>();
    lists.addDualListEventListener(e -> moved.add(e.getItem()));

    lists.getAvailableList().setSelectedIndices(new int[] {0, 2});
    lists.addPressed(null);
    assertEquals("[ID, AGE]", lists.getSelectedList().getModel().toString());
    assertEquals("[NAME]", available.toString());

    lists.getSelectedList().setSelectedIndex(1);
    lists.removePressed(null);
    assertEquals("[ID]", lists.getSelectedList().getModel().toString());
    assertEquals("[ID, AGE, AGE]", moved.toString());
  }

  @Test
  public void addWithNothingSelectedMovesNothing() {
    DualLists lists = new DualLists();
    DefaultListModel available = new DefaultListModel();
    available.addElement("ID");
    lists.setAvailableModel(available);
    lists.setSelectedModel(new DefaultListModel());
    lists.getAvailableList().clearSelection();
    lists.addPressed(null);
    assertEquals("[ID]", available.toString());
    assertEquals("[]", lists.getSelectedList().getModel().toString());
  }
}
