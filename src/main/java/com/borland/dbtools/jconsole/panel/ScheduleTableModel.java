/*
 * Presents a repeat-schedule data set as a table of period, weekday, time and millisecond columns,
 * with an optional leading row-status column. Each edit is converted between the text the editors
 * show and the value stored in the data set. Every method maps a view column to a role by
 * subtracting it from activeColumns.length, so roles count from the right edge and stay the same
 * whether or not the status column is shown. isCellEditable reads the row's period to decide which
 * cells apply, and getValueAt blanks the rest. Reads and writes share the single scratchVariant,
 * and setDataSet must run before the column methods because it fills activeColumns.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

import java.awt.Font;
import java.awt.font.FontRenderContext;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** A table model for editing repeat-schedule data-sets.
*/
public class ScheduleTableModel extends DataAwareTableModel
{
  /**
   * One factory serves every cell; each getCellEditor call asks it afresh for the editor of the
   * cell's role.
   */
  private CellEditorFactory editorFactory = new CellEditorFactory();

  public TableCellEditor getCellEditor(int row, int column)
  {
    TableCellEditor editor;

    // The role is counted from the right: without the status column, view column 0 gives 4 - 0 = 4
    // (periodRole) and column 3 gives 4 - 3 = 1 (millisRole).
    switch (activeColumns.length - column)
    {
    case dayRole:
      editor = editorFactory.getWeekdayEditor();
      break;

    case periodRole:
      editor = editorFactory.getPeriodEditor();
      break;

    // Time and millisecond cells use the editor the factory picks for the mapped data-set column.
    default:
      Column theColumn = dataSet.getColumn(activeColumns[column]);
      editor = editorFactory.getColumnEditor(dataSet, theColumn);
      break;
    }

    return editor;
  }
  
  /**
   * Returns the widest of the header text and every option in this font, plus a tenth of that
   * width and 10 more pixels; a widest string of 100 pixels gives 100 + 10 + 10 = 120. Widths are
   * truncated to int before they are compared.
   */
  private int measureTextWidth(FontRenderContext frc, Font font, String text, String[] options)
  {
    int maxWidth = (int)font.getStringBounds(text, frc).getWidth();

    for (int i = 0; i < options.length; i++)
      {
        String option = options[i];
        
        int optionWidth = (int)font.getStringBounds(option, frc).getWidth();

        if (optionWidth > maxWidth)
          maxWidth = optionWidth;
      }

    return maxWidth + (maxWidth/10 + 10);
  }
  
  private final void fitColumnWidth(
    FontRenderContext frc, Font font, TableColumnModel columnModel,
    int colRole, String[] options)
  {
    // Converts the role back to a view column; a negative index means the role has no column in
    // the current layout, and nothing is resized.
    int columnIndex = activeColumns.length - colRole;

    if (columnIndex >= 0)
      {
        int maxWidth = measureTextWidth(frc, font, getColumnName(columnIndex), options);
        
        TableColumn column = columnModel.getColumn(columnIndex);

        column.setPreferredWidth(maxWidth);
      }
  }

  public int setPreferredSizes(Font font, TableColumnModel columnModel)
  {
    // Widths are fitted here only when both a font and a column model are given; otherwise the
    // superclass decides.
    if (font != null && columnModel != null)
      {
        // A render context with no transform, antialiasing or fractional metrics, used only for
        // measuring.
        FontRenderContext frc = new FontRenderContext(null, false, false);

        fitColumnWidth(frc, font, columnModel, periodRole, PeriodEditor.getOptions());
        fitColumnWidth(frc, font, columnModel, dayRole, WeekdayEditor.getWeekdayNames());
        // Sample strings stand for the widest value each of these columns expects, since neither
        // has an option list.
        fitColumnWidth(frc, font, columnModel, timeRole, new String[] {"12:00:00 PM"});
        fitColumnWidth(frc, font, columnModel, millisRole, new String[] {"36000000"});

        // The status column holds only the delete icon, so it gets a fixed width of 16 pixels.
        if (showRowStatus())
          {
            TableColumn column = columnModel.getColumn(0);
            column.setPreferredWidth(16);
          }

        return 0;
      }
    else
      {
        return super.setPreferredSizes(font, columnModel);
      }
  }

  /**
   * Returns the position of the first entry equal to value, or -1 when none matches or value is
   * null; storeCellValue stores this position as the weekday number.
   */
  private int indexOfValue(Object value, final String[] valueArray)
  {
    for (int i = 0; i < valueArray.length; i++)
      {
        if (valueArray[i].equals(value))
          return i;
      }

    return -1;
  }

