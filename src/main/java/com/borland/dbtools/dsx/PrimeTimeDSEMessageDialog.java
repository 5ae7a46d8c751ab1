/*
 * Shows DSE messages through JOptionPane and turns the user's reply into the codes 8, 9 or 10.
 */
package com.borland.dbtools.dsx;

import com.borland.dbswing.DBUtilities;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class PrimeTimeDSEMessageDialog
    implements DSEMessageDialog {
  private Frame owner;

  /**
   * Maps YES to 8, and OK too, since JOptionPane gives both the value 0; NO maps to 10 and CANCEL
   * to 9. Closing the window falls to the default, 8.
   */
  private int mapResult(int iResult) {
    switch (iResult) {
      case JOptionPane.NO_OPTION:
        iResult = NO_RET;
        break;
      case JOptionPane.YES_OPTION:
        iResult = YES_OK_RET;
        break;
      case JOptionPane.CANCEL_OPTION:
        iResult = CANCEL_RET;
        break;
      default:
        iResult = YES_OK_RET;
    }
    return iResult;
  }

  /**
   * Any code not listed falls back to YES_NO_OPTION.
   */
  private int mapOptionType(int mb_type) {
    //Map the button set type to a JOptionPane option type
    switch (mb_type) {
      case 0:
      case 2:
      case 5:
        mb_type = JOptionPane.YES_NO_OPTION;
        break;
      case 1:
      case 7:
        mb_type = JOptionPane.YES_NO_CANCEL_OPTION;
        break;
      case 3:
      case 6:
        mb_type = JOptionPane.OK_CANCEL_OPTION;
        break;
      default:
        mb_type = JOptionPane.YES_NO_OPTION;
        break;
    }
    return mb_type;
  }

  public PrimeTimeDSEMessageDialog(Frame owner) {
    this.owner = owner;
  }

  public int display(String title, String message, int mb_type) {
    int optionType = mapOptionType(mb_type);
    int iResult = JOptionPane.YES_OPTION;
    // Codes below 4 only inform, so iResult stays YES_OPTION and the result is 8; code 5, for
    // example, asks a Yes/No question, and a No reply returns 10.
    if (mb_type < 4) {
      JOptionPane.showMessageDialog(owner, DBUtilities.getWrappedText(message), title, JOptionPane.INFORMATION_MESSAGE);
    }
    else {
      iResult = JOptionPane.showConfirmDialog(owner, DBUtilities.getWrappedText(message), title, optionType, JOptionPane.QUESTION_MESSAGE);
    }
    return mapResult(iResult);
  }
}
