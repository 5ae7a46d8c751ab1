/*
 * What MetaDataCache learnt about one SQL type from the driver's type info: its name and whether
 * a length, a scale and an inline size are written after it (1 yes, 0 no, -1 decide by the type).
 */
package com.borland.dbtools.metadata;

class ColumnTypeInfo {
  String typeName;
  int lengthFlag = -1;
  int scaleFlag = -1;
  int maxInlineFlag = -1;
}
