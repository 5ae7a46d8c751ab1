/*
 * Describes the JdbTextField component to bean tools by setting, in its constructor, the bean
 * class, one named attribute and a string table of property descriptors, all held in fields
 * inherited from BasicBeanInfo. The table matches the text-area descriptors for the shared
 * component, text and DataSet properties. It leaves out the wrapping, row, tab and file-menu rows,
 * and adds horizontal alignment, scroll offset and an Enter-key focus option.
 */
package com.borland.dbswing;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

/**
 * Follows the JavaBeans pattern of the bean's class name plus BeanInfo in the bean's own package,
 * which is how java.beans.Introspector finds explicit bean info for JdbTextField.
 */
public class JdbTextFieldBeanInfo extends BasicBeanInfo implements Serializable {
  /**
   * Must stay public and take no arguments, because the Introspector creates bean info objects
   * that way.
   */
  public JdbTextFieldBeanInfo() {
    this.beanClass = JdbTextField.class;
    // One pair, isContainer set to Boolean.FALSE, so a designer treats the field as a leaf
    // component rather than a container.
    this.namedAttributes = new Object[][] {{"isContainer", Boolean.FALSE}};
    // Rows use the same layout as in the text-area bean info: name, description, two empty
    // strings, then an optional editor class name (null if none) and one or two optional "true"
    // strings. horizontalAlignment is the only row here that names an editor from the dbswing
    // editors package other than the debug-graphics one. The last row is nextFocusOnEnter, where
    // the text area instead ends with its file loading and saving menu options.
    this.propertyDescriptors = new String[][] {
        {
        "background", "background color", "", ""}, {
        "enabled", "enable or disable component", "", ""}, {
        "font", "font used for painting", "", ""}, {
        "foreground", "foreground color", "", ""}, {
        "locale", "locale", "", "", null, "true"}, {
        "visible", "visibility state", "", ""}, {
        "alignmentX", "preferred horizontal alignment", "", "", null, "true"}, {
        "alignmentY", "preferred vertical alignment", "", "", null, "true"}, {
        "autoscrolls", "automatically scrolls contents when dragged", "", "",
        null, "true"}, {
        "border", "border (insets)", "", ""}, {
        "debugGraphicsOptions",
        "diagnostic options for debugging graphics", "", "",
        "com.borland.dbswing.editors.DebugGraphicsEditor",
        "true"}, {
        "doubleBuffered", "use offscreen painting buffer", "", "", null,
        "true"}, {
        "maximumSize", "maximum size", "", ""}, {
        "minimumSize", "minimum size", "", ""}, {
        "nextFocusableComponent", "next component to receive focus", "", ""}, {
        "opaque", "opaque or transparent", "", "", null, "true"}, {
        "preferredSize", "preferred size", "", ""}, {
        "requestFocusEnabled",
        "can obtain focus by calling requestFocus()", "", "", null,
        "true"}, {
        "toolTipText", "text to display in tool tip", "", ""}, {
        "caret", "caret", "", "", null, "true", "true"}, {
        "caretColor", "color of text insertion caret", "", ""}, {
        "caretPosition", "position of text insertion caret", "", ""}, {
        "disabledTextColor", "color of disabled text", "", ""}, {
        "document", "document model", "", "", null, "true"}, {
        "editable", "allow editing", "", ""}, {
        "focusAccelerator", "mnemonic key", "", ""}, {
        "highlighter", "highlighter", "", "", null, "true", "true"}, {
        "keymap", "keymap", "", "", null, "true", "true"}, {
        "margin", "space between border and text", "", ""}, {
        "selectedTextColor", "color of selected text", "", ""}, {
        "selectionColor", "color of selection", "", ""}, {
        "selectionEnd", "last selected character position", "", ""}, {
        "selectionStart", "first selected character position", "", ""}, {
        "text", "display text", "", ""}, {
        "columns", "number of columns to display", "", ""}, {
        "horizontalAlignment", "horizontal alignment of icon and text", "", "",
        "com.borland.dbswing.editors.HorizontalAlignmentEditor"}, {
        "scrollOffset", "offset (in pixels) from visible edge", "", ""}, {
        "columnName", "DataSet Column name", "", "",
        "com.borland.jbuilder.cmt.editors.ColumnNameEditor"}, {
        "dataSet", "DataSet data source", "", ""},
        {"enablePopupMenu", "enable popup menu", "", ""},
        {"postOnFocusLost", "save column value on focus lost event", "", ""},
        {"postOnRowPosted", "save column value on row posted event", "", ""},
        {"enableClearAll", "display Clear All menu selection", "", ""},
        {"enableUndoRedo", "display Undo/Redo menu selections", "", ""},
        {"nextFocusOnEnter", "focus next component on Enter key", "", ""}};
  }

}
