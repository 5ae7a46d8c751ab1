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

  /** The licence in force: with no valid key (none ever validates) an empty key that says so. */
  public static LicenseKey getLicenseKey() {
    LicenseKey[] keys = getLicenseKeys(getLicenseStore());
    if (keys.length > 0)
      return keys[0];
    LicenseKey none = new LicenseKey("", JdsLicenseDescriber.PRODUCT_ID);
    none.setValue("description", JdsLicenseDescriber.getUnlicensedText());
    return none;
  }

  public static LicenseKey[] getLicenseKeys(LicenseStore store) {
    return store.getKeys();
  }
}
