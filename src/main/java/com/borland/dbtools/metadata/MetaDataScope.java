/*
 * Holds a metadata location as a path of up to six names in slots 1 to 6, with slot 0 left empty.
 * Slot 1 is the data source object kind, slot 2 the schema, mirror, role or user name, slot 3 the
 * schema object, slot 4 its name, slot 5 a table or procedure object, and slot 6 a table object
 * name. pushScope, popScope and cloneScope return changed copies and leave the receiver as it was.
 */
package com.borland.dbtools.metadata;

import com.borland.jb.util.FastStringBuffer;

import java.io.Serializable;

public class MetaDataScope
    implements Serializable, Cloneable {

  // Path elements; index 0 is unused, index 1 holds the data source object.
  String[] elements = new String[7];

  /**
   * Joins the names from slot 1 up to the first empty slot, each after a slash; slots holding
   * SCHEMA and APP give /SCHEMA/APP.
   */
  public String toString() {
    FastStringBuffer b = new FastStringBuffer();
    for (int i = 1; i < elements.length && elements[i] != null; i++) {
      b.append('/');
      b.append(elements[i]);
    }
    return b.toString();
  }

  /**
   * Rejects holes in the path: firstUsed tracks the last filled slot, and a filled slot more than
   * one past it throws. With slots 1, 2 and 4 filled, slot 4 sees 3 > 2 and throws.
   */
  public void validate() {
    int firstUsed = 1;
    for (int i = firstUsed; i < elements.length; i++) {
      if (elements[i] != null) {
        if (i - 1 > firstUsed) {
          throw new MetaDataException(Res.bundle.format(39, this));
        }
        else {
          firstUsed = i;
        }
      }
    }
  }

  /**
   * Object.clone shares the array, so a fresh copy is made here; without it, edits to the copy
   * would change the original path.
   */
  public MetaDataScope cloneScope() {
    try {
      MetaDataScope other = (MetaDataScope) clone();
      other.elements = new String[elements.length];
      System.arraycopy(elements, 0, other.elements, 0, elements.length);
      return other;
    }
    catch (CloneNotSupportedException ex) {
      return null;
    }
  }

  public void clear() {
    for (int i = 0; i < elements.length; i++) {
      elements[i] = null;
    }
  }

  public String getElement(int index) {
    return elements[index];
  }

  public String getLastElement() {
    return elements[getDepth()];
  }

  /**
   * Returns the highest filled slot, or 0 when slots 1 to 6 are all empty.
   */
  public int getDepth() {
    int i = elements.length;
    while (--i >= 1 && elements[i] == null) {
    }
    return i;
  }

  public boolean isNull() {
    return elements[1] == null;
  }

  public String pop() {
    int i = elements.length;
    while (--i >= 0) {
      if (elements[i] != null) {
        String val = elements[i];
        elements[i] = null;
        return val;
      }
    }
    return null;
  }

  /**
   * Pushes a new name on to the path described by a scope.
   */
  public void push(String name) {
    // Writes just above the highest filled slot; when all six slots are filled that index is 7,
    // and the write throws ArrayIndexOutOfBoundsException.
    int i = elements.length - 1;
    while (i > 0) {
      if (elements[i] != null) {
        elements[i + 1] = name;
        return;
      }
      i--;
    }
    // The loop only exits here with i at 0, so an empty path always starts at slot 1.
    if (i < 1) {
      i = 1;
    }
    elements[i] = name;
  }

  public MetaDataScope popScope() {
    MetaDataScope scope = cloneScope();
    scope.pop();
    return scope;
  }

  /**
   * Pushes a new name on to the path described by a scope.
   */
  public MetaDataScope pushScope(String name) {
    MetaDataScope scope = cloneScope();
    scope.push(name);
    return scope;
  }

  public String getProcedureObject() {
    return elements[5];
  }

  public String getTableObjectName() {
    return elements[6];
  }

  public String getTableObject() {
    return elements[5];
  }

  public String getSchemaObjectName() {
    return elements[4];
  }

  public String getSchemaObject() {
    return elements[3];
  }

  public String getSchemaName() {
    return elements[2];
  }

  public String getMirrorName() {
    return getSchemaName();
  }

  public String getRoleName() {
    return getSchemaName();
  }

  public String getUserName() {
    return getSchemaName();
  }

  public String getDataSourceObject() {
    return elements[1];
  }

  public String getCatalogName() {
    return null;
  }

  public void setProcedureObject(String val) {
    elements[5] = val;
  }

  public void setTableObjectName(String val) {
    elements[6] = val;
  }

  public void setTableObject(String val) {
    elements[5] = val;
  }

  public void setSchemaObjectName(String val) {
    elements[4] = val;
  }

  public void setSchemaObject(String val) {
    elements[3] = val;
  }

  /**
   * Each slot-2 setter also sets slot 1 to a fixed kind, so setting the name alone selects which
   * kind of path this is.
   */
  public void setSchemaName(String val) {
    setDataSourceObject("SCHEMA");
    elements[2] = val;
  }

  public void setMirrorName(String val) {
    setDataSourceObject("MIRROR");
    elements[2] = val;
  }

  public void setRoleName(String val) {
    setDataSourceObject("ROLE");
    elements[2] = val;
  }

  public void setUserName(String val) {
    setDataSourceObject("USER");
    elements[2] = val;
  }

  public void setDataSourceObject(String val) {
    elements[1] = val;
  }

}
