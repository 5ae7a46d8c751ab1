/* Sets up Swing's texts for the current locale; Swing's own resources serve, so nothing is added. */
package com.borland.dbswing;

import java.util.Locale;
import javax.swing.JComponent;

public class IntlSwingSupport {
  public IntlSwingSupport() {
    this(Locale.getDefault());
  }

  public IntlSwingSupport(Locale locale) {
    JComponent.setDefaultLocale(locale);
  }
}
