/*
 * Stand-in for the IDE framework's style map: the style of each scanner token kind, taken from a
 * style context.
 */
package com.borland.primetime.editor;

import javax.swing.text.Style;
import javax.swing.text.StyleContext;

public class BasicStyleMap {
  private static final String[] NAMES = {"plain", "identifier", "reserved_word", "string", "number", "comment", "reserved_word"};
  private final StyleContext context;

  public BasicStyleMap(StyleContext context) {
    this.context = context;
  }

  public Style getStyle(int tokenStyle) {
    String name = tokenStyle >= 0 && tokenStyle < NAMES.length ? NAMES[tokenStyle] : "plain";
    Style s = context.getStyle(name);
    return s != null ? s : context.getStyle(StyleContext.DEFAULT_STYLE);
  }
}
