/* Stand-in for the outside data-set library: listener asked questions by long operations. */
package com.borland.dx.dataset;

public interface ResponseListener extends java.util.EventListener {
  void response(ResponseEvent event);
}
