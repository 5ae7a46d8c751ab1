/*
 * Stand-in for the licensing library's licence key. The licensing stand-in never makes one that
 * validates (see LicenseStore): a key holds only the values it was given.
 */
package com.borland.product;

import java.util.Properties;

public class LicenseKey {
  private final String key;
  private final String productId;
  private final Properties values = new Properties();

  public LicenseKey(String key, String productId) {
    this.key = key;
    this.productId = productId;
  }

  public String getKey() { return key; }
  public String getProductId() { return productId; }
  public String getLicenseDescription() { return values.getProperty("description", ""); }
  public String getLicensedName() { return values.getProperty("Name", ""); }
  public String getLicensedCompany() { return values.getProperty("Company", ""); }
  public String getValue(String name) { return values.getProperty(name); }
  public void setValue(String name, String value) { values.setProperty(name, value); }
}
