/*
 * Turns numeric error codes into names of the form ShortClassName.CONSTANT by reflecting over
 * several exception classes and collecting their public static final int constants into one shared
 * Hashtable. lookup triggers initialize on first use, and initialize registers the codes of each
 * class. A code with no entry comes back in hexadecimal.
 */
package com.borland.dbtools.isql;

import java.lang.reflect.Field;
import java.util.Hashtable;

public class ErrorCodeLookup
{
  /**
   * Maps error codes to the names of their constants.
   */
  private static Hashtable messages;

  /**
   * Uses reflection on a class to locate all public static final int fields
   * and associate them with a name.
   *
   * Each of the exception classes defines its error codes as constants,
   * so the constant names can serve as descriptions of the codes.
   */
  private static final void registerErrorCodes(Class ofClass) throws Exception
  {
    String classname = ofClass.getName();
    int lastDotPos = classname.lastIndexOf('.');
    String shortName = lastDotPos < 0 ? classname : classname.substring(lastDotPos + 1);
    String listName = shortName + ".";
    Field[] fields = ofClass.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      int flags = fields[i].getModifiers();
      Class type = fields[i].getType();
      // 0x19 is public (0x1), static (0x8) and final (0x10) with no other modifier bits, so a
      // field with any extra modifier is skipped.
      if (flags == 0x19 && type.getName() == Integer.TYPE.getName()) {
        String key = fields[i].getName();
        // getInt(null) works because the field is static. A later class with the same value
        // overwrites the earlier name, so registration order decides which name wins.
        int value = fields[i].getInt(null);
        if (!isSuppressed(classname, key)) {
          messages.put(new Integer(value), listName + key);
        }
      }
    }
  }

  /**
   * Prevent duplicate codes from appearing in the list.
   */
   private static final boolean isSuppressed(String classname, String key)
  {
        // Skipping these three DataStoreException constants keeps whatever name an earlier class
        // already stored for the same value.
        if ((key.equals("CANT_CREATE_OPEN_FILE") && classname.equals("com.borland.datastore.DataStoreException")) ||
            (key.equals("FILE_NOT_FOUND") && classname.equals("com.borland.datastore.DataStoreException")) ||
            (key.equals("CANNOT_LOCK_DIR") && classname.equals("com.borland.datastore.DataStoreException")))
                return true;
        else
                return false;
  }

  /**
   * Being synchronized with its own null check, repeated calls build the table only once.
   */
  private static final synchronized void initialize()
  {
    if (messages == null)
    {
      messages = new Hashtable();

      try
      {
        registerErrorCodes(com.borland.dx.dataset.DataSetException.class);
        registerErrorCodes(com.borland.dx.dataset.ValidationException.class);
        registerErrorCodes(com.borland.datastore.DataStoreException.class);
        registerErrorCodes(com.borland.datastore.driver.cons.SqlErrorCode.class);
        registerErrorCodes(com.borland.dx.sql.dataset.ResolutionException.class);
        registerErrorCodes(com.borland.datastore.TxException.class);
        registerErrorCodes(com.borland.dx.sql.metadata.MetaDataException.class);

      } catch (Exception ex) {
        // On a reflection failure the table keeps whatever was registered so far, and lookup falls
        // back to hex for the rest.
        ex.printStackTrace();
      }
    }
  }


  /**
   * Returns a name for the given error code.  If no name is known
   * for the error code, then the hex representation of the code is returned.
   */
  public static String lookup(int error)
  {
    initialize();
    Object name = messages.get(new Integer(error));
    // Example: an unregistered 255 returns "ff", and -1 returns "ffffffff".
    return name == null ? Integer.toHexString(error) : name.toString();
  }
}
