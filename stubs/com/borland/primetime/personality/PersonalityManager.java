/*
 * Stand-in for the IDE framework's personality registry; personalities change nothing here.
 */
package com.borland.primetime.personality;

import java.util.ArrayList;
import java.util.List;

public class PersonalityManager {
  private static final List defaults = new ArrayList();

  public static void addDefaultPersonality(Personality personality) {
    defaults.add(personality);
  }
}
