/*
 * Stand-in for the IDE framework's browser settings: the current and the previous keymap.
 */
package com.borland.primetime.ide;

import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.properties.GlobalProperty;

public class BrowserPropertyGroup {
  public static final GlobalProperty PROP_KEYMAP = new GlobalProperty("browser", "keymap", "CUA");
  public static final GlobalProperty PRIOR_KEYMAP = new GlobalProperty("browser", "priorKeymap");

  /** Applies the PROP_KEYMAP setting to every browser window and tells the editors. */
  public static void updateKeymap() {
    Browser[] browsers = Browser.getBrowsers();
    for (int i = 0; i < browsers.length; i++) {
      browsers[i].installKeymap();
    }
    EditorManager.keymapChanged(KeymapManager.getCurrentKeymap());
  }
}
