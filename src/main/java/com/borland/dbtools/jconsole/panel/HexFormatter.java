/*
 * Formats and checks integers as hexadecimal text for dataset Variants: format writes the value in
 * lowercase hex without a prefix, and parse checks text by decoding it as hex.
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
   * Trimmed text is decoded with a 0x prefix, so ff passes and 7fffffff is the largest value
   * accepted; null or blank text sets value to unassigned null.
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
          Integer.decode("0x" + String.valueOf(text));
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
