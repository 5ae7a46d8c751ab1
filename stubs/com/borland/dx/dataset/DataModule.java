/* Stand-in for the outside data-set library: a class that hands out data sets (marker). */
package com.borland.dx.dataset;

public interface DataModule {
}
