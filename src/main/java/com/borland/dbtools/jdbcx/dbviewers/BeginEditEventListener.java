/*
 * Callback interface; DatabaseViewer2 calls editingBegan on every listener once for each change
 * event from its table model.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import java.util.EventListener;

// Receives notice when the user has modified
// something in a DatabaseViewer tab
public interface BeginEditEventListener extends EventListener {

    void editingBegan(BeginEditEvent e);
}
