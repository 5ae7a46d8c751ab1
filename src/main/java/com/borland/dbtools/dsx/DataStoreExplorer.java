/*
 * Parses the command line into static settings, then builds an explorer that connects a MainFrame
 * to a DataStoreExplorerController, optionally opens one DataStore file, and centers and shows the
 * frame. main must finish parsing before it constructs anything, because the look and feel and the
 * help directory go to UIManager and Help before any Swing component exists. Invalid arguments
 * print the usage text and exit with status 0.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.IntlSwingSupport;
import com.borland.dbtools.common.Help;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * <p>Standalone application that displays the DataStoreExplorer GUI
 * for a DataStore.</p>
 */
public class DataStoreExplorer {
  /**
   * Stays null unless a "-h=" switch is given, and is passed to Help.setHelpDir unchanged.
   */
  private static String helpDir = null;
  private static String dataStoreName = null;  // optional DataStore name given on the command line
  /**
   * Starts as the platform's system look and feel, and a valid "-ui=" switch replaces it.
   */
  private static String lookAndFeelName = UIManager.getSystemLookAndFeelClassName();

  DataStoreExplorerController controller;
  MainFrame frame;

  /**
   * Reads the command line arguments and opens the DataStore explorer.
   *
   * @param argv Specifies the command line arguments.
   */
  public static void main(String argv[]) {
    // The tree and the explorer's data sets are kept on the event thread, so the start runs there.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(() -> main(argv));
      return;
    }
    if (!parseArguments(argv)) {
      printUsage();
      System.exit(0);
    }
    else {
      try {
        // The look and feel is set before the constructor builds MainFrame, so the frame's
        // components are created with it.
        new IntlSwingSupport();
        UIManager.setLookAndFeel(lookAndFeelName);

        Help.setHelpDir(helpDir);
        DataStoreExplorer dsx = new DataStoreExplorer();
        dsx.setDataStore(dataStoreName);
        // Shutdown on exit is enabled only for this standalone launch, so closing the explorer
        // ends the JVM.
        dsx.setShutDownOnExit(true);
        dsx.show();
      }
      catch (Exception ex) {
        // Any failure during startup is only printed, and no frame may be shown.
        ex.printStackTrace();
      }
    }
  }

  /**
   * Prints the syntax used for the command line invocation.
   */
  private static void printUsage() {
    System.out.println(Res.bundle.getString(124));
  }


  /**
   * Parses the command line arguments and sets the static settings
   * that apply to the UI. Returns true if arguments are valid. Otherwise false.
   */
  private static boolean parseArguments(String argv[]) {
    try {
      for (int i = 0; i < argv.length; i++) {
        String arg = argv[i];
        // An empty argument makes charAt throw, and the catch below turns that into false.
        char prefix = arg.charAt(0);
        if ((prefix == '-') || (prefix == '/')) {
          // A lone "-" or "/" has no keyword and is rejected.
          if (arg.length() <= 1)
            return false;
          String keyword = arg.substring(1);
          // allow user to specify the Java look & feel
          if (keyword.startsWith("ui=")) {
            if (keyword.length() <= 2)
              return false;
            String lookFeel = keyword.substring(3);
            // For example "-ui=metal" gives keyword "ui=metal" and lookFeel "metal", while
            // "-ui=gtk" returns false.
            if (lookFeel.equals("windows"))        // Windows UI
              lookAndFeelName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
            else if (lookFeel.equals("motif"))    // Unix UI
              lookAndFeelName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
            else if (lookFeel.equals("metal"))    // Java UI
              lookAndFeelName = "javax.swing.plaf.metal.MetalLookAndFeel";
            else
              return false;
            continue;
          }
          // Allow user to specify the path to the help file
          if (keyword.startsWith("h=")) {
            // "-h=" with nothing after it is rejected, and "-h=docs" sets helpDir to "docs".
            if (keyword.length() <= 2)
              return false;
            helpDir = keyword.substring(2);
            continue;
          }
          else if (keyword.startsWith("?")) {
            return false;
          }
          // Unknown switches such as "-x" are ignored rather than rejected.
          continue;
        }
        else {
          if (arg.equals("?"))
            return false;
          else {
            // Only one positional argument is accepted, so a second store name makes the whole
            // command line invalid.
            if (dataStoreName != null)         // we can only process one
              return false;
            dataStoreName = arg; // the DataStore to open
          }
        }
      }
    }
    catch (Exception e) {
      return false;
    }
    return true;
  }

  // Public API

  /**
   * Constructs the controller and the main frame.
   */
  public DataStoreExplorer() {
    // The license is initialized, exits from the exception handler are turned off, and the locale
    // list starts loading on a background thread before the UI exists, so later getLocales calls
    // wait less.
    DataStore.initLicense();
    DBExceptionHandler.getInstance().setAllowExit(false);
    DataStoreMetaData.loadLocales();
    frame = new MainFrame();
    controller = new DataStoreExplorerController();
    controller.setFrame(frame);
   }

  /**
   * Centers the main frame on the screen and shows it.
   */
  public void show() {
    if (frame != null) {
      frame.validate();
      // For example, a 1200x600 frame on a 1024x768 screen has its width clamped to 1024 and is
      // placed at (0, 84). The clamp only affects placement, because the frame's own size is not
      // changed.
      Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension fsize = frame.getSize();
      if (fsize.height > ssize.height)
        fsize.height = ssize.height;
      if (fsize.width > ssize.width)
        fsize.width = ssize.width;
      frame.setLocation( (ssize.width - fsize.width) / 2, (ssize.height - fsize.height) / 2);

      // Showing is done on the event dispatch thread, so calls from main are queued with
      // invokeLater.
      if (SwingUtilities.isEventDispatchThread())
        frame.setVisible(true);
      else {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            frame.setVisible(true);
          }
        });
      }
    }
  }

  /**
   * Opens the DSX DataStore.
   *
   * @param storeName Specifies the name of the DataStore.
   */
  public void setDataStore(String storeName) {
    // A null name leaves the explorer with no store open.
    if (storeName != null) {
      try {
        controller.openDataStoreFile(new File(storeName).getAbsolutePath(), false);
      }
      catch (Exception e) {
        // An open failure is only printed, so the frame is still shown afterwards.
        e.printStackTrace();
      }
    }
  }

  /**
   * Sets an indicator that forces a call to the Exit command to end the
   * current Java application.
   *
   * @param bShutDown If true, then force the application close
   */
  public void setShutDownOnExit(boolean bShutDown) {
    controller.setShutDownOnExit(bShutDown);
  }

}
