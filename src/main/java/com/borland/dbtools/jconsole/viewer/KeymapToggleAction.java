/*
 * Switches the active keymap to the one named by this action's short text and keeps the previous
 * one as the prior keymap. It then updates the keymap status label and revalidates the status view
 * so the new name appears.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.ide.BrowserPropertyGroup;

class KeymapToggleAction extends BrowserAction
{

    // Remembers the previous keymap and switches to the one named by this action
    public void actionPerformed(Browser browser)
    {
        String current = BrowserPropertyGroup.PROP_KEYMAP.getValue();
        // The current keymap is saved before PROP_KEYMAP is overwritten; otherwise the prior
        // keymap would record the new value.
        BrowserPropertyGroup.PRIOR_KEYMAP.setValue(current);
        current = getShortText();
        BrowserPropertyGroup.PROP_KEYMAP.setValue(current);
        // Setting the property alone does not switch the keymap; updateKeymap applies it.
        BrowserPropertyGroup.updateKeymap();
        EditorStatusView.getKeymapGroup(KeymapGroup.getOwner(keymapStatusItem)).setShortText(current);
        // validate is needed because the label's new text can change its width.
        KeymapGroup.getOwner(keymapStatusItem).validate();
    }

    KeymapToggleAction(KeymapGroup group, String name)
    {
        super(name);
        keymapStatusItem = group;
    }

    private final KeymapGroup keymapStatusItem;

}
