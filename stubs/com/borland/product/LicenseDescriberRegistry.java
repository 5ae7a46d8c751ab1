/* Stand-in for the licensing library's registry of licence describers by product id. */
package com.borland.product;

import java.util.HashMap;
import java.util.Map;

public class LicenseDescriberRegistry {
  private static final Map<String, LicenseDescriber> describers = new HashMap<String, LicenseDescriber>();

  public static synchronized void register(String productId, LicenseDescriber describer) {
    describers.put(productId, describer);
  }

  public static synchronized LicenseDescriber getLicenseDescriber(String productId) {
    return describers.get(productId);
  }
}
