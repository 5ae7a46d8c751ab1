/* Stand-in for the outside data-set library: the row status bits. */
package com.borland.dx.dataset;

public interface RowStatus {
  int LOADED = 2;
  int INSERTED = 4;
  int UPDATED = 8;
  int DELETED = 16;
  int PENDING_RESOLVED = 32;
}
