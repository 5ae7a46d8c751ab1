/*
 * Stand-in for the IDE framework's project tree registry; personalities change nothing here.
 */
package com.borland.primetime.ide;

import com.borland.primetime.personality.Personality;

public class ProjectTree {
  public static void register(Personality[] personalities) {
  }
}
