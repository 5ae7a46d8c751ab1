/*
 * Holds every string the viewers show, stored by position. The trailing index comments give the
 * number each viewer passes to Res.getString.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.jb.util.StringArrayResourceBundle;

/**
 * Strings for the viewers, kept here to make them easier to translate.
 */
public class ResTable extends StringArrayResourceBundle {
  /**
   * Positions are the lookup keys, so inserting or removing an entry shifts every later number;
   * adding one before "Info" would make getString(18) return another string. The final entry,
   * "Deleted blocks", sits at position 51 without an index comment.
   */
  public ResTable() {
    super.strings = new String[] {
        "Reserved blocks", //0
        "Index name: ", //1
        "Text", //2
        "Block size:", //3
        "Data Type", //4
        "{0} kilobytes", //5
        "Alert", //6
        "Installed", //7
        "Refresh Table", //8
        "License:", //9
        "Save", //10
        "Tx Manager:", //11
        "Blocks in use", //12
        "Cancel", //13
        "Read-write", //14
        "<unknown>", //15
        "Search", //16
        "Case sensitive: ", //17
        "Info", //18
        "File name:", //19
        "Column Name", //20
        "S", //21
        "Image", //22
        "Unique: ", //23
        "Access level:", //24
        "Unable to display contents using current system encoding", //25
        "Save Table Changes", //26
        "<none>", //27
        "Do you want to save your changes?", //28
        "View", //29
        "Save Connection Changes", //30
        "Filter class:", //31
        "Refresh Connection Queries", //32
        "No", //33
        "Ascending", //34
        "Version:", //35
        "You must specify a table name.", //36
        "Not installed", //37
        "A viewer has not been registered for this file type", //38
        "<Cannot view deleted data>", //39
        "Status logs", //40
        "Connections", //41
        "Confirmation", //42
        "Read-only", //43
        "Queries", //44
        "Save changes", //45
        "Yes", //46
        "Structure", //47
        "Refreshing queries will lose any unsaved changes.  Continue anyway?", //48
        "<Primary Key>", //49
        "<Viewer unavailable>", //50
        "Deleted blocks",
    };
  }
}
