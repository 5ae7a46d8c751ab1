/*
 * Stand-in for the IDE framework's keymap registry: named Swing keymaps built from key-to-action
 * bindings. The current one (the PROP_KEYMAP setting, else the first registered) binds the keys of
 * each browser window.
 */
package com.borland.primetime.ide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class KeymapManager {
  private static final Map keymaps = new LinkedHashMap();
  private static final List listed = new ArrayList();

  /** One key bound to one action. */
  public static class KeyActionBinding {
    private final KeyStroke keyStroke;
    private final Action action;

    public KeyActionBinding(KeyStroke keyStroke, Action action) {
      this.keyStroke = keyStroke;
      this.action = action;
    }

    public KeyStroke getKeyStroke() {
      return keyStroke;
    }

    public Action getAction() {
      return action;
    }
  }

  public static Keymap createKeymap(String name, KeyActionBinding[] bindings) {
    return createSubKeymap(name, null, bindings);
  }

  public static Keymap createSubKeymap(String name, Keymap parent, KeyActionBinding[] bindings) {
    Keymap keymap = JTextComponent.addKeymap(null, parent);
    Keymap named = new NamedKeymap(name, keymap);
    for (int i = 0; i < bindings.length; i++) {
      if (bindings[i].getAction() != null) {
        named.addActionForKeyStroke(bindings[i].getKeyStroke(), bindings[i].getAction());
      }
    }
    return named;
  }

  public static void registerKeymap(Keymap keymap) {
    registerKeymap(keymap, true);
  }

  /** listed false keeps the keymap out of the names offered to the user. */
  public static void registerKeymap(Keymap keymap, boolean listed) {
    keymaps.put(keymap.getName(), keymap);
    if (listed && !KeymapManager.listed.contains(keymap.getName())) {
      KeymapManager.listed.add(keymap.getName());
    }
  }

  public static String[] getRegisteredKeymapNames() {
    return (String[]) listed.toArray(new String[0]);
  }

  public static Keymap getKeymap(String name) {
    return (Keymap) keymaps.get(name);
  }

  public static Keymap getCurrentKeymap() {
    Keymap k = getKeymap(BrowserPropertyGroup.PROP_KEYMAP.getValue());
    if (k == null && !listed.isEmpty()) {
      k = getKeymap((String) listed.get(0));
    }
    return k;
  }

  public static KeyActionBinding[] getCurrentBindings() {
    Keymap k = getCurrentKeymap();
    List list = new ArrayList();
    if (k != null) {
      KeyStroke[] keys = k.getBoundKeyStrokes();
      for (int i = 0; i < keys.length; i++) {
        list.add(new KeyActionBinding(keys[i], k.getAction(keys[i])));
      }
    }
    return (KeyActionBinding[]) list.toArray(new KeyActionBinding[0]);
  }

  /** A Swing keymap with the given name (JTextComponent's keymaps of a null name are unnamed). */
  private static class NamedKeymap implements Keymap {
    private final String name;
    private final Keymap map;

    NamedKeymap(String name, Keymap map) {
      this.name = name;
      this.map = map;
    }

    public String getName() {
      return name;
    }

    public Action getDefaultAction() {
      return map.getDefaultAction();
    }

    public void setDefaultAction(Action a) {
      map.setDefaultAction(a);
    }

    public Action getAction(KeyStroke key) {
      return map.getAction(key);
    }

    public KeyStroke[] getBoundKeyStrokes() {
      return map.getBoundKeyStrokes();
    }

    public Action[] getBoundActions() {
      return map.getBoundActions();
    }

    public KeyStroke[] getKeyStrokesForAction(Action a) {
      return map.getKeyStrokesForAction(a);
    }

    public boolean isLocallyDefined(KeyStroke key) {
      return map.isLocallyDefined(key);
    }

    public void addActionForKeyStroke(KeyStroke key, Action a) {
      map.addActionForKeyStroke(key, a);
    }

    public void removeKeyStrokeBinding(KeyStroke key) {
      map.removeKeyStrokeBinding(key);
    }

    public void removeBindings() {
      map.removeBindings();
    }

    public Keymap getResolveParent() {
      return map.getResolveParent();
    }

    public void setResolveParent(Keymap parent) {
      map.setResolveParent(parent);
    }
  }
}
