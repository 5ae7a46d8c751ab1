/*
 * Describes the JdbNavList component as a bean, in the same way as the combo box info: the
 * constructor sets the class, a container flag and a table of property rows on the BasicBeanInfo
 * fields. The component class is looked up by name on the first construction and cached in a
 * static field for all later ones. The rows cover common Swing properties, list properties and the
 * DataSet binding properties columnName and dataSet.
 */
package com.borland.dbswing;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

/**
 * A set of flags describing customizer, editor, and general Bean attributes.
 *
 */
public class JdbNavListBeanInfo extends BasicBeanInfo implements Serializable
{
  public JdbNavListBeanInfo() {
    // Only the first construction pays for the Class.forName lookup. A failed lookup leaves the
    // cache null, so the next construction tries again.
    beanClass = cachedListClass == null ? (cachedListClass = classForName("com.borland.dbswing.JdbNavList")) : cachedListClass;

    // Declares that the list is not a container.
    namedAttributes = new Object[][] {
    {
      "isContainer", Boolean.FALSE}
    };
    // Rows with a fifth slot name a property editor by its class name as a string, as
    // selectionMode and columnName do here. Rows with null there and "true" in the sixth slot add
    // only the flag.
    super.propertyDescriptors = new String[][] {
    {
      "background", "background color", "", ""}
    ,
    {
      "enabled", "enable or disable component", "", ""}
    ,
    {
      "font", "font used for painting", "", ""}
    ,
    {
      "foreground", "foreground color", "", ""}
    ,
    {
      "locale", "locale", "", "", null,"true"}
    ,
    {
      "visible", "visibility state", "", ""}
    ,
    {
      "alignmentX", "preferred horizontal alignment", "", "", null, "true"}
    ,
    {
      "alignmentY", "preferred vertical alignment", "", "", null, "true"}
    ,
    {
      "autoscrolls", "automatically scrolls contents when dragged", "", "", null, "true"}
    ,
    {
      "border", "border (insets)", "", ""}
    ,
    {
      "debugGraphicsOptions", "diagnostic options for debugging graphics", "", "",
      "com.borland.dbswing.editors.DebugGraphicsEditor", "true"}
    ,
    {
      "doubleBuffered", "use offscreen painting buffer", "", "", null, "true"}
    ,
    {
      "maximumSize", "maximum size", "", ""}
    ,
    {
      "minimumSize", "minimum size", "", ""}
    ,
    {
      "nextFocusableComponent", "next component to receive focus", "", ""}
    ,
    {
      "opaque", "opaque or transparent", "", "", null, "true"}
    ,
    {
      "preferredSize", "preferred size", "", ""}
    ,
    {
      "requestFocusEnabled", "can obtain focus by calling requestFocus()",
      "", "", null, "true"}
    ,
    {
      "toolTipText", "text to display in tool tip", "", ""}
    ,
    {
      "cellRenderer", "cell renderer", "", "", null, "true"}
    ,
    {
      "fixedCellHeight", "fixed cell height", "", ""}
    ,
    {
      "fixedCellWidth", "fixed cell width", "", ""}
    ,
    {
      "model", "model", "", "", null, "true"}
    ,
    {
      "prototypeCellValue", "sample string of typical width/height", "", ""}
    ,
    {
      "selectedIndex", "index of selected item", "", ""}
    ,
    {
      "selectionBackground", "selection background color", "", ""}
    ,
    {
      "selectionForeground", "selection foreground color", "", ""}
    ,
    {
      "selectionMode", "selection mode", "", "",
      "com.borland.dbswing.editors.ListSelectionModeEditor"}
    ,
    {
      "selectionModel", "list selection model", "", "", null, "true"}
    ,
    {
      "visibleRowCount", "visible rows", "", ""}
    ,
    {
      "columnName", "DataSet Column name", "", "",
      "com.borland.jbuilder.cmt.editors.ColumnNameEditor"}
    ,
    {
      "dataSet", "DataSet data source", "", ""}
    ,};
  }

  /**
   * This cache is separate from the combo box info's cache even though the same package holds
   * both.
   */
  static Class cachedListClass;

  /**
   * If the named class is absent, this raises a NoClassDefFoundError carrying the lookup's
   * message, and that error propagates out of the constructor.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
