/*
 * Formats long Variant values as hexadecimal text and parses such text back, so "ff" and 255 map
 * to each other.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.io.Serializable;

public class LongHexFormatter extends VariantFormatter implements Serializable
{
  public int getVariantType()
  {
    return 5;
  }

  public final void parse(String s, Variant variant)
    throws InvalidFormatException
  {
    // Null or blank text, once trimmed, yields an unassigned null rather than zero.
    if((s == null) || ((s = s.trim()).length() == 0))
    {
      variant.setUnassignedNull();
      return;
    } else
    {
      try
      {
        variant.setLong(s.startsWith("-") ? Long.parseLong(s, 16) : Long.parseUnsignedLong(s, 16));
      }
      catch(NumberFormatException e)
      {
        throw new InvalidFormatException(e.getMessage());
      }
      return;
    }
  }

  public final String format(Variant variant)
  {
    if((variant == null) || variant.isNull())
      return "";
    else
      return Long.toHexString(variant.getLong());
  }
}