  /**
   * Maps value to the entry at the same index in replacement, so the two arrays must be paired by
   * position; returns null when nothing matches. It is used in both directions between the period
   * display options and unitNames.
   */
  private String lookupValue(Object value, final String[] pattern, final String[] replacement)
  {
    for (int i = 0; i < pattern.length; i++)
      {
        if (pattern[i].equals(value))
          return replacement[i];
      }

    return null;
  }

  /**
   * Writes an edited value into the data set's current row, so the caller must first move the
   * cursor to the target row, as setValueAt does. Any parse or store failure is reported through
   * ConsoleActions.errorMessage instead of being thrown, and the row is then not posted.
   */
  private void storeCellValue(int column, Object value)
  {
    try
      {
        int dataColumn = activeColumns[column];
        
        switch (activeColumns.length - column)
        {
        case millisRole:
          // Empty input clears the value instead of storing zero; any other text must parse as a
          // long, such as "36000000".
          if (value == null || value.toString().length() == 0)
            dataSet.setUnassignedNull(dataColumn);
          else
            dataSet.setLong(dataColumn, Long.parseLong(value.toString()));
          break;

        case timeRole:
          if (value == null || value.toString().length() == 0)
            dataSet.setTime(dataColumn, null);
          else
            {
              // The text is parsed with the formatter of the data set's TIME column into
              // scratchVariant, and is then copied into the target column.
              Column timeColumn = dataSet.getColumn("TIME");
              timeColumn.getFormatter().parse(value.toString(), scratchVariant);
              dataSet.setVariant(dataColumn, scratchVariant);
            }
          break;
        
        case dayRole:
          // Stores the index within the weekday-names array, whose entry 0 is the leading empty
          // slot, so real days start at 1; unmatched text stores -1.
          dataSet.setInt(dataColumn, indexOfValue(value, WeekdayEditor.getWeekdayNames()));
          break;
        
        case periodRole:
          // Translates the shown period option into the unit name kept in the data set, so the
          // first option becomes "WEEK"; unmatched text stores null.
          dataSet.setString(dataColumn, lookupValue(value, PeriodEditor.getOptions(), unitNames));
          break;
        
        default:
          // Marks the column as not written, so no post happens below.
          dataColumn = -1; /* Cell value may not be edited. */
          break;
        }

        // Posts right after each single-cell change, so every edit is committed to its row at
        // once.
        if (dataColumn >= 0)
          dataSet.post();
      }
    catch (Exception except)
      {
        ConsoleActions.errorMessage(Res.getString(102), except);
      }
  }

  /**
   * Stored period names, paired by index with the period editor's display options.
   */
  private static final String[] unitNames =
    new String[]
    {
      "WEEK",
      "DAY",
      "MILLIS"
    };

  /**
   * Turns the stored value already loaded into scratchVariant into the text an editor shows, so
   * scratchVariant must be filled first. It reverses storeCellValue: a stored weekday of 2 gives
   * getWeekdayNames()[2], and "DAY" gives the second period option.
   */
  private Object fetchCellValue(int column)
  {
    Object value;

    switch (activeColumns.length - column)
    {
    case millisRole:
      value = scratchVariant.toString();
      break;

    case timeRole:
      Column timeColumn = dataSet.getColumn("TIME");
      value = timeColumn.getFormatter().format(scratchVariant);
      break;
        
    case dayRole:
      // The stored number is used directly as an array index, so it must lie between 0 and the
      // array's length minus one.
      value = WeekdayEditor.getWeekdayNames()[scratchVariant.getInt()];
      break;
        
    case periodRole:
      value = lookupValue(scratchVariant.getString(), unitNames, PeriodEditor.getOptions());
      break;
        
    default:
      value = null; /* Not an editable cell-value. */
      break;
    }

    return value;
  }

  /**
   * Moves the data-set cursor only when row differs from the current one, because storeCellValue
   * always writes to the current row. Without a data set the edit is dropped.
   */
  public void setValueAt(Object value, int row, int column)
  {
    if (dataSet != null)
      {
        if (row != dataSet.getRow())
          dataSet.goToRow(row);

        storeCellValue(column, value);
      }
  }

