/*
 * Hooks the console's transaction and buffer actions into a host IDE's Tools menu when the console
 * is not its own application. It picks the host's menu class out of the already initialised open
 * tools by name, reads that class's public static GROUP_Tools field by reflection, fills the
 * shared ConsoleMenu sections and nests GROUP_JB_Actions under that menu.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.primetime.PrimeTime;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.ide.Browser;

import java.lang.reflect.Field;

public class JBToolsMenu extends ConsoleMenu {


  public JBToolsMenu() {
  }

  public static void initOpenTool(byte major, byte minor) {
    // Runs only outside the console application, and only once the host already has menu groups.
    if (!ConsoleCore.isConsoleApplication() && Browser.getMenuGroups().length > 0) {
      try {
        System.out.println("Try registering menu at JBuilder");

        String[] initTools = PrimeTime.getInitializedOpenTools();

        for (int i = 0; i < initTools.length; i++) {
          if (initTools[i].endsWith("JBuilderMenu")) {
            ActionGroup jbMenu = null;
            Class jbClass = Class.forName(initTools[i]);

            // The host IDE's menu class exposes its Tools menu as a static field
            Field f = jbClass.getField("GROUP_Tools");
            jbMenu = (ActionGroup) f.get(null);

            ConsoleMenu.GROUP_JB_Actions.add(ConsoleMenu.GROUP_Transactions);
            ConsoleMenu.GROUP_Transactions.add(ConsoleActions.ACTION_Commit);
            ConsoleMenu.GROUP_Transactions.add(ConsoleActions.ACTION_Rollback);
            ConsoleMenu.GROUP_JB_Actions.add(ConsoleMenu.GROUP_Editor);
            ConsoleMenu.GROUP_Editor.add(ConsoleActions.DELEGATE_PrevBuffer);
            ConsoleMenu.GROUP_Editor.add(ConsoleActions.DELEGATE_NextBuffer);
            ConsoleMenu.GROUP_Editor.add(ConsoleActions.DELEGATE_Execute);
            jbMenu.add(ConsoleMenu.GROUP_JB_Actions);


          }
        }
      } catch (Exception ex) {
        // Any failure, such as a class that won't load, no public GROUP_Tools field, or a value
        // that is not an ActionGroup, is printed and ends the whole loop.
        ex.printStackTrace();
      }
    }
  }
}
