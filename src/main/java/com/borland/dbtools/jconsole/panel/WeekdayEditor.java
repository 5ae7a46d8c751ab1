/*
 * Non-editable combo-box cell editor listing weekday names, which are built once and shared by
 * every instance.
 */
package com.borland.dbtools.jconsole.panel;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/** A combo-box weekday editor. */
class WeekdayEditor extends DefaultCellEditor
{
  private static Vector weekdayVector;
  private static String[] weekdayNames;

  /** The weekday names without the leading entry at index 0. */
  static Vector getWeekdayVector()
  {
    if (weekdayVector == null)
      {
        String[] names = getWeekdayNames();

        weekdayVector = new Vector(names.length);

        // Starts at 1 to skip the empty entry at index 0, so combo item i is names[i + 1].
        for (int i = 1; i < names.length; i++)
          weekdayVector.addElement(names[i]);
      }

    return weekdayVector;
  }

  static String[] getWeekdayNames()
  {
    if (weekdayNames == null)
      {
        Locale locale = Locale.getDefault();
        // Names come from the default locale's DateFormatSymbols, whose getWeekdays array has an
        // empty entry 0 followed by the days at their Calendar constants, with Sunday at 1.
        DateFormatSymbols symbols = (locale == null) ? null : new DateFormatSymbols(locale);

        if (symbols != null)
          weekdayNames = symbols.getWeekdays();

        if (weekdayNames == null)
          {
            // The fallback has the same shape: an empty entry 0, then seven day names from
            // resources.
            String[] strings =
              {
                "",
                Res.getString(26),
                Res.getString(109),
                Res.getString(32),
                Res.getString(80),
                Res.getString(47),
                Res.getString(86),
                Res.getString(52)
              };

            weekdayNames = strings;
          }
      }

    return weekdayNames;
  }

  WeekdayEditor()
  {
    super(new JComboBox(getWeekdayVector()));
    ((JComboBox)getComponent()).setEditable(false);
  }
}
