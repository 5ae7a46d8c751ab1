/* Stand-in for the licensing library's describer of a product's licences (text and terms). */
package com.borland.product;

public interface LicenseDescriber {
  String getDescription();

  String getDescription(LicenseKey key);

  String getTerms(LicenseKey key);

  boolean getAllowsMultipleKeys();
}
