/*
 * Builds the standalone console's menu bar as a tree of static action groups. The groups built
 * with a label, a mnemonic and true are the top-level menus, and the bare groups are sections
 * nested inside them. Nothing is filled when the class loads. initOpenTool adds the actions and
 * sections, then registers the top-level menus with Browser, but only when the console runs as its
 * own application. GROUP_JB_Actions, GROUP_Transactions and GROUP_Editor are shared with
 * JBToolsMenu, which fills them only in the opposite mode, so the two fillings never both run
 * while isConsoleApplication keeps one answer.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserFile;
import com.borland.primetime.ide.BrowserView;
import com.borland.primetime.ide.BrowserWindow;
import com.borland.primetime.ide.MessageView;
import com.borland.primetime.util.Platform;

import javax.swing.Action;

public class ConsoleMenu {

  /**
   * Each mnemonic is the first char of a resource string, so that string must be non-empty or
   * class initialisation fails with a StringIndexOutOfBoundsException.
   */
  public static final ActionGroup GROUP_File = new ActionGroup(Res.getString(3), Res.getString(84).charAt(0), true);
  public static final ActionGroup GROUP_FileClose = new ActionGroup();
  public static final ActionGroup GROUP_FileSave = new ActionGroup();
  /**
   * Reports zero actions on a Mac running the Mac look and feel, so the Exit section shows nothing
   * there even though BrowserExit is still added to it below; on other platforms it counts
   * normally.
   */
  public static final ActionGroup GROUP_FileExit = new ActionGroup() {
    public int getActionCount() {
      if (Platform.MAC && Platform.isMacLAF()) {
        return 0;
      }
      else {
        return super.getActionCount();
      }
    }
  };

  public static final ActionGroup GROUP_Edit = new ActionGroup(Res.getString(95), Res.getString(74).charAt(0), true);
  public static final ActionGroup GROUP_EditUndoStack = new ActionGroup();
  public static final ActionGroup GROUP_EditClipboard = new ActionGroup();
  public static final ActionGroup GROUP_CodeInsight = new ActionGroup();
  public static final ActionGroup GROUP_EditRefactor = new ActionGroup();
  public static final ActionGroup GROUP_EditNew = new ActionGroup(Res.getString(150), Res.getString(112).charAt(0), true);
  public static final ActionGroup GROUP_EditSelect = new ActionGroup();

  public static final ActionGroup GROUP_Search = new ActionGroup(Res.getString(59), Res.getString(1).charAt(0), true);
  public static final ActionGroup GROUP_SearchFind = new ActionGroup();

  public static final ActionGroup GROUP_Actions = new ActionGroup(Res.getString(97), Res.getString(92).charAt(0), true);
  public static final ActionGroup GROUP_JB_Actions = new ActionGroup(Res.getString(127), Res.getString(56).charAt(0), true);
  public static final ActionGroup GROUP_Transactions = new ActionGroup();
  public static final ActionGroup GROUP_Editor = new ActionGroup();

  public static final ActionGroup GROUP_View = new ActionGroup(Res.getString(4), Res.getString(141).charAt(0), true);
  public static final ActionGroup GROUP_ViewPanes = new ActionGroup();
  public static final ActionGroup GROUP_ToggleCurtain = new ActionGroup();
  public static final ActionGroup GROUP_ViewDebug = new ActionGroup();


  public static final ActionGroup GROUP_Window = new ActionGroup(Res.getString(129), Res.getString(87).charAt(0), true);
  public static final ActionGroup GROUP_Window1 = new ActionGroup() {

    public Action[] getActions() {
      return super.getActions();
    }

    public int getActionCount() {
      return super.getActionCount();
    }

    public void update(Object context) {
      Browser.findBrowser(context);
    }
  };

  public static final ActionGroup GROUP_Help = new ActionGroup(Res.getString(5), Res.getString(126).charAt(0), true);
  public static final ActionGroup GROUP_Help1 = new ActionGroup();
  public static final ActionGroup GROUP_Help2 = new ActionGroup();
  public static final ActionGroup GROUP_Help3 = new ActionGroup();
  public static final ActionGroup GROUP_Help4 = new ActionGroup();
  public static final ActionGroup GROUP_Help5 = new ActionGroup();
  public static final ActionGroup GROUP_Help6 = new ActionGroup();

  public static final ActionGroup GROUP_Upgrade = new ActionGroup(Res.getString(133), Res.getString(140).charAt(0), true);

  public static void initOpenTool(byte major, byte minor) {
    // Mac application menu setup runs in every mode, before the console check.
    if (Platform.MAC) {
      Platform.Mac.configureApplicationMenu();
    }
    // Outside the console application every group here stays empty, and JBToolsMenu fills only the
    // shared Actions sections for the host IDE.
    if (ConsoleCore.isConsoleApplication()) {

      /*File menu*/
      GROUP_File.add(ConsoleActions.ACTION_NewProjectFile);
      GROUP_File.add(ConsoleActions.ACTION_ProjectFileOpen);
      GROUP_File.add(GROUP_FileClose);
      GROUP_FileClose.add(ConsoleActions.ACTION_CloseProjects);
      GROUP_FileClose.add(BrowserFile.ACTION_NodeClose);
      GROUP_FileClose.add(BrowserFile.ACTION_NodeCloseAllNotActive);
      GROUP_FileClose.add(BrowserFile.ACTION_NodeCloseAll);
      GROUP_File.add(GROUP_FileSave);
      GROUP_FileSave.add(BrowserFile.ACTION_ProjectSave);
      GROUP_FileSave.add(BrowserFile.ACTION_ProjectSaveAs);
      GROUP_FileSave.add(BrowserFile.ACTION_NodeSaveAll);
      // Keeping Exit in its own section lets the Mac override above hide it without affecting
      // Close or Save.
      GROUP_File.add(GROUP_FileExit);
      GROUP_FileExit.add(BrowserWindow.ACTION_BrowserExit);

      /*Edit menu*/
      GROUP_Edit.add(GROUP_EditUndoStack);
      GROUP_EditUndoStack.add(Browser.DELEGATE_Undo);
      GROUP_EditUndoStack.add(Browser.DELEGATE_Redo);
      GROUP_Edit.add(GROUP_EditClipboard);
      GROUP_EditClipboard.add(Browser.DELEGATE_Cut);
      GROUP_EditClipboard.add(Browser.DELEGATE_Copy);
      GROUP_EditClipboard.add(Browser.DELEGATE_Paste);

      GROUP_EditClipboard.add(Browser.DELEGATE_Delete);

      GROUP_Edit.add(GROUP_EditSelect);
      GROUP_EditSelect.add(Browser.DELEGATE_SelectAll);

      /*Search menu*/
      GROUP_Search.add(GROUP_SearchFind);
      GROUP_SearchFind.add(Browser.DELEGATE_SearchFind);
      GROUP_SearchFind.add(Browser.DELEGATE_SearchReplace);
      GROUP_SearchFind.add(Browser.DELEGATE_SearchAgain);

      /*View menus*/
      GROUP_View.add(GROUP_ViewPanes);
      // The Panes section mixes a nested group, the toolbar choices, with state entries that show
      // or hide each pane.
      GROUP_ViewPanes.add(BrowserView.GROUP_ToolBars);
      GROUP_ViewPanes.add(BrowserView.STATE_ProjectGroup);
      GROUP_ViewPanes.add(BrowserView.STATE_ContentPaneVisible);
      GROUP_ViewPanes.add(BrowserView.STATE_StructurePaneVisible);
      GROUP_ViewPanes.add(BrowserView.STATE_MessagePaneVisible);
      GROUP_ViewPanes.add(BrowserView.STATE_StatusPaneVisible);
      GROUP_View.add(GROUP_ToggleCurtain);
      GROUP_ToggleCurtain.add(Browser.DELEGATE_ContextMenu);
      GROUP_ToggleCurtain.add(MessageView.ACTION_RemoveAll);
      
        /*Help and Actions menus*/
      GROUP_Help.add(ConsoleActions.ACTION_HelpTopics);
      GROUP_Help.add(ConsoleActions.ACTION_HelpSql);
      GROUP_Help.add(ConsoleActions.ACTION_About);
      GROUP_Actions.add(ConsoleActions.ACTION_StartServer);
      // Commit and Rollback, then Prev, Next and Execute, are the same entries JBToolsMenu puts
      // under GROUP_JB_Actions; here they sit directly under GROUP_Actions, after StartServer.
      GROUP_Actions.add(GROUP_Transactions);
      GROUP_Transactions.add(ConsoleActions.ACTION_Commit);
      GROUP_Transactions.add(ConsoleActions.ACTION_Rollback);
      GROUP_Actions.add(GROUP_Editor);
      GROUP_Editor.add(ConsoleActions.DELEGATE_PrevBuffer);

      GROUP_Editor.add(ConsoleActions.DELEGATE_NextBuffer);
      GROUP_Editor.add(ConsoleActions.DELEGATE_Execute);
        /*Register the top-level menus*/
      Browser.addMenuGroup(GROUP_File);
      Browser.addMenuGroup(GROUP_Edit);
      Browser.addMenuGroup(GROUP_Search);
      Browser.addMenuGroup(GROUP_Actions);
      Browser.addMenuGroup(GROUP_View);
      Browser.addMenuGroup(GROUP_Help);
    }
  }

}
