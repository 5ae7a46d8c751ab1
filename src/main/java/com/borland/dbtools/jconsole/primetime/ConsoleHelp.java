/*
 * Declares the help books and topics the console uses, each book built from a help archive name
 * and each topic from a book plus a page path inside it, and initializes help only for the console
 * application.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.dbtools.common.Help;
import com.borland.primetime.help.ZipHelpBook;
import com.borland.primetime.help.ZipHelpTopic;

/**
 * This class contains Console Help topics and resources.
 */
public class ConsoleHelp
{

  public static final ZipHelpBook BOOK_JdsDevelopersGuide = createBook("jds_dspg.jar");

  public static final ZipHelpBook BOOK_DatabaseAppDevGuide = createBook("jds_dadg.jar");

  public static final ZipHelpBook BOOK_JdsUi = createBook("jds_ui.jar");
  public static final ZipHelpBook BOOK_JBuilderUi = createBook("jb_ui.jar");
  public static final ZipHelpBook BOOK_DataRef = createBook("jds_api.jar");
  public static final ZipHelpBook BOOK_JBCLRef = createBook("jds_jbcl.jar");

  /**
   * Static fields initialize in textual order, so every book a topic uses must be declared above
   * it, or the topic receives a null book.
   */
  public static final ZipHelpTopic TOPIC_NewProject = createTopic(BOOK_JdsUi, "ui/dialogs/dlg_new_project.html");
  public static final ZipHelpTopic TOPIC_OpenProject = createTopic(BOOK_JBuilderUi, "ui/dialogs/dlgopen.html");

  public static final ZipHelpTopic TOPIC_SearchFind = createTopic(BOOK_JBuilderUi, "ui/dialogs/dlgreplacetext.html");

  public static final ZipHelpTopic TOPIC_SyncMirror = createTopic(BOOK_JdsUi, "ui/dialogs/dlg_sync_mirror.html");
  public static final ZipHelpTopic TOPIC_SyncMirrorAll = createTopic(BOOK_JdsUi, "ui/dialogs/dlg_sync_all_mirrors.html");

  public static final ZipHelpTopic TOPIC_SetPrimary = createTopic(BOOK_JdsUi, "ui/dialogs/dlg_set_primary.html");

  /**
   * Initializes help when running as the console application
   */
  public static void initOpenTool(byte major, byte minor)
  {

    // The flag is set by ConsoleCore.initOpenTool, so help stays uninitialized unless that ran
    // first.
    if (ConsoleCore.isConsoleApplication())
    {
      Help.initHelp();
    }
  }

  public static ZipHelpTopic createTopic(ZipHelpBook book, String source)
  {
    return new ZipHelpTopic(book, source);
  }

  public static ZipHelpBook createBook(String sourceJarFile)
  {
    return new ZipHelpBook(sourceJarFile);
  }
}
