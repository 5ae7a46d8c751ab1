/*
 * Describes the JdbNavComboBox component as a bean by filling the inherited beanClass,
 * namedAttributes and propertyDescriptors fields of BasicBeanInfo in the constructor. The
 * described class is loaded by name only once and then kept in a static field that every instance
 * shares, so later constructions skip the lookup. Each property row starts with a name and a short
 * description, and some rows add an editor class name or a flag in later slots.
 */
package com.borland.dbswing;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

/**
 * A set of flags describing customizer, editor, and general Bean attributes.
 *
 */
public class JdbNavComboBoxBeanInfo extends BasicBeanInfo implements Serializable
{
  public JdbNavComboBoxBeanInfo() {
    // The class is resolved on the first construction only. If two threads construct at the same
    // moment, both may do the lookup before either stores the result.
    beanClass = cachedComboBoxClass == null ? (cachedComboBoxClass = classForName("com.borland.dbswing.JdbNavComboBox")) : cachedComboBoxClass;

    // Marks the component as not a container, stored as a Boolean value under the "isContainer"
    // key.
    namedAttributes = new Object[][] {
    {
      "isContainer", Boolean.FALSE}
    };

    // Rows have four to six slots: name, description, two empty strings, then an optional editor
    // class name (null when there is none) and the string "true". Swing and combo box properties
    // come first and the DataSet binding properties come last. The comma before the closing brace
    // adds no extra row.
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
      "actionCommand", "action command string", "", ""}
    ,
    {
      "editable", "allow editing", "", ""}
    ,
    {
      "editor", "selection editor", "", "", null, "true"}
    ,
    {
      "lightWeightPopupEnabled", "enable lightweight popup", "", "", null, "true"}
    ,
    {
      "maximumRowCount", "maximum visible rows", "", ""}
    ,
    {
      "model", "model", "", "", null, "true"}
    ,
    {
      "popupVisible", "popup visible state", "", "", null, "true"}
    ,
    {
      "renderer", "drop down cell renderer", "", "", null, "true"}
    ,
    {
      "selectedIndex", "index of selected item", "", ""}
    ,
    {
      "selectedItem", "selected item", "", ""}
    ,
    {
      "columnName", "DataSet Column name", "", "",
      "com.borland.jbuilder.cmt.editors.ColumnNameEditor"}
    ,
    {
      "dataSet", "DataSet data source", "", ""}
    ,
    {
      "dropDownWidth", "width of drop down in pixels", "", ""}
    ,
    {
      "fixedCellHeight", "fixed height of drop down cell in pixels", "", ""}
    ,};
  }

  /**
   * Stays null until the first constructor call. Because it is static, every instance after the
   * first reuses the same Class object.
   */
  static Class cachedComboBoxClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
   * constructor can call it without a throws clause. The error keeps the original message but not
   * the original exception as its cause.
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
