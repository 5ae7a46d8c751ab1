/*
 * Hands out the table cell editors of the inspector and schedule tables, one instance of each
 * kind reused across cells: a pick-list combo for columns with a pick list, true/false for
 * boolean columns, a text field otherwise, and the weekday and period combos of the schedule.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import javax.swing.table.TableCellEditor;

class CellEditorFactory
{
  private PickListEditor pickListEditor;
  private PickListEditor2 pickListEditor2;
  private BooleanEditor booleanEditor;
  private TextEditor textEditor;
  private WeekdayEditor weekdayEditor;
  private PeriodEditor periodEditor;

  /**
   * Editor for a data-set column whose combo is bound to the column itself when it has a pick
   * list.
   */
  TableCellEditor createEditor(DataSet dataSet, Column column)
  {
    if (column.getPickList() != null)
      {
        if (pickListEditor == null)
          pickListEditor = new PickListEditor();
        pickListEditor.bindColumn(dataSet, column);
        return pickListEditor;
      }
    return getPlainEditor(column);
  }

  /**
   * Editor for a data-set column whose combo lists the pick list's display values.
   */
  TableCellEditor getColumnEditor(DataSet dataSet, Column column)
  {
    if (column.getPickList() != null)
      {
        if (pickListEditor2 == null)
          pickListEditor2 = new PickListEditor2();
        pickListEditor2.loadPickList(dataSet, column);
        return pickListEditor2;
      }
    return getPlainEditor(column);
  }

  private TableCellEditor getPlainEditor(Column column)
  {
    if (column.getDataType() == Variant.BOOLEAN)
      {
        if (booleanEditor == null)
          booleanEditor = new BooleanEditor();
        return booleanEditor;
      }
    if (textEditor == null)
      textEditor = new TextEditor();
    return textEditor;
  }

  TableCellEditor getWeekdayEditor()
  {
    if (weekdayEditor == null)
      weekdayEditor = new WeekdayEditor();
    return weekdayEditor;
  }

  TableCellEditor getPeriodEditor()
  {
    if (periodEditor == null)
      periodEditor = new PeriodEditor();
    return periodEditor;
  }

  /**
   * Forgets the editors, so none stays bound to a data set that is gone.
   */
  void clear()
  {
    pickListEditor = null;
    pickListEditor2 = null;
  }
}
