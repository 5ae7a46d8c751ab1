/* Stand-in for the store engine's design-time helper; the H2 store commits every change at once. */
package com.borland.datastore;

public class DesignerHelp {
  public static void setCommitOnDemand(DataStore store, boolean onDemand) {
  }
}
