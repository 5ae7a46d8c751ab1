/*
 * Stand-in for the IDE framework's about-box credit pages: keeps the registered credits.
 */
package com.borland.primetime.ide.about;

import java.util.ArrayList;
import java.util.List;

public class CreditInfoPageFactory {
  private static final List credits = new ArrayList();

  public static void registerUserInformation(CreditInformation info) {
    credits.add(info);
  }
}
