/*
 * One node of MetaDataCache's scope tree: its name (the scope element it matches), the type that
 * holds its rows, its first child and its next sibling.
 */
package com.borland.dbtools.metadata;

class MetaDataNode {
  String name;
  MetaDataType type;
  MetaDataNode child;
  MetaDataNode next;
}
