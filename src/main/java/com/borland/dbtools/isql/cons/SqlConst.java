/*
 * Holds shared numeric constants; COLUMNMASK is (1 << LINESHIFT) - 1 and so covers exactly the
 * bits below the shift.
 */
package com.borland.dbtools.isql.cons;

/**
 * A set of general constants for SQL processing
 */
public class SqlConst {

  public final static int SET_COL_SIZE = 11;
  public final static int EX_COL_SIZE = 20;

  public static final int NOPOS = 0;
  public static final int COLUMNMASK = 1023;
  public static final int LINESHIFT = 10;

}
