/*
 * Lets callers reach the SQLBuffer of either SQL viewer without knowing which kind of viewer it
 * is.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.dbtools.jconsole.editor.SQLBuffer;

public interface SqlViewerCommands
{

    public abstract SQLBuffer getSqlBuffer();
}
