/* Stand-in for the outside data-set library: the locate options. */
package com.borland.dx.dataset;

public interface Locate {
  int CASE_INSENSITIVE = 1;
  int PARTIAL = 2;
  int FIRST = 32;
  int LAST = 64;
  int NEXT = 128;
  int PRIOR = 256;
  int FAST = 512;
  int NEXT_FAST = NEXT | FAST;
  int PRIOR_FAST = PRIOR | FAST;
}
