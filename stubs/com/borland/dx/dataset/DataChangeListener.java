/* Stand-in for the outside data-set library: listener of row changes; postRow comes before a post, dataChanged after a change. */
package com.borland.dx.dataset;

public interface DataChangeListener extends java.util.EventListener {
  void dataChanged(DataChangeEvent event);

  void postRow(DataChangeEvent event) throws Exception;
}
