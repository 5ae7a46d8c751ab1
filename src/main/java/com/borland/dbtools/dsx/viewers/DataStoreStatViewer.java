/*
 * Shows a data store's file name, version, block size, transaction and read-only state and license
 * text, and draws a pie chart with counts of how its blocks split into used, deleted and free. The
 * constructor creates every component and buildLayout arranges them once. open then fills the
 * labels and chart from the given store, and close blanks them and commits the store. The store
 * field is shared between the two, so close only commits what the last open handed in. Each
 * directory entry's size is rounded up to whole blocks, so all counts are blocks rather than
 * bytes.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.JdsLicense;
import com.borland.datastore.TxManager;
import com.borland.dbswing.JdbTextField;
import com.borland.dbtools.dsx.DataStoreTreeNode;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.Viewer;
import com.borland.dbtools.dsx.ViewerController;
import com.borland.dx.dataset.DataSetView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DataStoreStatViewer extends JPanel  implements Viewer {


  /**
   * Holds the info grid, the chart and the stats grid; open hides it when it gets no store and
   * shows it again otherwise.
   */
  JPanel mainPanel = new JPanel();
  /**
   * Store last passed to open; close commits it and clears it only when it has a transaction
   * manager.
   */
  DataStore store;
  /**
   * Set from the store in open and used there to pick the mode text.
   */
  boolean readOnly;
  JLabel licenseLabel;
  JLabel licenseTitleLabel;
  JLabel modeLabel;
  JLabel modeTitleLabel;
  JLabel   versionLabel;
  JLabel   versionTitleLabel;
  JLabel transactionLabel;
  JLabel transactionTitleLabel;
  GridBagLayout mainLayout;
  GridBagLayout infoLayout;
  GridBagLayout statsLayout;

  JPanel greenSwatchPanel;
  JPanel magentaSwatchPanel;
  JPanel blueSwatchPanel;
  JPanel statsPanel;
  JLabel freeTitleLabel;
  ColorBox greenSwatch;
  JLabel deletedTitleLabel;
  ColorBox magentaSwatch;
  JLabel usedTitleLabel;
  ColorBox blueSwatch;
  JLabel freeLabel;
  JLabel deletedLabel;
  JLabel usedLabel;
  JLabel blockSizeLabel;
  JdbTextField fileNameField;
  JLabel blockSizeTitleLabel;
  JLabel fileNameTitleLabel;
  JPanel infoPanel;
  PieChart pieChart;
  BorderLayout borderLayout;

  public DataStoreStatViewer() {
    borderLayout = new BorderLayout();
    pieChart = new PieChart();
    infoPanel = new JPanel();
    fileNameTitleLabel = new JLabel();
    blockSizeTitleLabel = new JLabel();
    fileNameField = new JdbTextField();
    blockSizeLabel = new JLabel();
    usedLabel = new JLabel();
    deletedLabel = new JLabel();
    freeLabel = new JLabel();
    blueSwatch = new ColorBox();
    usedTitleLabel = new JLabel();
    magentaSwatch = new ColorBox();
    deletedTitleLabel = new JLabel();
    greenSwatch = new ColorBox();
    freeTitleLabel = new JLabel();
    statsPanel = new JPanel();
    blueSwatchPanel = new JPanel();
    magentaSwatchPanel = new JPanel();
    greenSwatchPanel = new JPanel();
    statsLayout = new GridBagLayout();
    infoLayout = new GridBagLayout();
    mainLayout = new GridBagLayout();
    transactionTitleLabel = new JLabel();
    transactionLabel = new JLabel();
    versionTitleLabel = new JLabel();
    versionLabel = new JLabel();
    modeTitleLabel = new JLabel();
    modeLabel = new JLabel();
    licenseTitleLabel = new JLabel();
    licenseLabel = new JLabel();
    // Every field must exist before buildLayout runs, since it configures and adds each one; a
    // layout failure is printed and leaves the panel partly built.
    readOnly = false;
    try{
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Fixed 16 by 16 colour swatch whose minimum, preferred and maximum sizes all agree, so the
   * layout never stretches or shrinks it.
   */
  class ColorBox extends Component {

      public Dimension getMaximumSize() {

        return this.getPreferredSize();
      }

      public Dimension getMinimumSize() {

        return this.getPreferredSize();
      }

      public Dimension getPreferredSize() {

          return new Dimension(16, 16);
      }

    public void paint(Graphics g) {

      // Fills the clip area in the background colour, so only setBackground decides the swatch
      // colour.
      g.setColor(getBackground());
      Rectangle clip = g.getClipBounds();
      g.fillRect((int)clip.getX(), (int)clip.getY(), (int)clip.getWidth(), (int)clip.getHeight());
    }
  }


  // Return true if the viewer supports the node's type
  public boolean isTypeSupported(DirectoryTreeNode node){


    // Only data store nodes are shown here; any other node type returns false.
    if(node instanceof DataStoreTreeNode)
      return true;
    else
      return false;
  }

  // Remove a viewer and its datastore from the viewer
  public void close(){

    fileNameField.setText("");
    blockSizeLabel.setText("");
    deletedLabel.setText("");
    usedLabel.setText("");
    freeLabel.setText("");
    // Clearing the slices and repainting leaves an empty chart until the next open.
    pieChart.resetSlices();
    pieChart.repaint();
    // Commit runs only for an open store that has a transaction manager; in every other case the
    // store reference is kept.
    if((store != null) && store.isOpen()){
      if(store.getTxManager() != null) {
        store.commit();
        store = null;
      }
    }
  }

  // Show the statistics of the given datastore, or clear the view when there is none
  public void open(DirectoryTreeNode node, DataStore store_, ViewerController control ){

    store = store_;
    // A null store blanks every value and hides the main panel instead of reading statistics.
    if(store == null) {
      fileNameField.setText("");
      blockSizeLabel.setText("");
      deletedLabel.setText("");
      usedLabel.setText("");
      freeLabel.setText("");
      transactionLabel.setText("");
      modeLabel.setText("");
      licenseLabel.setText("");
      versionLabel.setText("");
      pieChart.resetSlices();
      pieChart.repaint();

      mainPanel.setVisible(false);
    }
    else {
      mainPanel.setVisible(true);
      TxManager txManager = store.getTxManager();
      readOnly = store.isReadOnly();

      // The transaction and mode texts are chosen by whether a transaction manager exists and
      // whether the store is read-only.
      transactionLabel.setText(Res.bundle.getString( txManager!=null ? 7 : 37 )    );
      modeLabel.setText(Res.bundle.getString(readOnly ? 43 : 14));

      // Display the licensing information
      licenseLabel.setText(JdsLicense.getLicenseKey().getLicenseDescription());

      // The version integer is shown as two dotted numbers from bits 16–23 and 8–15, each cast to
      // a signed byte; for example 0x00030200 becomes "3.2". Any exception leaves the label empty.
      String version = "";
      try {
        int ver = store.getVersion();
        version += String.valueOf((byte)(ver >> 16)) + "." + String.valueOf((byte)(ver >>8));
      }
      catch (Exception ex) {
      }
      versionLabel.setText(version);
      // Check the free, used and deleted space and build pie chart
      fileNameField.setText(store.getFileName());
      blockSizeLabel.setText(Res.bundle.format(5, "" + store.getBlockSize() ));
      try  {
        // The store's directory is read through a DataSetView so the loop can take each entry's
        // Length, BlobLength and State columns.
        DataSetView dsv = new DataSetView();
        dsv.setStorageDataSet(store.openDirectory());
        int blockSize = store.getBlockSize();
        long totalSize = store.fileLength();
        // Total is the file length over blockSize × 1024 bytes, rounded up: block size 4 and a
        // 10000-byte file give 4096-byte blocks, 2 whole ones and a 1808-byte remainder, so total
        // is 3.
        int total = (int)(totalSize / (blockSize*1024));
        if(totalSize % (blockSize*1024) != 0)
          total ++;
        int used = 0;
        int deleted = 0;
        dsv.open();
        dsv.first();
        while(dsv.inBounds()) {
          // Each entry's blocks come from Length plus BlobLength, rounded up the same way, so 5000
          // bytes with block size 4 counts as 2. Entries whose State is 4 add to deleted, all
          // others to used.
          long length = dsv.getLong("Length") + dsv.getLong("BlobLength");
          int newLength = (int)(length / (blockSize*1024));
          if(length%(blockSize*1024) != 0)
            newLength++;
          if(dsv.getShort("State") == DataStoreConnection.DELETED)
            deleted += newLength;
          else
            used += newLength;
          dsv.next();
        }
        int[] slices = new int[3];
        // Raising total to used + deleted keeps the free count from going negative and the angles
        // within 360.
        if(used + deleted>total)
          total = used + deleted;
        // Slices are cumulative end angles: used 2, deleted 1 and total 6 give 120, 180 and 360,
        // so blue runs to 120, magenta to 180 and green to 360. A zero count repeats the previous
        // angle, giving an empty slice.
        if(used == 0)
          slices[0] = 0;
        else
          slices[0] = 360*used / total;
        if(deleted == 0)
          slices[1] = slices[0];
        else
          slices[1] = slices[0] + 360*deleted / total;
        slices[2] = 360;
        Color[] colors = new Color[3];
        colors[0] = Color.blue;
        colors[1] = Color.magenta;
        colors[2] = Color.green;
        // The divisions above only run when used or deleted is non-zero, and total is then at
        // least their sum, so total is never zero there; when all three are zero the chart is
        // reset instead.
        if(used+deleted+total != 0)
          pieChart.setSlices(slices, colors);
        else
          pieChart.resetSlices();

        deletedLabel.setText("" + deleted);
        usedLabel.setText("" + used);
        // Free is the part of the rounded-up total that no directory entry claims.
        freeLabel.setText(""+(total - used - deleted));

      }
      catch(Exception ex) {
        // Any failure reading the directory is printed; labels and chart set before it keep their
        // new values and the rest keep their old ones.
        ex.printStackTrace();
      }
    }
  }

  // Return the name that will appear on the tab
  public String getTabName(){
    return Res.bundle.getString(18);
  }

  // Preparations to build the layout in the viewer
  private void buildLayout() throws Exception{
    this.setLayout(borderLayout);
    mainPanel.setLayout(mainLayout);

    fileNameTitleLabel.setText(Res.bundle.getString(19));
    // The file name field is set read-only so the user cannot change the shown name.
    fileNameField.setEditable(false);

    blockSizeTitleLabel.setText(Res.bundle.getString(3));

    versionTitleLabel.setText(Res.bundle.getString(35));
    blueSwatch.setForeground(Color.blue);
    blueSwatch.setBackground(Color.blue);

    usedTitleLabel.setText(Res.bundle.getString(12));
    magentaSwatch.setBackground(Color.magenta);

    deletedTitleLabel.setText(Res.bundle.getString(51));
    greenSwatch.setBackground(Color.green);

    freeTitleLabel.setText(Res.bundle.getString(0));
    statsPanel.setLayout(statsLayout);

    transactionTitleLabel.setText(Res.bundle.getString(11));

    modeTitleLabel.setText(Res.bundle.getString(24));
    licenseTitleLabel.setText(Res.bundle.getString(9));
    infoPanel.setLayout(infoLayout);

    // infoPanel is a two-column grid: titles in column 0 at natural size, values in column 1
    // taking all extra width with a 4-pixel left gap.
    infoPanel.add(fileNameTitleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    infoPanel.add(fileNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    infoPanel.add(versionTitleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    infoPanel.add(versionLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    infoPanel.add(blockSizeTitleLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    infoPanel.add(blockSizeLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    infoPanel.add(transactionTitleLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    infoPanel.add(transactionLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    infoPanel.add(modeTitleLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    infoPanel.add(modeLabel, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    infoPanel.add(licenseTitleLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    infoPanel.add(licenseLabel, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));

    // Each stats row pairs a swatch, a title and a count: blue for used, magenta for deleted,
    // green for free, the same colours open gives the pie slices. Each swatch sits inside its own
    // JPanel.
    statsPanel.add(blueSwatchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 , GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    blueSwatchPanel.add(blueSwatch, null);
    statsPanel.add(usedTitleLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    statsPanel.add(usedLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    statsPanel.add(magentaSwatchPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 , GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    magentaSwatchPanel.add(magentaSwatch, null);
    statsPanel.add(deletedTitleLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    statsPanel.add(deletedLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    statsPanel.add(greenSwatchPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0 , GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    greenSwatchPanel.add(greenSwatch, null);
    statsPanel.add(freeTitleLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ));
    statsPanel.add(freeLabel, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));

    // mainPanel stacks info, chart and stats top to bottom; only the chart has weight in both
    // directions, so it takes all extra space.
    mainPanel.add(infoPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 , GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0 ));
    mainPanel.add(pieChart, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0));
    mainPanel.add(statsPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0 , GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0 ));

    add(mainPanel, BorderLayout.CENTER);
  }

}
