/*
 * Editable combo box listing driver class names from DatabaseRegistry, painting names whose class
 * cannot be loaded in red. The Driver list is static and shared by every combo box. The first box
 * builds it; later boxes reconcile it with the registry, then add all of its entries as their own
 * items.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class DriverComboBox extends JComboBox {
  static Vector drivers = null;

  private void loadDrivers() {
    String data[][] = DatabaseRegistry.getDriverSampleUrls();
    int len = data.length;

    if (drivers == null) {
      // first load; initializing from DatabaseRegistry
      drivers = new Vector();
      for (int i=0 ; i < len ; i++)
        drivers.addElement(new Driver(data[i][0]));
    }
    else {
      // driver list previously loaded. this is an element by
      // element comparison.

      int size = drivers.size();

      Vector removedElements = new Vector();

      // drop drivers that are no longer in DatabaseRegistry
      boolean found;
      // Walks backwards so that removing an element does not shift the indexes still to be
      // visited.
      for (int i=size-1 ; i >= 0 ; i--) {
        String driver = drivers.elementAt(i).toString();
        found = false;
        for (int j=0 ; j < len ; j++) {
          if (driver.equals(data[j][0])) {
            found = true;
            break;
          }
        }
        if (!found)
          drivers.removeElementAt(i);
      }

      // update drivers with elements from DatabaseRegistry that are
      // not yet represented in drivers
      int s;
      // Missing names are appended, and survivors keep their order. Example: cached [B, D] and
      // registry [A, B, C]; D is dropped, giving [B], then A and C are appended, giving [B, A, C].
      for (int i=0 ; i < len ; i++) {
        found = false;
        s = drivers.size();
        for (int j=0 ; j < s ; j++) {
          if (drivers.elementAt(j).toString().equals(data[i][0])) {
            found = true;
            break;
          }
        }
        if (!found)
          drivers.addElement(new Driver(data[i][0]));
      }
    }

    // Items go into this box only; each box gets its own item list built from the shared Driver
    // objects.
    for (int i=0 ; i < drivers.size() ; i++)
      this.addItem(drivers.elementAt(i));
  }

  void initUi() {
    setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value,
                                                    int index, boolean isSelected,
                                                    boolean cellHasFocus) {
        Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof DriverComboBox.Driver) {
          if (!((Driver)value).isAvailable())
            comp.setForeground(Color.red);// missing driver
        }
        return comp;
      }
    });
    setEditable(true);
    loadDrivers();
  }


  public DriverComboBox() {
    try {
      initUi();
    }
    catch(Exception exc) {
      exc.printStackTrace();
    }
  }

  class Driver {
    String url;
    boolean available;

    public boolean isAvailable() {
      return this.available;
    }

    public String toString() {
      return this.url;
    }

    /**
     * The name is tried with Class.forName once, at construction, which also runs the class's
     * static initializer. Availability is never rechecked, so a reused Driver keeps its first
     * result.
     */
    public Driver(String url) {
      this.url = url;
      try {
        Class.forName(url);
        available = true;
      }
      catch (ClassNotFoundException cnfe) {
        available = false;
      }
    }
  }
}
