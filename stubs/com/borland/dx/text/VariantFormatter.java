/* Stand-in for the outside data-set library's formatter base: turns Variants to text and back. */
package com.borland.dx.text;

import com.borland.dx.dataset.Variant;

public abstract class VariantFormatter {
  public abstract int getVariantType();

  public abstract String format(Variant value);

  public abstract void parse(String text, Variant value) throws InvalidFormatException;
}
