/*
 * Implements TableDefinition for a DataStore, which is not SQL based. It converts between
 * ColumnDesc descriptions and dataset Column objects, checks default values, creates tables, and
 * lists the column types and constraints offered to the UI. Constraints are matched by their
 * localized Res.bundle names, so getColumnConstraints, initColumnDescFromColumn and
 * initColumnFromColumnDesc must all use the same keys. A static locale cache, filled once by a
 * low-priority thread that loadLocales starts, supplies the locale choices, and its first entry is
 * a placeholder meaning no locale.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.dbtools.common.ColumnConstraint;
import com.borland.dbtools.common.ColumnDesc;
import com.borland.dbtools.common.ColumnType;
import com.borland.dbtools.common.TableDefinition;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.Vector;

public class DataStoreMetaData implements TableDefinition {

  /**
   * The store that createTable builds new tables in.
   */
  DataStore dataStore;

  public DataStoreMetaData(DataStore store) {
    dataStore = store;
  }

  // construct the set of all locales in an asynchronous thread
  // store the resulting set in localeCache

  private static volatile Object[] localeCache = null;

  /**
   * These accessors and the lock let the anonymous loader thread reach the private static cache
   * state.
   */
  static Object[] getLocaleCache() {
    return localeCache;
  }

  static Object[] setLocaleCache(Object[] c) {
    return localeCache = c;
  }

  /**
   * The loader thread synchronizes on this object, so only one thread fills the cache.
   */
  private static Object lock = new Object();

  static Object getLock() {
    return lock;
  }

  /**
   * A placeholder locale is built from this name, and isNullLocale matches against it.
   */
  private static String nullLocaleName = "<null>";

  static String getNullLocaleName() {
    return nullLocaleName;
  }

  /**
   * Copies the name (also used as the caption), the data type, and the precision and scale (only
   * when the ColumnType declares them) into the column. It then applies each constraint by
   * matching its name, and ignores names it does not know. An invalid default value throws, and
   * the column may then be partly updated.
   */
  public void initColumnFromColumnDesc(Column ccc, ColumnDesc cd) throws
      Exception {
    try {

      // The type id comes from the type's name, which pairs with Variant.typeName in
      // initColumnDescFromColumn.
      int type = Variant.typeId(cd.getColumnType().getName());
      ccc.getDataType();

      String newName = cd.getName();
      if (!ccc.getColumnName().equals(newName)) {
        ccc.setColumnName(newName);
      }

      ccc.setCaption(cd.getName());

      ccc.setDataType(type);
      if (cd.getColumnType().getHasPrecision())
        ccc.setPrecision(cd.getColumnType().getPrecision());
      if (cd.getColumnType().getHasScale())
        ccc.setScale(cd.getColumnType().getScale());

      for (int i = 0; i < cd.getColumnConstraints().length; i++) {
        ColumnConstraint cn = cd.getColumnConstraints()[i];
        if (cn.getName().equals(Res.bundle.getString(198))) {
          Object vv = cn.getValue().getObject();
          // The placeholder locale, or a value that is not a Locale, clears the column's locale.
          if (vv instanceof Locale) {
            Locale locale = (Locale) vv;
            if (isNullLocale(locale)) {
              ccc.setLocale(null);
            } else {
              ccc.setLocale(locale);
            }
          } else {
            ccc.setLocale(null);
          }
        } else if (cn.getName().equals(Res.bundle.getString(275))) {
          ccc.setRequired(cn.getValue().getBoolean());
        } else if (cn.getName().equals(Res.bundle.getString(41))) {
          ccc.setAutoIncrement(cn.getValue().getBoolean());
        } else if (cn.getName().equals(Res.bundle.getString(313))) {
          String col_default = cn.getValue().getString();
          // A null or empty default clears it. Any other default is checked against the type found
          // above before it is stored.
          if (col_default != null && col_default.length() != 0) {
            validateDefaultValue(type, newName, col_default);
            ccc.setDefault(col_default);
          } else {
            ccc.setDefault(null);
          }
        } else if (cn.getName().equals(Res.bundle.getString(276))) {
          ccc.setFixedPrecision(cn.getValue().getBoolean());
        } else if (cn.getName().equals(Res.bundle.getString(325))) {
          ccc.setMaxInline(cn.getValue().getInt());
        } else if (cn.getName().equals(Res.bundle.getString(48))) {
          String col_jnjavaclass = cn.getValue().getString();
          // An empty Java class name is stored as null.
          if (col_jnjavaclass == null || col_jnjavaclass.length() <= 0) {
            col_jnjavaclass = null;
          }
          ccc.setJavaClass(col_jnjavaclass);
        } else if (cn.getName().equals(Res.bundle.getString(9))) {
          ccc.setHidden(cn.getValue().getBoolean());
        }
      }
    }
    catch (Exception ex) {
      throw ex;
    }
  }

  // Checks that a default value can be parsed for the given column type
  private void validateDefaultValue(int type, String column_name, String s) throws
      Exception {
    // Types 17, 18 and 12 reject any default with an error that names the column and type. The
    // other listed types are parsed with the JDK parsers, and every parse failure becomes one
    // message naming the column. Types not listed accept any string.
    switch (type) {
      case 17:
      case 18:
      case 12:
        throw new Exception(Res.bundle.format(43, column_name,
                                              Variant.typeName(type)));
      default:
        try {
          switch (type) {
            case 2:
              Byte.parseByte(s);
              break;
            case 3:
              Short.parseShort(s);
              break;
            case 4:
              Integer.parseInt(s);
              break;
            case 5:
              Long.parseLong(s);
              break;
            case 6:
              // parseFloat accepts "1e40" but returns Infinity, so values out of range are
              // rejected here too. Double has the same check below.
              float f = Float.parseFloat(s);
              if (Float.isInfinite(f))
                throw new Exception();
              break;
            case 7:
              double d = Double.parseDouble(s);
              if (Double.isInfinite(d))
                throw new Exception();
              break;
            case 10:
              new BigDecimal(s);
              break;
            case 13:
              // "now" or "today", in any case, is accepted. Otherwise the text must fit
              // Date.valueOf, for example "2001-03-15".
              if (!s.equalsIgnoreCase("now") && !s.equalsIgnoreCase("today")) {
                Date.valueOf(s);
              }
              break;
            case 14:
              // Besides "now" and "today", the text must fit Time.valueOf, which is hh:mm:ss such
              // as "13:05:00".
              if (!s.equalsIgnoreCase("now") && !s.equalsIgnoreCase("today")) {
                Time.valueOf(s);
              }
              break;
            case 15:
              // Besides "now" and "today", the text must fit Timestamp.valueOf, such as
              // "2001-03-15 13:05:00.0".
              if (!s.equalsIgnoreCase("now") && !s.equalsIgnoreCase("today")) {
                Timestamp.valueOf(s);
              }
              break;
          }
        }
        catch (Exception ex) {
          throw new Exception(Res.bundle.format(118, column_name));
        }
        break;
    }
  }

  /**
   * Builds a ColumnDesc from a column: the name, the type name with precision and scale, then one
   * constraint per column property in a fixed order.
   */
  public void initColumnDescFromColumn(ColumnDesc cd, Column coln) throws
      Exception {
    cd.setName(coln.getColumnName());
    ColumnType cty = new ColumnType(Variant.typeName(coln.getDataType()),
                                    coln.getPrecision(), coln.getScale());
    cd.setColumnType(cty);

    ColumnConstraint[] cn = new ColumnConstraint[8];
    Variant vv;
    int i = 0;

    // The locale constraint keeps an unset value when the column has no locale.
    vv = new Variant(17);
    if (coln.getLocale() != null) {
      vv.setObject(coln.getLocale());
    }
    cn[i++] = new ColumnConstraint(Res.bundle.getString(198), vv);

    vv = new Variant(11);
    vv.setBoolean(coln.isRequired());
    cn[i++] = new ColumnConstraint(Res.bundle.getString(275), vv);

    vv = new Variant(16);
    vv.setString(coln.getDefault());
    cn[i++] = new ColumnConstraint(Res.bundle.getString(313), vv);

    vv = new Variant(11);
    vv.setBoolean(coln.isFixedPrecision());
    cn[i++] = new ColumnConstraint(Res.bundle.getString(276), vv);

    vv = new Variant(4);
    vv.setInt(coln.getMaxInline());
    cn[i++] = new ColumnConstraint(Res.bundle.getString(325), vv);

    vv = new Variant(16);
    vv.setString(coln.getJavaClass());
    cn[i++] = new ColumnConstraint(Res.bundle.getString(48), vv);

    vv = new Variant(11);
    vv.setBoolean(coln.isHidden());
    cn[i++] = new ColumnConstraint(Res.bundle.getString(9), vv);

    cd.setColumnConstraints(cn);

    vv = new Variant(11);
    vv.setBoolean(coln.isAutoIncrement());
    cn[i++] = new ColumnConstraint(Res.bundle.getString(41), vv);
  }

  public void createTable(String tableName, Locale locale, ColumnDesc[] cd,
                          boolean resolvable) throws Exception {
    // Each description goes through initColumnFromColumnDesc, so a bad default aborts before any
    // table is made.
    Column[] columns = new Column[cd.length];
    for (int i = 0; i < cd.length; i++) {
      ColumnDesc cn = cd[i];
      columns[i] = new Column();
      initColumnFromColumnDesc(columns[i], cn);
    }
    TableDataSet tableDataSet = new TableDataSet();
    tableDataSet.setStoreName(tableName);
    tableDataSet.setColumns(columns);
    tableDataSet.setStore(dataStore);
    tableDataSet.setLocale(locale);
    tableDataSet.setResolvable(resolvable);
    // Opening the TableDataSet against the store creates the table with these columns, and closing
    // it releases it without adding rows.
    tableDataSet.open();
    tableDataSet.close();
  }

  public String getSQL(String tableName, ColumnDesc[] cd) {
    return null;
  }

  /**
   * Lists the constraints offered for a new column, with their starting values. The locale choices
   * come from getLocales, which can block until the cache is loaded.
   */
  public ColumnConstraint[] getColumnConstraints() {
    Vector v = new Vector();
    Variant vv;

    vv = new Variant(11);
    vv.setBoolean(true);
    v.addElement(new ColumnConstraint(Res.bundle.getString(275),
                                      vv));

    vv = new Variant(11);
    vv.setBoolean(false);
    v.addElement(new ColumnConstraint(Res.bundle.getString(41),
                                      vv));

    vv = new Variant(16);
    vv.setString("");
    v.addElement(new ColumnConstraint(Res.bundle.getString(313),
                                      vv));

    vv = new Variant(11);
    vv.setBoolean(false);
    v.addElement(new ColumnConstraint(Res.bundle.getString(276),
                                      vv));

    vv = new Variant(4);
    vv.setInt(0);
    v.addElement(new ColumnConstraint(Res.bundle.getString(325),
                                      vv));

    vv = new Variant(16);
    vv.setString("");
    v.addElement(new ColumnConstraint(Res.bundle.getString(48),
                                      vv));

    vv = new Variant(11);
    vv.setBoolean(true);
    v.addElement(new ColumnConstraint(Res.bundle.getString(9),
                                      vv));

    vv = new Variant(17);
    vv.setObject(null);
    ColumnConstraint cc = new ColumnConstraint(Res.bundle.getString(198), vv);
    cc.setChoices(getLocales());
    v.addElement(cc);

    ColumnConstraint[] cons = new ColumnConstraint[v.size()];
    v.copyInto(cons);
    return cons;

  }

  /**
   * Every type the store supports is listed, and FLOAT, DOUBLE and STRING carry a starting
   * precision and scale.
   */
  public ColumnType[] getColumnTypes() {
    Vector v = new Vector ();
    v.addElement(new ColumnType("BYTE"));
    v.addElement(new ColumnType("SHORT"));
    v.addElement(new ColumnType("INT"));
    v.addElement(new ColumnType("LONG"));
    v.addElement(new ColumnType("FLOAT", 8, 2));
    v.addElement(new ColumnType("DOUBLE", 8, 2));
    v.addElement(new ColumnType("BIGDECIMAL"));
    v.addElement(new ColumnType("BOOLEAN"));
    v.addElement(new ColumnType("INPUTSTREAM"));
    v.addElement(new ColumnType("DATE"));
    v.addElement(new ColumnType("TIME"));
    v.addElement(new ColumnType("TIMESTAMP"));
    v.addElement(new ColumnType("STRING", 10));
    v.addElement(new ColumnType("OBJECT"));

    int s = v.size();
    ColumnType[] arr = new ColumnType[s];
    v.copyInto(arr);
    boolean done = false;

    // sort the types by name
    while (!done) {
      done = true;
      for (int i = 0; i < s - 1; i++) {
        if (arr[i].getName().compareTo(arr[i + 1].getName()) > 0) {
          done = false;
          ColumnType tt = arr[i];
          arr[i] = arr[i + 1];
          arr[i + 1] = tt;
        }
      }
    }
    return arr;
  }

  public boolean isSQLBased() {
    return false;
  }

  // Locale methods
  public static synchronized Object[] getLocales() {
    loadLocales();
    while (localeCache == null) {
      try {
        Thread.sleep(100);
      }
      catch (Exception e) {};
    }
    return localeCache;
  }

  public static synchronized void loadLocales() {
    // Arrange to have the asynchronous thread running, loading the cache
    if (localeCache == null) {
      Thread localeLoaderThread = new Thread() {
        public void run() {
          synchronized (getLock()) { // Synchronization protection against multiple callers
            // The check is repeated under the lock, so a second loader thread does nothing once
            // the cache exists.
            if (getLocaleCache() == null) {
              try {
                java.util.Locale[] itemarray = java.util.Locale.
                    getAvailableLocales();
                int s = itemarray.length;
                // The array is one longer than the JDK's list: index 0 holds the placeholder, and
                // available locale i goes to index i + 1.
                Object[] cache = new Object[s + 1];
                cache[0] = new Locale(getNullLocaleName(), "");
                for (int i = 0; i < s; i++)
                  cache[i + 1] = itemarray[i];
                setLocaleCache(cache);
              }
              catch (Exception e) {
                // A failure still stores a non-null empty array, so getLocales stops waiting.
                setLocaleCache(new Object[0]);
              }
            }
          }
        }
      };
      localeLoaderThread.setPriority(Thread.MIN_PRIORITY);
      localeLoaderThread.start();
    }
  }

  public static boolean isNullLocale(Locale locale) {
    // Only a locale whose toString equals the placeholder name matches, which is the locale built
    // at index 0 of the cache.
    return locale.toString().equals(nullLocaleName);
  }

}
