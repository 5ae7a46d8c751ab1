/*
 * Holds the locale-dependent language display names as public string constants, each copied from
 * an instance field of one bundle object loaded when the class initializes. Lookups through the
 * standard ResourceBundle key API find nothing, so callers read the constants directly or by name
 * through findString. If the bundle lookup fails, a plain instance with the built-in English
 * values supplies every constant.
 */
package com.borland.dbswing.editors;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.ResourceBundle;

public class Res extends ResourceBundle {
  /**
   * Declared before the constants below because static fields initialize in textual order, so each
   * constant can read this instance.
   */
  private static final Res bundle = getBundle();
  /**
   * Always null: values are reached through fields, not through bundle keys.
   */
  protected Object handleGetObject(String key) {
    return null;
  }
  public Enumeration getKeys() {
    return null;
  }
  /**
   * Any exception, including a failed cast when the lookup returns another bundle type, falls back
   * to a fresh instance holding the English defaults.
   */
  private static Res getBundle() {
    try {
      return (Res)ResourceBundle.getBundle("com.borland.dbswing.editors.Res");
    } catch (Exception e) {
      return new Res();
    }
  }
  /**
   * Prefixes the key with an underscore and reads that static field, so "BI_German" yields the
   * _BI_German constant; "res_BI_German" names an instance field, field.get(null) throws, and the
   * result is null.
   */
  public static String findString(String key) {
    try {
      Field field = Res.class.getDeclaredField("_" + key);
      return (String)field.get(null);
    } catch (Exception e) {
      return null;
    }
  }
  protected String _res_BI_German = "German";
  /**
   * Takes the bundle's value rather than the literal, so the loaded bundle decides the text.
   */
  public static final String _BI_German = bundle._res_BI_German;
  protected String _res_BI_Spanish = "Spanish";
  public static final String _BI_Spanish = bundle._res_BI_Spanish;
  protected String _res_BI_Italian = "Italian";
  public static final String _BI_Italian = bundle._res_BI_Italian;
  protected String _res_BI_Greek = "Greek";
  public static final String _BI_Greek = bundle._res_BI_Greek;
  protected String _res_BI_Chinese_China = "Chinese (China)";
  public static final String _BI_Chinese_China = bundle._res_BI_Chinese_China;
  protected String _res_BI_Russian = "Russian";
  public static final String _BI_Russian = bundle._res_BI_Russian;
  protected String _res_BI_Turkish = "Turkish";
  public static final String _BI_Turkish = bundle._res_BI_Turkish;
  protected String _res_BI_Korean = "Korean";
  public static final String _BI_Korean = bundle._res_BI_Korean;
  protected String _res_BI_French = "French";
  public static final String _BI_French = bundle._res_BI_French;
  protected String _res_BI_Chinese_Taiwan = "Chinese (Taiwan)";
  public static final String _BI_Chinese_Taiwan = bundle._res_BI_Chinese_Taiwan;
  protected String _res_BI_default = "<default>";
  public static final String _BI_default = bundle._res_BI_default;
  protected String _res_BI_Croatian = "Croatian";
  public static final String _BI_Croatian = bundle._res_BI_Croatian;
  protected String _res_BI_Norwegian = "Norwegian";
  public static final String _BI_Norwegian = bundle._res_BI_Norwegian;
}
