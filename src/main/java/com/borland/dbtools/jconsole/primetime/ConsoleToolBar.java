/*
 * Defines the console's toolbars as static action groups and, only in the console application,
 * registers them with Browser and fills them with file, transaction, run and help buttons. Each
 * bar is built from three resource strings: a label, a mnemonic taken as its first char, and a
 * third string. The Edit and Search bars share the same third string.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserFile;
import com.borland.primetime.ide.BrowserView;

public class ConsoleToolBar {

  public static final ActionGroup GROUP_FileBar = new ActionGroup(Res.getString(130),
      Res.getString(28).charAt(0), Res.getString(54));
  public static final ActionGroup GROUP_EditBar = new ActionGroup(Res.getString(67),
      Res.getString(70).charAt(0), Res.getString(160));
  public static final ActionGroup GROUP_SearchBar = new ActionGroup(Res.getString(46),
      Res.getString(163).charAt(0), Res.getString(160));
  public static final ActionGroup GROUP_TxBar = new ActionGroup(Res.getString(89),
      Res.getString(65).charAt(0), Res.getString(98));
  public static final ActionGroup GROUP_RunBar = new ActionGroup(Res.getString(15),
      Res.getString(143).charAt(0), Res.getString(119));
  public static final ActionGroup GROUP_HelpBar = new ActionGroup(Res.getString(52),
      Res.getString(134).charAt(0), Res.getString(63));

  public static void initOpenTool(byte major, byte minor) {
    if (ConsoleCore.isConsoleApplication()) {

      // Each bar is registered before its buttons are added, and the bars are registered in the
      // order File, Tx, Run, Help.
      Browser.addToolBarGroup(GROUP_FileBar);
      GROUP_FileBar.add(BrowserFile.ACTION_FileOpen);
      GROUP_FileBar.add(BrowserFile.ACTION_NodeClose);
      GROUP_FileBar.add(BrowserFile.ACTION_NodeSave);
      GROUP_FileBar.add(BrowserFile.GROUP_NodeSaveAll);
      Browser.addToolBarGroup(GROUP_TxBar);
      // Rollback comes before Commit here, the reverse of the order in the Transactions menu.
      GROUP_TxBar.add(ConsoleActions.ACTION_Rollback);

      GROUP_TxBar.add(ConsoleActions.ACTION_Commit);

      Browser.addToolBarGroup(GROUP_RunBar);
      GROUP_RunBar.add(BrowserView.ACTION_MessagePaneVisible);
      GROUP_RunBar.add(ConsoleActions.DELEGATE_Refresh);
      GROUP_RunBar.add(ConsoleActions.DELEGATE_PrevBuffer);
      GROUP_RunBar.add(ConsoleActions.DELEGATE_NextBuffer);
      GROUP_RunBar.add(ConsoleActions.DELEGATE_Execute);


      Browser.addToolBarGroup(GROUP_HelpBar);
      GROUP_HelpBar.add(ConsoleActions.ACTION_HelpTopics);
    }

  }
}
