/*
 * Contract for the prompt the explorer shows when an action needs confirmation or more input:
 * display takes a title, message text and one of the option-set constants, and returns the user's
 * response as an int.
 */
package com.borland.dbtools.dsx;

/**
 * A dialog used by the DSExplorer whenever a menu item needs more information/confirmation from the user.
 */
public interface DSEMessageDialog {

  /**
   * All constants share one int range without overlap, from YES at 0 to NO_RET at 10, so each
   * value identifies exactly one constant.
   */
  public static final int NO_RET = 10;
  public static final int CANCEL_RET = 9;
  public static final int YES_OK_RET = 8;

  // options to display for this dialog
  public static final int YES_NO_CANCEL = 7;
  public static final int OK_CANCEL = 6;
  public static final int YES_NO = 5;

  public static final int QUESTION_OPTIONS = 4;

  // response options
  public static final int CANCEL = 3;
  public static final int OK = 2;
  public static final int NO = 1;
  public static final int YES = 0;

  /**
   * Displays a Dialog with the given text and return parameters
   * @param title The title of the pop-up.
   * @param message The text that is displayed in the pop-up.
   * @param dialogType The buttons that should be displayed for the options.
   * @return The user's response.
   */
  public int display(String title, String message, int dialogType);

}//end interface DSEMessageDialog
