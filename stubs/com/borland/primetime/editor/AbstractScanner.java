/*
 * Stand-in for the IDE framework's scanner base: keyword map set-up.
 */
package com.borland.primetime.editor;

import java.util.HashMap;

public abstract class AbstractScanner implements Scanner {
  /** Puts each keyword in the map (upper-cased unless case sensitive); returns the longest length. */
  public static int initMap(HashMap map, String[] keywords, boolean caseSensitive) {
    int max = 0;
    for (int i = 0; i < keywords.length; i++) {
      String k = caseSensitive ? keywords[i] : keywords[i].toUpperCase();
      map.put(k, k);
      max = Math.max(max, k.length());
    }
    return max;
  }
}
