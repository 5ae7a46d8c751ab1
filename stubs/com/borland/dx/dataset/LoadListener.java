/* Stand-in for the outside data-set library: listener of finished loads. */
package com.borland.dx.dataset;

public interface LoadListener extends java.util.EventListener {
  void dataLoaded(LoadEvent event);
}
