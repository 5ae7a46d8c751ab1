/* Stand-in for the outside data-set library: the locate options. */
package com.borland.dx.dataset;

public interface Locate {
  int PARTIAL = 1;
  int FAST = 2;
  int CASE_INSENSITIVE = 4;
  int FIRST = 32;
  int LAST = 64;
  int NEXT = 128;
  int PRIOR = 256;
  int NEXT_FAST = NEXT | FAST;
  int PRIOR_FAST = PRIOR | FAST;
}
