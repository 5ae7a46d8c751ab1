/*
 * Stand-in for the IDE framework's personality (a set of features a user can switch on).
 */
package com.borland.primetime.personality;

public class Personality {
  private final String name;

  public Personality(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
