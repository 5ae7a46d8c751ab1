/*
 * Stand-in for the IDE framework's command: what the host runs with the command-line arguments.
 */
package com.borland.primetime;

import java.io.PrintStream;

public interface Command {
  void invokeCommand(String[] args);

  String getCommandDescription();

  void printCommandHelp(PrintStream out);

  boolean takesCommandArguments();
}
