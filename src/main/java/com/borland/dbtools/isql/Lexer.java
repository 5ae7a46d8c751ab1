/*
 * Splits the text of an isql buffer into tokens (cons/Sym codes). Reserved words are found by
 * interning the upper-cased word; comments (-- to the end of the line, and slash-star blocks) are
 * skipped. Each token carries its offsets in the buffer and its encoded line/column position,
 * packed as cons/SqlConst implies: the line above LINESHIFT, the column in the COLUMNMASK bits.
 */
package com.borland.dbtools.isql;

import com.borland.dbtools.isql.cons.SqlConst;
import com.borland.dbtools.isql.cons.Sym;

class Lexer {

  static int encodePosition(int line, int column) {
    return (line << SqlConst.LINESHIFT) | (column & SqlConst.COLUMNMASK);
  }

  static int lineOf(int position) {
    return position >>> SqlConst.LINESHIFT;
  }

  static int columnOf(int position) {
    return position & SqlConst.COLUMNMASK;
  }

  /**
   * The name of a token kind as error messages show it.
   */
  static String tokenName(int sym) {
    switch (sym) {
      case Sym.Id:        return Res.getString(50);
      case Sym.StringLit: return Res.getString(22);
      case Sym.IntLit:    return Res.getString(3);
      case Sym.Equal:     return "=";
      case Sym.Comma:     return ",";
      case Sym.Semicolon: return ";";
      case Sym.Lparen:    return "(";
      case Sym.Rparen:    return ")";
      case Sym.Minus:     return "-";
      case Sym.Slash:     return "/";
      case Sym.Star:      return "*";
      case Sym.Colon:     return ":";
      case Sym.BackSlash: return "\\";
      case Sym.Period:    return ".";
      case Sym.EofSy:     return ";";
    }
    InternedString word = Keywords.get(sym);
    return word == null ? String.valueOf(sym) : word.toString();
  }

  private final StringBuffer text;
  private final int limit;
  private int pos;
  private int line;
  private int lineStart;

  /** Kind, offsets, position and value of the current token. */
  int sym;
  int start;
  int end;
  int position;
  /** The word as written for identifiers, the unquoted value for string literals. */
  String value;
  /** True for an identifier written in double quotes. */
  boolean quoted;

  Lexer(StringBuffer text, int begin, int limit, int firstLine) {
    this.text = text;
    this.pos = begin;
    this.limit = limit;
    this.line = firstLine;
    this.lineStart = begin;
  }

  /**
   * For a lexer started in the middle of a line: the offset where that line begins.
   */
  void setLineStart(int offset) {
    lineStart = offset;
  }

  private int positionOf(int offset) {
    return encodePosition(line, offset - lineStart + 1);
  }

  private void newLine(int offset) {
    ++line;
    lineStart = offset + 1;
  }

  /**
   * Skips blanks and comments; an open block comment at the end of the text is an error
   * (COMMENT_END_NOT_FOUND), which a caller with more lines to come takes as "read on".
   */
  private void skipBlanks() {
    while (pos < limit) {
      char c = text.charAt(pos);
      if (c == '\n') {
        newLine(pos);
        ++pos;
      }
      else if (Character.isWhitespace(c))
        ++pos;
      else if (c == '-' && pos + 1 < limit && text.charAt(pos + 1) == '-') {
        while (pos < limit && text.charAt(pos) != '\n')
          ++pos;
      }
      else if (c == '/' && pos + 1 < limit && text.charAt(pos + 1) == '*') {
        int commentPos = positionOf(pos);
        pos += 2;
        for (;;) {
          if (pos + 1 >= limit)
            ISQLException.throwMissingValue(commentPos);
          if (text.charAt(pos) == '*' && text.charAt(pos + 1) == '/')
            break;
          if (text.charAt(pos) == '\n')
            newLine(pos);
          ++pos;
        }
        pos += 2;
      }
      else
        return;
    }
  }

  /**
   * Reads a quoted token; a doubled quote stands for one quote character.
   */
  private String quotedValue(char quote, int errorCode) {
    StringBuffer sb = new StringBuffer();
    ++pos;
    for (;;) {
      if (pos >= limit) {
        if (errorCode == 4005)
          ISQLException.throwCommandEndExpected(position);
        ISQLException.throwNotDefined(position);
      }
      char c = text.charAt(pos++);
      if (c == quote) {
        if (pos < limit && text.charAt(pos) == quote)
          ++pos;
        else
          return sb.toString();
      }
      else if (c == '\n')
        newLine(pos - 1);
      sb.append(c);
    }
  }

  /**
   * Moves to the next token and returns its kind; Sym.EofSy at the end of the text.
   */
  int next() {
    skipBlanks();
    start = pos;
    position = positionOf(pos);
    value = null;
    quoted = false;
    if (pos >= limit) {
      end = pos;
      return sym = Sym.EofSy;
    }
    char c = text.charAt(pos);
    if (Character.isLetter(c) || c == '_') {
      while (pos < limit && isWordChar(text.charAt(pos)))
        ++pos;
      value = text.substring(start, pos);
      sym = Keywords.lookup(text, start, pos - start);
    }
    else if (Character.isDigit(c)) {
      while (pos < limit && Character.isDigit(text.charAt(pos)))
        ++pos;
      value = text.substring(start, pos);
      sym = Sym.IntLit;
    }
    else if (c == '\'') {
      value = quotedValue('\'', 4006);
      sym = Sym.StringLit;
    }
    else if (c == '"') {
      value = quotedValue('"', 4005);
      quoted = true;
      sym = Sym.Id;
    }
    else {
      ++pos;
      value = String.valueOf(c);
      switch (c) {
        case '=':  sym = Sym.Equal; break;
        case ',':  sym = Sym.Comma; break;
        case ';':  sym = Sym.Semicolon; break;
        case '(':  sym = Sym.Lparen; break;
        case ')':  sym = Sym.Rparen; break;
        case '-':  sym = Sym.Minus; break;
        case '/':  sym = Sym.Slash; break;
        case '*':  sym = Sym.Star; break;
        case ':':  sym = Sym.Colon; break;
        case '\\': sym = Sym.BackSlash; break;
        case '.':  sym = Sym.Period; break;
        default:   sym = Sym.NotASymbol;
      }
    }
    end = pos;
    return sym;
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  /**
   * The offset after the current token, so a caller can take raw text from there.
   */
  int offset() {
    return pos;
  }
}
