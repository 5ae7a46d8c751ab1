/*
 * Implements a closed set of signature method names as singleton objects. Each constant registers
 * itself in a static map keyed by its string, and fromValue looks a string up to return that same
 * instance.
 */
package oracle.security.wss.config;

import java.util.HashMap;
import java.util.Map;

public  class SignatureMethodEnum
{


    /**
     * Declared before the constants so that the map already exists when their constructors put
     * into it. Moved below them, class initialization would fail.
     */
    private static final Map valueMap = new HashMap();

    private final String value;

   public static final String _RSA_SHA_1 = "RSA-SHA1";
   public static final oracle.security.wss.config.SignatureMethodEnum RSA_SHA_1 = new oracle.security.wss.config.SignatureMethodEnum(_RSA_SHA_1);

   public static final String _RSA_MD_5 = "RSA-MD5";
   public static final oracle.security.wss.config.SignatureMethodEnum RSA_MD_5 = new oracle.security.wss.config.SignatureMethodEnum(_RSA_MD_5);

   public static final String _DSA_SHA_1 = "DSA-SHA1";
   public static final oracle.security.wss.config.SignatureMethodEnum DSA_SHA_1 = new oracle.security.wss.config.SignatureMethodEnum(_DSA_SHA_1);
  


    protected SignatureMethodEnum (String v)
    {
        value = v;
        valueMap.put(v, this);
    }

  
    public java.lang.String toString()
    {
        return value;
    }

  
    public java.lang.String getValue()
    {
        return value;
    }

  
    public final int hashCode()
    {
        return super.hashCode();
    }

  
    /**
     * Identity comparison is enough because each name is registered with a single instance.
     */
    public final boolean equals(java.lang.Object obj)
    {
        return super.equals(obj);
    }
  
    public static oracle.security.wss.config.SignatureMethodEnum fromValue(java.lang.String value)
    {
        // The lookup is exact and case-sensitive. For example, rsa-sha1 or null finds nothing and
        // throws IllegalArgumentException.
        oracle.security.wss.config.SignatureMethodEnum constant = (oracle.security.wss.config.SignatureMethodEnum)valueMap.get(value);
        if (constant == null) {
            throw new IllegalArgumentException();
        }
        return constant;
    }

  
    public static oracle.security.wss.config.SignatureMethodEnum fromString(java.lang.String value)
    {
        return fromValue(value);
    }

  
    public static java.lang.String[] getEnumValues()
    {
      return _enumValues;
    }

    public static final String[] _enumValues = new String[]{_RSA_SHA_1, _RSA_MD_5, _DSA_SHA_1};
 
  
}
