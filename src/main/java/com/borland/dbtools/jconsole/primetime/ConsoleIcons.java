/*
 * Cuts one image strip into the console's 32 icons. The strip is loaded relative to this class, an
 * icon factory splits it into 16-pixel cells, and the static block assigns each final icon its
 * cell, with the first index from 0 to 15 and the second index 0 or 1. The image and factory
 * initializers sit above the static block, and Java runs static initializers in textual order, so
 * both are ready when the block runs.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.primetime.util.Icons;
import com.borland.primetime.util.Images;

import java.awt.Image;

import javax.swing.Icon;

/**
 * This class is a product-specific Icons class, which is nevertheless based
 * on the presets in the class Icons.
 */

public class ConsoleIcons
{


  /**
   * Blank finals, each assigned exactly once in the static block, so adding an icon needs both a
   * declaration here and an assignment there.
   */
  public final static Icon ICON_MIRROR_SCHEDULE;
  public final static Icon ICON_MIRROR_STATUS;

  public final static Icon ICON_DATABASE;
  public final static Icon ICON_RUN_SQL;

  public final static Icon ICON_REFRESH;
  public final static Icon ICON_SAVE;
  public final static Icon ICON_DITTO;
  public final static Icon ICON_CANCEL;
  public final static Icon ICON_POST;
  public final static Icon ICON_DELETE;
  public final static Icon ICON_INSERT;
  public final static Icon ICON_LAST;
  public final static Icon ICON_NEXT;
  public final static Icon ICON_PREV;
  public final static Icon ICON_FIRST;
  public final static Icon ICON_COMMIT;
  public final static Icon ICON_ROLLBACK;

  public final static Icon ICON_DELETE_MIRROR;
  public final static Icon ICON_ADD_MIRROR;
  public final static Icon ICON_DISCONNECT;
  public final static Icon ICON_CONNECT;
  public final static Icon ICON_DELETE_DATASOURCE;
  public final static Icon ICON_NEW_DATASOURCE;
  public final static Icon ICON_LOGGING;
  public final static Icon ICON_LOCKS;
  public final static Icon ICON_VERIFIER;
  public final static Icon ICON_CONNECTIONS;
  public final static Icon ICON_MIRROR;
  public final static Icon ICON_MIRRORS;
  public final static Icon ICON_CONNECTED_DATASOURCE;
  public final static Icon ICON_DATASOURCE;
  public final static Icon ICON_DATASOURCESET;

  public static final Image IMAGE_ACTIONS = Images.getImage(ConsoleIcons.class, "image/jdsactions16.gif");

  /**
   * Moving the static block above this line would leave iconFactory null when the icons are
   * assigned.
   */
  private final static Icons.IconFactory iconFactory = Icons.getIconFactory(IMAGE_ACTIONS, 16);

  static
  {

    // Cells are taken in order: indices 0 to 15 with second index 0, then the same with second
    // index 1. For example, ICON_COMMIT is cell (0, 1), the seventeenth icon.
    ICON_DATASOURCESET = iconFactory.getIcon(0, 0);
    ICON_DATASOURCE = iconFactory.getIcon(1, 0);
    ICON_CONNECTED_DATASOURCE = iconFactory.getIcon(2, 0);
    ICON_MIRRORS = iconFactory.getIcon(3, 0);
    ICON_MIRROR = iconFactory.getIcon(4, 0);
    ICON_CONNECTIONS = iconFactory.getIcon(5, 0);
    ICON_VERIFIER = iconFactory.getIcon(6, 0);
    ICON_LOCKS = iconFactory.getIcon(7, 0);
    ICON_LOGGING = iconFactory.getIcon(8, 0);
    ICON_NEW_DATASOURCE = iconFactory.getIcon(9, 0);
    ICON_DELETE_DATASOURCE = iconFactory.getIcon(10, 0);
    ICON_CONNECT = iconFactory.getIcon(11, 0);
    ICON_DISCONNECT = iconFactory.getIcon(12, 0);
    ICON_ADD_MIRROR = iconFactory.getIcon(13, 0);
    ICON_DELETE_MIRROR = iconFactory.getIcon(14, 0);
    ICON_ROLLBACK = iconFactory.getIcon(15, 0);
    ICON_COMMIT = iconFactory.getIcon(0, 1);
    ICON_FIRST = iconFactory.getIcon(1, 1);
    ICON_PREV = iconFactory.getIcon(2, 1);
    ICON_NEXT = iconFactory.getIcon(3, 1);
    ICON_LAST = iconFactory.getIcon(4, 1);
    ICON_INSERT = iconFactory.getIcon(5, 1);
    ICON_DELETE = iconFactory.getIcon(6, 1);
    ICON_POST = iconFactory.getIcon(7, 1);
    ICON_CANCEL = iconFactory.getIcon(8, 1);
    ICON_DITTO = iconFactory.getIcon(9, 1);
    ICON_SAVE = iconFactory.getIcon(10, 1);
    ICON_REFRESH = iconFactory.getIcon(11, 1);
    ICON_RUN_SQL = iconFactory.getIcon(12, 1);
    ICON_DATABASE = iconFactory.getIcon(13, 1);
    ICON_MIRROR_STATUS = iconFactory.getIcon(14, 1);
    ICON_MIRROR_SCHEDULE = iconFactory.getIcon(15, 1);

  } // static
}
