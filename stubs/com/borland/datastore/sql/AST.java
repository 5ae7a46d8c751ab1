/*
 * Stand-in for the store engine's query parse-tree node: a tag, a value, an int value and the
 * child nodes.
 */
package com.borland.datastore.sql;

public class AST {
  public int tag;
  public Object value;
  public int intValue;
  public AST[] args;

  public AST(int tag, Object value, int intValue, AST[] args) {
    this.tag = tag;
    this.value = value;
    this.intValue = intValue;
    this.args = args;
  }
}
