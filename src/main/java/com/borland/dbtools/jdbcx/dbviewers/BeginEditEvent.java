/*
 * Event passed to BeginEditEventListener.editingBegan. DatabaseViewer2 uses its own anonymous
 * table-model listener as the source, not the viewer.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import java.util.EventObject;

// Notifies listeners that the user has modified something
// inside a DatabaseViewer tab
public class BeginEditEvent extends EventObject {

    BeginEditEvent(Object source) {
        super(source);
    }
}
