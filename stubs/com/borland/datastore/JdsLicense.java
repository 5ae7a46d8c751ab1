/* Stand-in for the store engine's licence access: the licence file in the user's home; no valid key is ever present. */
package com.borland.datastore;

import com.borland.product.LicenseKey;
import com.borland.product.LicenseStore;
import java.io.File;

public class JdsLicense {
  private static LicenseStore store;

  public static synchronized LicenseStore getLicenseStore() {
    if (store == null)
      store = new LicenseStore(new File(System.getProperty("user.home"), "jdatastore.license"));
    return store;
  }

  /** The valid licence key, or null: none validates. */
  public static LicenseKey getLicenseKey() {
    LicenseKey[] keys = getLicenseKeys(getLicenseStore());
    return keys.length == 0 ? null : keys[0];
  }

  public static LicenseKey[] getLicenseKeys(LicenseStore store) {
    return store.getKeys();
  }
}
