/* Stand-in for the outside data-set library: listener of cursor moves. */
package com.borland.dx.dataset;

public interface NavigationListener extends java.util.EventListener {
  void navigated(NavigationEvent event);
}
