/* Stand-in for the outside data-set library: the event of a finished load of a data set's rows. */
package com.borland.dx.dataset;

public class LoadEvent extends java.util.EventObject {
  public static final int LOAD_FINISHED = 1;
  public static final int LOAD_CANCELED = 2;
  private final int id;

  public LoadEvent(Object source, int id) {
    super(source);
    this.id = id;
  }
  public int getID() { return id; }
}
