/* Stand-in for the store engine's licence describer: registers under the store's product id and says it is unlicensed. */
package com.borland.datastore;

import com.borland.product.LicenseDescriber;
import com.borland.product.LicenseDescriberRegistry;
import com.borland.product.LicenseKey;

public class JdsLicenseDescriber implements LicenseDescriber {
  public static final String PRODUCT_ID = "JDataStore";

  public static String getUnlicensedText() {
    return "No valid licence is present.";
  }

  public void register() {
    LicenseDescriberRegistry.register(PRODUCT_ID, this);
  }

  public String getDescription() {
    return PRODUCT_ID;
  }

  public String getDescription(LicenseKey key) {
    return key == null ? getUnlicensedText() : key.getLicenseDescription();
  }

  public String getTerms(LicenseKey key) {
    return null;
  }

  public boolean getAllowsMultipleKeys() {
    return false;
  }
}
