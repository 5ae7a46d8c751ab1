/*
 * Contract for components that register and unregister BeginEditEventListener instances.
 */
package com.borland.dbtools.jdbcx.dbviewers;

public interface BeginEditEventFirer {

    void removeBeginEditEventListener(BeginEditEventListener l);

    void addBeginEditEventListener(BeginEditEventListener l);
}
