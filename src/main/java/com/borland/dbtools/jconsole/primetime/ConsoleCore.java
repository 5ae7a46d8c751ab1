/*
 * Boots the console application as an OpenTools module. initOpenTool marks the run as a console
 * application, uses the host version to decide whether personalities are registered reflectively,
 * loads the OpenTools groups in a fixed order and registers a default command. When that command
 * runs, it schedules BrowserLoader on the Swing event thread. BrowserLoader finishes UI setup,
 * opens the browser with the requested files or a default data sources file, and disposes any
 * console dialog. The console dialog and the auto-open flag are static state shared across these
 * steps.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.primetime.Command;
import com.borland.primetime.PrimeTime;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.personality.PersonalityManager;
import com.borland.primetime.personality.PrimetimePersonality;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.ui.SwingTaskMonitor;
import com.borland.primetime.ui.Util;
import com.borland.primetime.util.ModalTask;
import com.borland.primetime.vfs.Url;

import java.awt.Toolkit;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The main class of the JDataStore Console OpenTools module
 */

public class ConsoleCore
{

  public static final int JBUILDERX_MINOR = 7;
  public static final int JBUILDERX_MAJOR = 4;

  private static boolean consoleApplication = false;
  private static boolean jbuilder11OrLater = false;

  private static boolean autoOpen = true;

  private static JDialog consoleDialog;

  static JDialog getConsoleDialog()
  {
    return consoleDialog;
  }

  static JDialog setConsoleDialog(JDialog dialog)
  {
    return consoleDialog = dialog;
  }

  static boolean isAutoOpen()
  {
    return autoOpen;
  }

  static boolean setAutoOpen(boolean enabled)
  {
    return autoOpen = enabled;
  }

  public static void initOpenTool(byte major, byte minor)
  {

    consoleApplication = true;
    // True only above version 4.7. For example, major 4 minor 8 or major 5 minor 0 gives true,
    // while 4.7 itself gives false.
    jbuilder11OrLater = (major > JBUILDERX_MAJOR) ||
                        (major == JBUILDERX_MAJOR && minor > JBUILDERX_MINOR);

    PersonalityManager.addDefaultPersonality(PrimetimePersonality.
                                             primetimePersonality);
    PrimeTime.initializeOpenTools("PreUI");
    PrimeTime.initializeOpenTools("ConPreUI");
    // Reads jbuilder11OrLater, which is set just above, so these two steps cannot be swapped.
    if (ConsoleCore.isJBuilder11OrLater())
      ConsoleCore.registerPersonalities();
    else
      PrimeTime.initializeOpenTools("ConJB10");

    // Properties are initialized against the root URL before the ConsoleInfo group loads, and
    // getRootUrl also sets the project user home as a side effect.
    PropertyManager.initializeProperties(ConsoleInfo.getRootUrl());

    PrimeTime.initializeOpenTools("ConsoleInfo");

    PrimeTime.initializeOpenTools("ConUI");
    PrimeTime.initializeOpenTools("ConEditor");
    PrimeTime.initializeOpenTools("ConVFS");

    // Registered under a null name, and its arguments are handed unchanged to BrowserLoader as
    // file paths.
    PrimeTime.registerCommand(null, new Command()
    {
      public void invokeCommand(String[] args)
      {
        Toolkit.getDefaultToolkit().getScreenSize();

        if (isAutoOpen())
          setAutoOpen(false);

        // Browser construction is deferred to the Swing event thread instead of running on the
        // calling thread.
        SwingUtilities.invokeLater(new BrowserLoader(args));

      }

      public String getCommandDescription()
      {
        return null;
      }

      public void printCommandHelp(PrintStream out)
      {}

      public boolean takesCommandArguments()
      {
        return false;
      }

    });

  }

  public static boolean isJBuilder11OrLater()
  {
    return jbuilder11OrLater;
  }

  private static void registerPersonalities()
  {
    try
    {
      // Calls ProjectTree.register(Personality[]) reflectively
      com.borland.primetime.ide.ProjectTree.class.getMethod("register",
                                             com.borland.primetime.personality.Personality[].class).
          invoke(null,
                 new Object[]
                 {PrimetimePersonality.primetimePersonalities});

    }
    catch (Exception e)
    {}
  }

  public static boolean isConsoleApplication()
  {
    return consoleApplication;
  }

  static class BrowserLoader implements Runnable
  {
    private String[] files;

    public void run()
    {

      ModalTask.setTaskMonitor(new SwingTaskMonitor());

      // A callback that calls Util.pumpEvents is passed only while a console dialog is set;
      // otherwise null is passed.
      PrimeTime.initializeOpenTools("UI", ConsoleCore.getConsoleDialog() ==
                                    null ? null :
                                    new Runnable()
      {
        public void run()
        {
          Util.pumpEvents(null);
        }
      });

      PrimeTime.initializeOpenTools("Node", ConsoleCore.getConsoleDialog() ==
                                    null ? null :
                                    new Runnable()
      {
        public void run()
        {
          Util.pumpEvents(null);
        }
      });

      PropertyManager.readProperties();

      Browser.setLastDirectory(new File(System.getProperty("user.home")));
      Browser browser = new Browser();
      browser.setVisible(true);

      boolean opened = false;
      // A path that does not exist is skipped, and an exception on one file is ignored so the rest
      // still open.
      for (int i = 0; i < files.length; i++)
      {
        File file = new File(files[i]);
        try
        {
          if (file.exists())
          {
            browser.doOpen(new Url(file), null, false);
            opened = true;
          }
        }
        catch (Exception ex)
        {
        }
      }
      // Builds the fallback path from user.home directly, not from the jdatastore.home override
      // that ConsoleInfo.getRootUrl reads.
      if (!opened)
      {
        // Nothing given on the command line: open the default data sources file
        File file = new File(System.getProperty("user.home"));
        File dsDir = new File(file, ".jdatastore7");
        Url url = new Url(new File(dsDir, "my.datasources"));
        browser.doOpen(url, null, false);
      }

      // The dialog is disposed and cleared only after the browser is shown, so getConsoleDialog
      // returns null afterwards.
      if (ConsoleCore.getConsoleDialog() != null)
      {
        ConsoleCore.getConsoleDialog().dispose();
        ConsoleCore.setConsoleDialog(null);
      }
    } // run

    public BrowserLoader(String[] files)
    {
      this.files = files;
    }

  } // BrowserLoader

}
