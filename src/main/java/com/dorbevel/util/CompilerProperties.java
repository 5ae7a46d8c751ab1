package com.dorbevel.util;

/**
 * The code generation settings, read from system properties.
 */
public class CompilerProperties
{
  public static boolean getWSDebug()
  {
    return Boolean.getBoolean("ws.debug");
  }

  public static boolean getKeepWrapperCode()
  {
    return Boolean.getBoolean("KeepWrapperCode");
  }
}
