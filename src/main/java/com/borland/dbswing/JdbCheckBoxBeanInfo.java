/*
 * Supplies design-time metadata for the JdbCheckBox bean through three fields inherited from
 * BasicBeanInfo: the bean class, named attributes and property descriptors. The constructor sets
 * all three in sequence, and no other code runs. Its descriptor table repeats the component and
 * button rows of the menu-item bean infos and adds rows for binding the box to a DataSet.
 */
package com.borland.dbswing;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

/**
 * Bean info describing the design-time properties of JdbCheckBox.
 */
public class JdbCheckBoxBeanInfo extends BasicBeanInfo implements Serializable {

  public JdbCheckBoxBeanInfo() {
    // Uses a class literal, so no by-name lookup, helper method or static cache is needed, unlike
    // the menu-item bean infos.
    beanClass = JdbCheckBox.class;

    // Each inner array pairs an attribute name with its value. The single entry sets "isContainer"
    // to Boolean.FALSE.
    namedAttributes = new Object[][] {
        {"isContainer", Boolean.FALSE},
    };

    // Beyond the shared rows, the table adds columnName, dataSet, selectedDataValue,
    // unselectedDataValue and unknownDataValueMode. Going by their descriptions, these map the
    // selected and unselected states to values written to a DataSet column. columnName and
    // unknownDataValueMode carry a fifth entry naming a class. The textWithMnemonic row sits among
    // the DataSet rows, so the order is not grouped by topic.
    propertyDescriptors = new String[][] {
       {"background", "background color", "", ""}, {"enabled", "enable or disable component", "", ""},
       {"font", "font used for painting", "", ""}, {"foreground", "foreground color", "", ""},
       {"locale", "locale", "", "", null, "true"}, {"visible", "visibility state", "", ""},

       {"alignmentX", "preferred horizontal alignment", "", "", null, "true"},
       {"alignmentY", "preferred vertical alignment", "", "", null, "true"},
       {"autoscrolls", "automatically scrolls contents when dragged", "", "", null, "true"},
       {"border", "border (insets)", "", ""},
       {"debugGraphicsOptions", "diagnostic options for debugging graphics", "", "", "com.borland.dbswing.editors.DebugGraphicsEditor", "true"},
       {"doubleBuffered", "use offscreen painting buffer", "", "", null, "true"},
       {"maximumSize", "maximum size", "", ""}, {"minimumSize", "minimum size", "", ""},
       {"nextFocusableComponent", "next component to receive focus", "", ""},
       {"opaque", "opaque or transparent", "", "", null, "true"},
       {"preferredSize", "preferred size", "", ""},
       {"requestFocusEnabled", "can obtain focus by calling requestFocus()", "", "", null, "true"},
       {"toolTipText", "text to display in tool tip", "", ""},

       {"actionCommand", "action command string", "", ""}, {"borderPainted", "paint border", "", ""},
       {"contentAreaFilled", "paint content area or leave transparent", "", "", null, "true"},
       {"disabledIcon", "icon for disabled state", "", ""},
       {"disabledSelectedIcon", "icon for selected, disabled state", "", ""},
       {"focusPainted", "paint visual focus state", "", ""},
       {"horizontalAlignment", "horizontal alignment of icon and text", "", "", "com.borland.dbswing.editors.HorizontalAlignmentEditor"},
       {"horizontalTextPosition", "horizontal position of text relative to icon", "", "", "com.borland.dbswing.editors.HorizontalAlignmentEditor"},
       {"icon", "default icon", "", ""}, {"margin", "space between border and text", "", ""},
       {"mnemonic", "activating mnemonic key", "", "", "com.borland.jbuilder.cmt.editors.MnemonicEditor", null, null, "int.class"},
       {"model", "model", "", "", null, "true"}, {"pressedIcon", "icon for pressed state", "", ""},
       {"rolloverEnabled", "enable visual rollover effects", "", ""}, {"rolloverIcon", "icon for rollover state", "", ""},
       {"rolloverSelectedIcon", "icon for selected, rollover state", "", ""}, {"selected", "selected state", "", ""},
       {"selectedIcon", "icon for selected state", "", ""}, {"text", "display text", "", ""},
       {"verticalAlignment", "vertical alignment of icon and text", "", "", "com.borland.dbswing.editors.VerticalAlignmentEditor"},
       {"verticalTextPosition", "vertical position of text relative to icon", "", "", "com.borland.dbswing.editors.VerticalAlignmentEditor"},
       {"columnName", "DataSet Column name", "", "", "com.borland.jbuilder.cmt.editors.ColumnNameEditor"},
       {"dataSet", "DataSet data source", "", ""},
       {"selectedDataValue", "value written to DataSet in selected state", "", ""},
       {"textWithMnemonic", "text with embedded mnemonic character (preceded by '&')", "", ""},
       {"unknownDataValueMode", "policy for indicating inconsistent values", "", "", "com.borland.dbswing.editors.UnknownDataModeEditor"},
       {"unselectedDataValue", "value written to DataSet in unselected state", "", ""},
   };
  }
}
