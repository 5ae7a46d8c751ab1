/*
 * Stand-in for the IDE framework's buffer scanner: walks a '\0'-terminated character buffer (buf,
 * bp the position, ch the current character, stateFlags the state carried on) and gives comments
 * (checkComment), keywords (isKeyword, isExtendedKeyword), strings, numbers and identifiers.
 */
package com.borland.primetime.editor;

import java.util.ArrayList;
import java.util.List;

public abstract class SharedBufferScanner extends AbstractScanner {
  protected char[] buf;
  protected int bp;
  protected char ch;
  protected int stateFlags;

  protected boolean isKeyword(String word) {
    return false;
  }

  protected boolean isExtendedKeyword(String word) {
    return false;
  }

  /** A comment style when a comment starts at bp (bp then ends past it), else -1 with bp kept. */
  protected int checkComment(int state) {
    return -1;
  }

  public int[][] scan(String text) {
    buf = new char[text.length() + 1];
    text.getChars(0, text.length(), buf, 0);
    buf[text.length()] = '\0';
    bp = 0;
    ch = buf[0];
    stateFlags = 0;
    List tokens = new ArrayList();
    while (bp < text.length()) {
      int start = bp;
      int style = checkComment(stateFlags);
      if (style < 0) {
        bp = start;
        ch = buf[bp];
        style = scanToken();
      }
      if (bp == start) {
        ch = buf[++bp];
      }
      tokens.add(new int[] {start, bp, style});
    }
    return (int[][]) tokens.toArray(new int[0][]);
  }

  private int scanToken() {
    if (Character.isJavaIdentifierStart(ch)) {
      int start = bp;
      while (ch != '\0' && Character.isJavaIdentifierPart(ch)) {
        ch = buf[++bp];
      }
      String word = new String(buf, start, bp - start);
      return isKeyword(word) ? STYLE_KEYWORD : isExtendedKeyword(word) ? STYLE_EXTENDED_KEYWORD : STYLE_IDENTIFIER;
    }
    if (Character.isDigit(ch)) {
      while (ch != '\0' && (Character.isLetterOrDigit(ch) || ch == '.')) {
        ch = buf[++bp];
      }
      return STYLE_NUMBER;
    }
    if (ch == '\'' || ch == '"') {
      char quote = ch;
      ch = buf[++bp];
      while (ch != '\0' && ch != quote && ch != '\n') {
        ch = buf[++bp];
      }
      if (ch == quote) {
        ch = buf[++bp];
      }
      return STYLE_STRING;
    }
    ch = buf[++bp];
    return STYLE_PLAIN;
  }
}