  /**
   * Roles count view columns from the right edge: millis is always last, and status, when shown,
   * is first.
   */
  private static final int millisRole = 1;
  private static final int timeRole = 2;
  private static final int dayRole = 3;
  private static final int periodRole = 4;
  private static final int statusRole = 5;
  /**
   * The number of schedule columns without the status column, which the static block sets to 4.
   */
  private static final int visibleColumnCount;
  private static final int statusOffset = 1;
  /* Data-set column ordinals shown by the table, with and without a leading status column. */
  private static final int[] columnsWithoutStatus;
  /**
   * -1 marks the status column, which has no data-set column behind it.
   */
  private static final int[] columnsWithStatus =
    {-1, 3, 4, 5, 6};
  private static final int defaultRole = dayRole;

  static
  {
    columnsWithoutStatus = new int[] {3, 4, 5, 6};
    visibleColumnCount = columnsWithoutStatus.length;
  }

  /**
   * Holds either columnsWithStatus or columnsWithoutStatus, chosen by updateActiveColumns; it is
   * null until setDataSet runs.
   */
  private int[] activeColumns;

  public Object getValueAt(int row, int column)
  {
    Object value;

    // A status cell shows the delete icon for a deleted row and is otherwise empty.
    if (activeColumns.length - column == statusRole) /* Row-status. */
      {
        value = (isRowDeleted(row)) ? ConsoleIcons.ICON_DELETE : null;
      }
    else if (dataSet != null && isCellEditable(row, column))
      {
        // Loads the display value of the mapped data-set column into the shared scratchVariant,
        // which fetchCellValue then formats.
        dataSet.getDisplayVariant(activeColumns[column], row, scratchVariant);
        value = fetchCellValue(column);
      }
    else
      {
        // Cells that do not apply to the row's period, and every cell when there is no data set,
        // show as empty text.
        value = "";
      }
      
    return value;
  }

  /**
   * A cell is editable only where the row's period allows it. MILLIS rows edit the millisecond
   * cell, other rows edit the time, WEEK rows also edit the weekday, and the period itself is
   * always editable. Status cells and a closed or absent data set give false.
   */
  public boolean isCellEditable(int row, int column)
  {
    if (dataSet == null || !dataSet.isOpen())
      return false;

    // Reads data-set column 3, which activeColumns places in the period position, into
    // scratchVariant. This overwrites the buffer, which is why getValueAt loads it again after
    // calling here.
    dataSet.getDisplayVariant(dayRole, row, scratchVariant);
    String period = scratchVariant.getString();

    switch (activeColumns.length - column)
    {
    case millisRole:
      return period.equals("MILLIS");

    case timeRole:
      return !period.equals("MILLIS");

    case dayRole:
      return period.equals("WEEK");

    case periodRole:
      return true;
      
    case statusRole:
    default:
      return false;
    }
  }

  public int getColumnCount()
  {
    // Without a data set the table still reports the four schedule columns.
    return (dataSet == null) ? visibleColumnCount : activeColumns.length;
  }

  public int getRowCount()
  {
    // A single placeholder row keeps the table non-empty while no open data set is bound.
    return (dataSet == null || !dataSet.isOpen()) ? 1 : dataSet.getRowCount();
  }

  public String getColumnName(int column)
  {
    // A placeholder header is shown while no open data set is bound.
    if (dataSet == null || !dataSet.isOpen())
      return "COL1";

    int dataColumn = activeColumns[column];
    
    // The status column gets a blank caption; every other column uses its data-set column's
    // caption.
    return (dataColumn < 0) ? " " : dataSet.getColumn(dataColumn).getCaption();
  }

  public Class getColumnClass(int column)
  {
    // The status column reports Icon so the table draws the icon that getValueAt returns; every
    // other column reports Object.
    return (activeColumns.length - column == statusRole) ?
      javax.swing.Icon.class
      : Object.class;
  }

  /**
   * activeColumns follows showRowStatus() only at the moment this runs; setDataSet calls it after
   * binding.
   */
  private final void updateActiveColumns()
  {
    activeColumns = (showRowStatus()) ? columnsWithStatus : columnsWithoutStatus;
  }

  /**
   * A value buffer reused by both reads and writes; its contents last only until the next call
   * that fills it.
   */
  private Variant scratchVariant;
  
  public void setDataSet(DataSet aDataSet)
  {
    // The data set is made editable unless its storage data set is read-only.
    if (aDataSet != null)
      aDataSet.setEditable(!aDataSet.getStorageDataSet().isReadOnly());
  
    super.setDataSet(aDataSet);

    // Runs after the superclass binds the data set, refreshing the column map for the row-status
    // setting.
    updateActiveColumns();
  }

  public ScheduleTableModel()
  {
    scratchVariant = new Variant();
  }

}
