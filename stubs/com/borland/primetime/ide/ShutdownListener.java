/*
 * Stand-in for the IDE framework's exit hook: told when the last browser window exits.
 */
package com.borland.primetime.ide;

public interface ShutdownListener {
  void browserExit(int exitCode);
}
