/*
 * Shows each dataset exception's message as a warning through
 * DataStoreExplorerController.displayMessage; the owner frame passed to the constructor is not
 * kept.
 */
package com.borland.dbtools.dsx;

import com.borland.dx.dataset.ExceptionEvent;
import com.borland.dx.dataset.ExceptionListener;

import java.awt.Frame;

import javax.swing.JOptionPane;

class DataSetExceptionListener implements ExceptionListener {
  public DataSetExceptionListener(Frame owner) {
  }

  public void exception(ExceptionEvent e) {
    // Display the exception
    DataStoreExplorerController.displayMessage(Res.bundle.getString(55),
        e.getException().getMessage(), JOptionPane.WARNING_MESSAGE);
  }
}
