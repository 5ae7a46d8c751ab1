/*
 * Pairs a LicenseKey with its LicenseDescriber so rows can be sorted by the describer's general
 * description, then its description of the key, then the key string.
 */
package com.borland.dbtools.common;

import com.borland.product.LicenseDescriber;
import com.borland.product.LicenseKey;

class KeyTableRow implements Comparable {
    public LicenseKey key;
    public LicenseDescriber describer;

    public int compareTo(Object o) {
        // Comparing with anything other than a KeyTableRow throws ClassCastException, and a null
        // key or describer throws NullPointerException.
        KeyTableRow tr = (KeyTableRow) o;
        int rc = describer.getDescription().compareTo(tr.describer.getDescription());
        if (rc != 0) return rc;
        rc = describer.getDescription(key).compareTo(tr.describer.getDescription(tr.key));
        if (rc != 0) return rc;
        return key.getKey().compareTo(tr.key.getKey());
    }

    public KeyTableRow(LicenseKey key2, LicenseDescriber describer2) {
        key = key2;
        describer = describer2;
    }
}
