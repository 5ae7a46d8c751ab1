/*
 * Shows any non-null value as exactly eight asterisks and null as an empty string, so the
 * displayed width never reflects the real length. Parsing stores the typed text unchanged as a
 * string value.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.io.Serializable;

/**
* A formatter which masks non-null values with asterisks.
*/
public class PasswordFormatter extends VariantFormatter implements Serializable {
  /**
   * Only stored and returned by getVariantType; formatting and parsing ignore it.
   */
  private int variantType;

  private static final int passwordLength = 8;
  /**
   * Gets the variant type
   */
  public int getVariantType() {return variantType;}

  public final void parse(String text, Variant result) throws InvalidFormatException {
    result.setString(text);
  }

  public final String format (Variant d) {
    if (d == null || d.isNull()) {
      return "";
    }
    else {
      StringBuffer sb = new StringBuffer(passwordLength);
      for (int i = 0; i < passwordLength; i++) {
        sb.append('*');
      }
      return sb.toString();
    }
  }

  /**
  * Creates a formatter for the given variant type.
  */
  public PasswordFormatter(int variant) {
    this.variantType = variant;
  }
}
