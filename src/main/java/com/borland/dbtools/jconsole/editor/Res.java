/*
 * Loads the ResTable bundle once, when the class initializes; format fills the {0} placeholder of
 * the entry chosen by index.
 */
package com.borland.dbtools.jconsole.editor;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

/**
 * Static resource source for text that is common across all the buffers.
 */
public class Res {

  static String getString(int key) {
    return bundle.getString(key);
  }

  public static final StringArrayResourceBundle bundle = (StringArrayResourceBundle) 
          ResourceBundle.getBundle("com.borland.dbtools.jconsole.editor.ResTable");

}
