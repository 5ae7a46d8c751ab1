/*
 * Action group that lists one toggle action per registered keymap and marks the active one as its
 * default. On each update it rebuilds its children only if the registered names have changed, and
 * then finds the default by name.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.ide.BrowserPropertyGroup;
import com.borland.primetime.ide.KeymapManager;

import java.util.Arrays;

class KeymapGroup extends ActionGroup {
  private final EditorStatusView owner;
  private String[] keymapNames;
  
  	static EditorStatusView 
	    getOwner(KeymapGroup group) {
		return group.owner;
	}
	

  public void update(Object target) {
    super.update(target);
    String[] currentNames = KeymapManager.getRegisteredKeymapNames();
    // On the first call keymapNames is null, so Arrays.equals fails and the list is built.
    if (!Arrays.equals(currentNames, keymapNames)) {
      keymapNames = currentNames;
      this.removeAll();
      for (int i = 0; i < currentNames.length; i++) {
	this.add(new KeymapToggleAction(this,
		currentNames[i]));
      }
    }
    // If no name matches, -1 is kept, which leaves the group with no default.
    int newDefault = -1;
    // The prior-keymap property takes precedence. The current keymap property is read only when
    // the prior one is null, and if both are null nothing matches.
    String priorName = BrowserPropertyGroup.PRIOR_KEYMAP.getValue();
    if (priorName == null)
      priorName = BrowserPropertyGroup.PROP_KEYMAP.getValue();
    for (int i = 0, n = currentNames.length; i < n; i++) {
      if (currentNames[i].equals(priorName)) {
	newDefault = i;
	break;
      }
    }
    // The default is changed only when it differs, so repeated updates with the same keymap do not
    // reset it.
    if (newDefault != this.getDefaultAction()) {
      this.setDefaultAction(newDefault);
    }
  }

  
  KeymapGroup(EditorStatusView view, String name) {
    super(name);
    owner = view;
    this.
	setShortText(EditorManager.getKeymapName());
    this.setPopup(false);
  }
}
