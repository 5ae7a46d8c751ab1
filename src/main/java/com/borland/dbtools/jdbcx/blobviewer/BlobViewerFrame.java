/*
 * A JFrame holding a data-aware label and text area in a CardLayout; each show method binds one
 * component to the dataset column, flips to its card and sets the title to the column name.
 * dataSetClosing unbinds both and resets the title.
 */
package com.borland.dbtools.jdbcx.blobviewer;

import com.borland.dbswing.JdbLabel;
import com.borland.dbswing.JdbTextArea;
import com.borland.dx.dataset.DataSet;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class BlobViewerFrame extends JFrame {
  JdbTextArea textArea;
  JdbLabel imageLabel;
  CardLayout cardLayout = new CardLayout();

  private void initComponents() throws Exception {
    this.setIconImage((new ImageIcon(this.getClass().getResource("image/icon.gif"))).getImage());
    getContentPane().setLayout(cardLayout);
    // The card names given here must match the names passed to cardLayout.show below.
    getContentPane().add(imageLabel, "jdbLabel");
    getContentPane().add(textArea, "jdbTextArea1");
    imageLabel.setPreferredSize(new Dimension(100, 100));
    imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    setSize(200, 200);
  }

  private void setCaption(String colName) {
    // Formats resource 1, so a column "PHOTO" gives the title "Column: PHOTO" and the no-column
    // case gives "Column: None".
    this.setTitle(Res.bundle.format(1, colName));
  }

  public void setNoColumnCaption() {
    setCaption(Res.bundle.getString(0));
  }

  // Detaches both components from the closing dataset.
  public void dataSetClosing() {
	  // Both components are cleared whichever card is showing.
	  textArea.setDataSet(null);
	  textArea.setColumnName(null);
	  imageLabel.setDataSet(null);
	  imageLabel.setColumnName(null);
	  setCaption(Res.bundle.getString(0));
  }

  public void showText(DataSet dataSet, String columnName) {
	textArea.setDataSet(dataSet);
	textArea.setColumnName(columnName);
	cardLayout.show(getContentPane(), "jdbTextArea1");
	setCaption(columnName);
  }

  public void showImage(DataSet dataSet, String columnName) {
	imageLabel.setDataSet(dataSet);
	imageLabel.setColumnNameIcon(columnName);
	cardLayout.show(getContentPane(), "jdbLabel");
	setCaption(columnName);
  }


  /**
   * Components are created before initComponents, which adds them to the content pane.
   */
  public BlobViewerFrame() {
    imageLabel = new JdbLabel();
    textArea = new JdbTextArea();
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
   }
}
