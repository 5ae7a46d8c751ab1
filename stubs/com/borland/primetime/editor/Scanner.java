/*
 * Stand-in for the IDE framework's syntax scanner: cuts a text into styled tokens.
 */
package com.borland.primetime.editor;

public interface Scanner {
  int STYLE_PLAIN = 0;
  int STYLE_IDENTIFIER = 1;
  int STYLE_KEYWORD = 2;
  int STYLE_STRING = 3;
  int STYLE_NUMBER = 4;
  int STYLE_COMMENT = 5;
  int STYLE_EXTENDED_KEYWORD = 6;

  /** Tokens of the text as triples {start, end, style}. */
  int[][] scan(String text);
}
