/*
 * Formats and checks integers as hexadecimal text for dataset Variants: format writes the value in
 * lowercase hex without a prefix, and parse decodes hex text into the Variant.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.io.Serializable;

public class HexFormatter extends VariantFormatter implements Serializable
{
  private int variantType;

  public int getVariantType()
  {
    return this.variantType;
  }

  /**
   * Trimmed text is decoded with a 0x prefix, so ff passes and ffffffff (read as unsigned 32 bits)
   * is the largest value accepted; null or blank text sets value to unassigned null.
   */
  public final void parse(String text, Variant value) throws InvalidFormatException
  {
    if(text != null)
    {
      text = text.trim();
      if(text.length() != 0)
      {
        try
        {
          long decoded = Long.decode("0x" + String.valueOf(text)).longValue();
          if(decoded > 0xffffffffL)
          {
            throw new NumberFormatException(text);
          }
          value.setInt((int) decoded);
        }
        catch(NumberFormatException ex)
        {
          if(!text.equals(ex.getMessage()))
          {
            throw new InvalidFormatException(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(Res.bundle.getString(43).concat(": "))))).append(text).append(": ").append(ex.getMessage())));
          }

          throw new InvalidFormatException(text);
        }

        return;
      }
    }

    value.setUnassignedNull();
  }

  public final String format(Variant value)
  {
    // A null Variant, or one holding null, formats as an empty string; 255 becomes ff.
    return value != null && !value.isNull() ? Integer.toHexString(value.getAsInt()) : "";
  }

  public HexFormatter(int variantType)
  {
    this.variantType = variantType;
  }
}
