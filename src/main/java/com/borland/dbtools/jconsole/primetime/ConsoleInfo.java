/*
 * Supplies the console's browser branding and its per-user home directory. initOpenTool registers
 * an instance as a shutdown listener and property, sets the titles, icons and credit text, and
 * points the browser at getRootUrl. Loading the class runs the static block, which also calls
 * getRootUrl, so the home settings are applied on first use.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.ShutdownListener;
import com.borland.primetime.ide.about.CreditInfoPageFactory;
import com.borland.primetime.ide.about.CreditInformation;
import com.borland.primetime.node.Project;
import com.borland.primetime.properties.InfoBooleanProperty;
import com.borland.primetime.util.Icons;
import com.borland.primetime.util.Images;
import com.borland.primetime.vfs.Url;

import java.io.File;

public class ConsoleInfo extends InfoBooleanProperty implements ShutdownListener
{

  private static File defaultsDir;
  private static File rootDir;

  public void browserExit(int exitCode)
  {}

  /**
   * Uses the jdatastore.home system property when set, else user.home, and returns the
   * .jdatastore7 folder under it; for example, jdatastore.home=/opt/jds yields
   * /opt/jds/.jdatastore7. Each call also resets both the project user home and the application
   * user home.
   */
  public static Url getRootUrl()
  {
    String homeDir = System.getProperties().getProperty("jdatastore.home");
    if (homeDir == null)
      homeDir = System.getProperty("user.home");
    if (homeDir != null)
      Project.setUserHome(new Url(new File(homeDir)));
    Url appUserHome = (Project.getUserHome()).
                      getRelativeUrl(".jdatastore7");
    Project.setApplicationUserHome(appUserHome);
    return appUserHome;
  }

  public static void initOpenTool(byte major, byte minor)
  {
    ConsoleInfo iProp = new ConsoleInfo();
    Browser.addBrowserShutdownListener(iProp);
    Browser.setProperty(iProp);

    // Pass the application name to the browser
    Browser.setBrowserTitle(Res.getText(58));

    Browser.setApplicationName(Res.getText(83));

    // Both icons resolve relative to this class.
    Browser.setBrowserIcon(Icons.getIcon(Images.getImage(ConsoleInfo.class, "image/icon32.gif")));

    Browser.setSmallBrowserIcon(Icons.getIcon(Images.getImage(ConsoleInfo.class, "image/icon16.gif")));

    Browser.setApplicationUserHome(getRootUrl());

    CreditInfoPageFactory.registerUserInformation(new CreditInformation(Res.getText(37)));
  }

  public ConsoleInfo()
  {
    super("ProjectGroup", "enabled");
  }
  static
  {

    rootDir = new File( (getRootUrl()).getFile());

    defaultsDir = new File(rootDir, "defaults");

  }
}
