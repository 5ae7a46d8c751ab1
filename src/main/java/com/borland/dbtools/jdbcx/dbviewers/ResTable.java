/*
 * Default bundle for Res: an array of display strings addressed only by position, so callers ask
 * for entries by index, such as 26 for the tab text several viewers share.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle
{
  public ResTable()
  {
    // Indexes are positions in this array, so inserting or removing an entry shifts every later
    // index the viewers use; a new first entry would make index 8 return "Unique" instead of "<Not
    // available>". Equal texts at different positions, such as "Name" at 3 and 40, are separate
    // entries.
    super.strings = new String[]
        {
          "Result Type",
          "Text",
          "Extended Properties",
          "Name",
          "Help",
          "Parameter Type",
          "Alert",
          "Unique",
          "<Not available>",
          "Add Row",
          "Sql Type",
          "A",
          "Data",
          "Catalog",
          "Yes",
          "UserName",
          "No",
          "Cancel",
          "Nulls",
          "Columns",
          "Length",
          "Schema",
          "Native Type",
          "Required",
          "Extended Properties",
          "Database Product",
          "Definition",
          "Foreign Key Fields",
          "Use Extended Properties",
          "Precision",
          "Data Type",
          "Decimals",
          "URL",
          "Type",
          "Driver Version",
          "Delete Rule",
          "Size",
          "Update Rule",
          "Use Driver Defaults",
          "Foreign Key Field",
          "Name",
          "U",
          "OK",
          "Remarks",
          "R",
          "Summary",
          "At least one required value has not been filled in.  Unable to save changes.",
          "Driver",
          "Value",
          "Database Version",
          "Yes",
          "Remove Row",
          "Reference Table"
        };
  }
}
