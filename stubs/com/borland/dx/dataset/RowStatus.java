/* Stand-in for the outside data-set library: the row status bits. */
package com.borland.dx.dataset;

public interface RowStatus {
  // the project's code loads rows with status 8 and takes bit 2 as "changed", bit 4 as "new"
  int LOADED = 8;
  int INSERTED = 4;
  int UPDATED = 2;
  int DELETED = 16;
  int PENDING_RESOLVED = 32;
}
