/*
 * The navigation bar the console's panels place above their tables.
 */
package com.borland.dbtools.jconsole.panel;

public class JdbNavToolBarCustom extends JdbNavToolBarConsole
{
}
