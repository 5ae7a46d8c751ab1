/*
 * Builds a two-list picker: items move between an "available" list and a "selected" list through
 * four buttons or by double-clicking. Both lists must use DefaultListModel, because moves cast to
 * it. Every move goes through moveSelected, which inserts after the target's current selection and
 * notifies each registered listener per item. Afterwards it restores a selection in both lists and
 * enables the buttons from those selections.
 */
package com.borland.dbtools.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DualLists extends JPanel {
  GridBagLayout mainLayout = new GridBagLayout();
  JLabel availableLabel;
  JLabel selectedLabel;
  JScrollPane availableScrollPane;
  JScrollPane selectedScrollPane;
  JList selectedList;
  JList availableList;
  JPanel buttonPanel;
  GridBagLayout buttonPanelLayout;
  JButton addButton;
  JButton addAllButton;
  JButton removeButton;
  JButton removeAllButton;
  /**
   * Registered DualListEventListener objects, notified in the order they were added.
   */
  Vector listeners;

  void selectedListClicked (MouseEvent e) {
    // The -1 check ignores double-clicks where locationToIndex finds no cell.
    if (e.getClickCount() == 2 && getSelectedList().locationToIndex(e.getPoint()) != -1) {
      moveSelected(getSelectedList(), getAvailableList());
    }
  }

  void availableListClicked(MouseEvent e) {
    if (e.getClickCount() == 2
        && getAvailableList().locationToIndex(e.getPoint()) != -1) {
      moveSelected(getAvailableList(), getSelectedList());
    }
  }

  void removeAllPressed (ActionEvent e) {
    moveAll(selectedList, availableList);
  }

  void removePressed(ActionEvent e) {
    moveSelected(selectedList, availableList);
  }

  void addAllPressed (ActionEvent e) {
    moveAll(availableList, selectedList);
  }

  void addPressed (ActionEvent e) {
    moveSelected(availableList, selectedList);
  }

  /**
   * Does nothing when from has no selection. Selected values and indices come back in ascending
   * index order.
   */
  void moveSelected (JList from, JList to) {
    Object[] selected = from.getSelectedValues();
    int [] indices = from.getSelectedIndices();
    int count = indices.length;
    if (count == 0) {
      return;
    }
    // This is the index of the item that followed the last selected one, once the selected items
    // are removed. For indices 1 and 4, 4 - 2 + 1 = 3, where the old item 5 now sits.
    int smallestIndex = indices[count - 1] - count + 1;
    for (int i = 0; i < count; ++i) {
      Object value = selected[i];
      int index = indices[i];
      ((DefaultListModel) from.getModel()).removeElement(value);
      // Inserts just after the target's current selection, or at 0 when it has none. Selecting
      // each inserted item keeps the moved items in their original order: with the selection at 1,
      // items A and B land at 2 and 3.
      int insertIndex = to.getSelectedIndex() + 1;
      ((DefaultListModel) to.getModel()).add(insertIndex, value);
      to.setSelectedIndex(insertIndex);
      fireItemMoved(from, to, value);
    }
    // re-select items moved
    if (count > 0) {
      int start = -1;
      for (int i = 0; i < to.getModel().getSize(); ++i) {
        // Finds the first moved item by identity, then selects the whole contiguous run of count
        // items starting there.
        if (selected[0] == to.getModel().getElementAt(i)) {
          start = i;
          break;
        }
      }
      // this test normally shouldn't be needed
      // it's a safety measure.
      if (start != -1) {
        to.setSelectionInterval(start, start + count - 1);
      }
    }
    // Leaves from with a selection at the gap the removal left, clamped to its last item.
    restoreSelection(from, smallestIndex);
    updateButtons();
  }

  /**
   * Requires from to be non-empty, since element 0 is read first.
   */
  void moveAll(JList from, JList to) {
    Object keyValue = from.getModel().getElementAt(0);
    // Each pass moves the single selected item. restoreSelection then reselects index 0
    // (smallestIndex works out to 0), so the loop drains the list one item at a time, in order.
    from.setSelectedIndex(0);
    while (from.getModel().getSize() > 0) {
      moveSelected(from, to);
    }
    int selectedIndex = -1;
    for (int i = 0; i < to.getModel().getSize(); ++i) {
      // Finally selects the item that was first in from, matched by identity.
      if (keyValue == to.getModel().getElementAt(i)) {
        selectedIndex = i;
        break;
      }
    }
    // this test should not be needed
    if (selectedIndex != -1) {
      to.setSelectedIndex(selectedIndex);
    }
  }

  void fireItemMoved(JList fromList, JList toList, Object item) {
    for (int i = 0; i < listeners.size(); ++i) {
      DualListEventListener lis = (DualListEventListener) listeners.elementAt(i);
      // Each listener receives its own event object.
      lis.dualListItemMoved(new DualListEvent(this, fromList, toList, item));
    }
  }

  /**
   * If the list is now empty, no selection is set.
   */
  void restoreSelection(JList list, int index) {
    int size = list.getModel().getSize();
    if (index < size) {
      list.setSelectedIndex(index);
    }
    else if (size > 0) {
      list.setSelectedIndex(size - 1);
    }
  }


  void updateButtons() {
    // The "all" buttons also depend on a selection in their list, not merely on the list having
    // items.
    boolean isSelected = availableList.getSelectedIndex() != -1;
    addButton.setEnabled(isSelected);
    addAllButton.setEnabled(isSelected);

    isSelected = selectedList.getSelectedIndex() != -1;
    removeButton.setEnabled(isSelected);
    removeAllButton.setEnabled(isSelected);
  }


  void buildUi() throws Exception {
    // DefaultListModel is required here, because moveSelected and moveAll cast to it.
    availableList.setModel(new DefaultListModel());
    availableList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {availableListClicked(e);}
    });
    selectedList.setModel(new DefaultListModel());
    selectedList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {selectedListClicked(e);}
    });
    availableLabel.setText(Res.bundle.getString(39));
    // The mnemonic is the first character of the resource string.
    availableLabel.setDisplayedMnemonic((Res.bundle.getString(22)).charAt(0));
    availableLabel.setLabelFor(availableList);
    this.setLayout(mainLayout);
    selectedLabel.setText(Res.bundle.getString(16));
    selectedLabel.setDisplayedMnemonic((Res.bundle.getString(61)).charAt(0));
    selectedLabel.setLabelFor(selectedList);
    buttonPanel.setLayout(buttonPanelLayout);
    addButton.setText(">");
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {addPressed(e);}
    });
    addAllButton.setText(">>");
    addAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {addAllPressed(e);}
    });
    removeButton.setText("<");
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {removePressed(e);}
    });
    removeAllButton.setText("<<");
    removeAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {removeAllPressed(e);}
    });
    this.add(availableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    this.add(selectedLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    this.add(availableScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 4, 4, 0), 0, 0));
    availableScrollPane.getViewport().add(availableList, null);
    this.add(selectedScrollPane, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 4, 4, 4), 0, 0));
    // Column 0 holds the available list, column 1 the button column, and column 2 the selected
    // list.
    this.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.25, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 4, 0, 4), 0, 0));
    buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(addAllButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    buttonPanel.add(removeButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    buttonPanel.add(removeAllButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));
    // The empty panel takes all spare vertical space, which keeps the buttons stacked at the top.
    buttonPanel.add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    selectedScrollPane.getViewport().add(selectedList, null);
  }

  public void setSelectedModel(DefaultListModel m) {
    getSelectedList().setModel(m);
    // Selecting the first item lets updateButtons enable the remove buttons right away.
    if (m.getSize() > 0) {
      getSelectedList().setSelectedIndex(0);
    }
    updateButtons();
  }

  public void setAvailableModel(DefaultListModel m) {
    getAvailableList().setModel(m);
    if (m.getSize() > 0) {
      getAvailableList().setSelectedIndex(0);
    }
    updateButtons();
  }

  public void removeDualListEventListener(DualListEventListener listener) {
    listeners.removeElement(listener);
  }

  public void addDualListEventListener(DualListEventListener listener) {
    listeners.addElement(listener);
  }

  public JList getSelectedList() {
    return selectedList;
  }

  public JList getAvailableList() {
    return availableList;
  }

  public JLabel getSelectedLabel() {
    return selectedLabel;
  }

  public JLabel getAvailableLabel() {
    return availableLabel;
  }

  /**
   * Every component must exist before buildUi runs. Any exception it throws is printed and the
   * panel is kept.
   */
  public DualLists() {
    availableLabel = new JLabel();
    selectedLabel = new JLabel();
    availableScrollPane = new JScrollPane();
    selectedScrollPane = new JScrollPane();
    selectedList = new JList();
    availableList = new JList();
    buttonPanel = new JPanel();
    buttonPanelLayout = new GridBagLayout();
    addButton = new JButton();
    addAllButton = new JButton();
    removeButton = new JButton();
    removeAllButton = new JButton();
    listeners = new Vector();
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
