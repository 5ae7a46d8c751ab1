/*
 * Stand-in for the IDE framework's bookmark actions; bookmarks do nothing here.
 */
package com.borland.primetime.ide.annotations;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

public class BookmarkActions {
  public static final BrowserAction ACTION_AddBookmark = new BrowserAction("Add Bookmark") {
    public void actionPerformed(Browser browser) {
    }
  };
  public static final BrowserAction ACTION_GoToBookmarkDialog = new BrowserAction("Go to Bookmark...") {
    public void actionPerformed(Browser browser) {
    }
  };
}
