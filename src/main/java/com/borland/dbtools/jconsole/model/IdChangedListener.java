/*
 * Declares callbacks for a changed identifier in a data set row, for a refused edit on a read-only
 * connection, and for an error.
 */
package com.borland.dbtools.jconsole.model;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

/** This interface notifies when the identifier data changed;
 */
public interface IdChangedListener {
    public boolean idChanged(DataSet dataSet,int rowNum, Variant id);
    public void cannotEditReadOnlyConnection();
    public void error(String message,Exception e);
}
