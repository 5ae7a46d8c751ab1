/*
 * Runnable that only repaints the given frame when run; it does not dispose of it.
 */
package com.borland.dbtools.jdbcx.metadata;

import java.awt.Frame;

class FrameDisposer implements Runnable {
  Frame frame;

  public void run() {
    frame.repaint();
  }

  public FrameDisposer(Frame frame) {
    this.frame = frame;
  }
}
