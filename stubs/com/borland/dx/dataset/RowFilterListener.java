/* Stand-in for the outside data-set library: listener that decides which rows a data set shows. */
package com.borland.dx.dataset;

public interface RowFilterListener extends java.util.EventListener {
  void filterRow(ReadRow row, RowFilterResponse response);
}
