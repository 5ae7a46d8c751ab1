/*
 * Stand-in for the IDE framework's base personality.
 */
package com.borland.primetime.personality;

public class PrimetimePersonality {
  public static final Personality primetimePersonality = new Personality("PrimeTime");
  public static final Personality[] primetimePersonalities = {primetimePersonality};
}
