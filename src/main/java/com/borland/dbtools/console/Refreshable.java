/*
 * A tree node object that reloads what it shows when it is selected.
 */
package com.borland.dbtools.console;

public interface Refreshable {
    void refresh();
}
