/* Stand-in for the outside data-set library: listener of exceptions met in data-set operations. */
package com.borland.dx.dataset;

public interface ExceptionListener extends java.util.EventListener {
  void exception(ExceptionEvent event);
}
