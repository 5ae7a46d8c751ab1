/*
 * BrowserAction subclass that MetaDataStructure creates as the action returned for the browser's
 * context-menu delegate.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

class ContextMenuAction extends BrowserAction {

	public void actionPerformed(Browser browser) {
	}

	ContextMenuAction(MetaDataStructure metadatastructure) {
	}
}
