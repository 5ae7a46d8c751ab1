/*
 * Keeps string-valued preferences for the explorer in an in-memory Properties table, read from and
 * written to one settings file found through SettingsLocator. getRegistry hands out a single
 * shared instance. Callers load the file, read and write typed values through the accessors, then
 * save it. The most-recently-used file list lives in the same table as keys mru.0, mru.1 and so
 * on, newest first. Every MRU method reads the list with getMRUFiles and rewrites it from index 0.
 */
package com.borland.dbtools.dsx;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.Vector;

class PreferencesRegistry extends Properties {

  static final String mruPrefix = "mru.";  // key prefix for the mru files

  /**
   * Caps how many mru.N keys getMRUFiles reads, so entries stored at higher indexes are never
   * returned.
   */
  public static int maxMruSize = 5;

  /**
   * Holds every stored value; loading, storing and all accessors go through this table, not
   * through the inherited Properties contents.
   */
  Properties values = new Properties();

  static PreferencesRegistry instance;

  private static String getSettingsFilePath () {
    // Initializes the locator on first use when it has no root yet, so the lookup below has a base
    // to resolve against.
    if (SettingsLocator.getSettingsRootUrl() == null)
      SettingsLocator.initializeProperties();

    return SettingsLocator.getSettingsUrl("dataStoreExplorer.properties");
  }

  /**
   * Moves fileName to the front. For stored [a, b, c], adding b writes mru.0=b, mru.1=a, mru.2=c;
   * adding d writes d, a, b, c at mru.0 to mru.3.
   */
  public void addMRUFile(String fileName) {

    String[] currentMRUFiles = getMRUFiles();
    Vector updatedMRUFiles = new Vector();
    
    // First, add fileName to the list of MRU files
    updatedMRUFiles.addElement(fileName);

    // Next, append all the other elements of currentMRUFiles to updatedMRUFiles
    int mruCount = currentMRUFiles.length;
    String currentFileName = null;
    for (int index = 0; (index < mruCount) && (index < maxMruSize); index++) {
      currentFileName = currentMRUFiles[index];

      // Do not add the fileName in the list again
      if (!currentFileName.equals(fileName))
        updatedMRUFiles.addElement(currentFileName);

    }

    // Now save the updatedMRUFiles
    int updatedMRUCount = updatedMRUFiles.size();
    for (int index = 0; index < updatedMRUCount; index++) {
      String propertyKey = mruPrefix + index;
      setString(propertyKey, (String) updatedMRUFiles.elementAt(index));
    }
  }

  /**
   * Compacts the list around the removed name. For [a, b, c], removing b writes mru.0=a and
   * mru.1=c, then drops mru.2, the slot left over from the old last entry; when the name is absent
   * the dropped key is one past the end and the list is unchanged.
   */
  public void removeMRUFile(String fileName) {

    String[] currentMRUFiles = getMRUFiles();
    Vector updatedMRUFiles = new Vector();
    
    // Copy all the other elements of currentMRUFiles to updatedMRUFiles
    int mruCount = currentMRUFiles.length;
    String currentFileName = null;
    for (int index = 0; (index < mruCount) && (index < maxMruSize); index++) {
      currentFileName = currentMRUFiles[index];

      // Skip the file being removed
      if (!currentFileName.equals(fileName))
        updatedMRUFiles.addElement(currentFileName);
    }

    // Now save the updatedMRUFiles
    int updatedMRUCount = updatedMRUFiles.size();
    for (int index = 0; index < updatedMRUCount; index++) {
      String propertyKey = mruPrefix + index;
      setString(propertyKey, (String) updatedMRUFiles.elementAt(index));
    }
  
    // Now clear the last index in the persisted property table
    values.remove(mruPrefix + updatedMRUCount);
  }


  public String[] getMRUFiles() {
    Vector vMRUFiles = new Vector();
    // Load the values from the persisted property table
    for (int index = 0; index < maxMruSize; index++) {
       // Missing or empty keys are skipped, so gaps in the numbering collapse and the array holds
       // only real names, possibly none.
       String fileName = getString(mruPrefix + index, null);
       if (fileName != null && fileName.length() > 0) {
         vMRUFiles.addElement(fileName);
       }
    }

    String[] returnArray = new String[vMRUFiles.size()];
    int mruCount = vMRUFiles.size();
    for (int index = 0; index < mruCount; index++) {
      returnArray[index] = (String) vMRUFiles.elementAt(index);
    }

    return returnArray;
  }


  // Accessor methods...

  public void setString(String key, String value) {
    // Should not be null
    values.put(key, value);
  }

  public String getString(String key, String defaultValue) {
    String value = (String) values.get(key);
    if (value == null)
      return defaultValue;

    return value;
  }

  
  public void setBoolean(String key, boolean value) {
    String stringValue = value ? "true" : "false";
    values.put(key, stringValue);
  }

  public boolean getBoolean(String key) {
    String value = (String) values.get(key);
    // Boolean.valueOf gives true only for "true" in any letter case; a missing key yields null and
    // so false.
    return Boolean.valueOf(value).booleanValue();
  }
  

  public void setImage(String key, String value) {
    values.put(key, value);
  }

  public String getImage(String key) {
    String value = (String) values.get(key);
    // A missing image key falls back to a fixed default path instead of null.
    if (value == null)
      return "image/unknown.gif";

    return value;
  }
  
  
  public void setInt(String key, int value) {
    values.put(key, Integer.toString(value));
  }

  public int getInt(String key, int defaultValue) {
    int returnValue = defaultValue;
    try {
      // A missing key passes null to Integer.valueOf, which throws NumberFormatException just as a
      // non-numeric value does, so both cases return defaultValue.
      returnValue = Integer.valueOf((String) values.get(key)).intValue();
    }  catch (NumberFormatException nfe) {
    } 
    return returnValue;
  }


  /**
   * Writes values to the settings file with description as the header comment; any failure, such
   * as an unwritable path, is ignored and the values stay only in memory.
   */
  public void savePropertyFile(String description) {

    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(getSettingsFilePath());
      if (fos != null) {
        values.store(fos, description);
      }
    }
    catch (Exception ioe) {
      // Ignore exception.
    }
    finally {
      if (fos != null) {
        try {
          fos.close();
        }
        catch (Exception closeExp) {
          // Ignore exception.
        }
      }
    }
  }

  /**
   * Merges the file's entries into values, over any existing keys; a missing or unreadable file
   * leaves values as they were.
   */
  public void loadPropertyFile() {

    BufferedInputStream bis = null;
    try {
      bis = new BufferedInputStream(new FileInputStream(getSettingsFilePath()));
      values.load(bis);
    }
    catch (Exception exp) {
   	  // Do nothing
    }
    finally {
      if (bis != null) {
        try {
          bis.close();
        }
        catch (Exception closeExp) {
          // Do nothing
        }
      }
    }
  }

  /**
   * Creates the shared registry on the first call; later calls return that same object, so all
   * callers see one table.
   */
  public static PreferencesRegistry getRegistry() {
    if (instance == null)
      instance = new PreferencesRegistry();

    return instance;
  }

  protected PreferencesRegistry() {
  }

}
