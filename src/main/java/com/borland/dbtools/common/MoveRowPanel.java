/*
 * Offers two buttons that move the current row of a data set one position back or forward, and
 * keeps each enabled only while that move is possible. setDataSet registers the panel as a
 * navigation listener, so every navigation in the data set calls updateButtons. The table given to
 * setjdbTable supplies the selected row when a move is made.
 */
package com.borland.dbtools.common;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MoveRowPanel extends JPanel implements NavigationListener {

  JdbTable table;
  DataSet dataSet;

  JButton nextButton;
  JButton prevButton;

  GridBagLayout layout = new GridBagLayout();

  /**
   * Asks the data set to move its current row one place in the given direction. Any failure,
   * including a table or data set that was never set, is printed to standard output and the move
   * does not happen.
   */
  void moveRow(boolean forward) {
    int r = -1;
    try {
      r = table.getSelectedRow();
      r += dataSet.moveRow(forward ? +1 : -1);
    }
    catch (Exception ex) {
      System.out.println(ex);
    }
  }

  void onPrevious(ActionEvent e) {
    moveRow(false);
  }

  void onNext(ActionEvent e) {
    moveRow(true);
  }

  void initUI() throws Exception {
    prevButton.setText(Res.bundle.getString(63));
    prevButton.setMnemonic(Res.bundle.getString(21).charAt(0));
    prevButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onPrevious(e);
      }
    });
    this.setLayout(layout);
    nextButton.setText(Res.bundle.getString(4));
    nextButton.setMnemonic(Res.bundle.getString(26).charAt(0));
    nextButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onNext(e);
      }
    });
    this.add(prevButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    this.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    updateButtons();
  }

  /**
   * Previous needs a row before the current one; Next needs at least one row and a row after the
   * current one. With no data set both buttons are disabled, and an exception from the data set
   * leaves them as they were.
   */
  void updateButtons() {
    try {
      prevButton.setEnabled(dataSet != null && !dataSet.atFirst());
      nextButton.setEnabled(dataSet != null && dataSet.getRowCount() > 0 && !dataSet.atLast());
    }
    catch (Exception e) {
    }
  }

  public void navigated(NavigationEvent e) {
    updateButtons();
  }

  public void setjdbTable(JdbTable table) {
    this.table = table;
  }

  /**
   * Moves the listener registration from the old data set to the new one, so the panel stops
   * reacting to a set it no longer controls, then refreshes the buttons for the new set.
   */
  public void setDataSet(DataSet dataSet) {
    if (this.dataSet != null) {
      this.dataSet.removeNavigationListener(this);
    }
    this.dataSet = dataSet;
    if (this.dataSet != null) {
      this.dataSet.addNavigationListener(this);
    }
    updateButtons();
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  /**
   * The buttons must exist before initUI labels and lays them out; a failure there is printed and
   * leaves a partly built panel.
   */
  public MoveRowPanel() {
    prevButton = new JButton();
    nextButton = new JButton();
    try {
      initUI();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
