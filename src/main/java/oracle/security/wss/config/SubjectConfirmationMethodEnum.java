/*
 * Holds the three allowed subject confirmation method names as singleton objects registered in a
 * static map by their string. fromValue and fromString map a string back to that same instance.
 */
package oracle.security.wss.config;

import java.util.HashMap;
import java.util.Map;

public class SubjectConfirmationMethodEnum {


    /**
     * Must stay above the constant declarations, because each constructor puts its instance into
     * this map during class initialization.
     */
    private static final Map valueMap = new HashMap();

    public static final String _SENDER_VOUCHES = "SENDER-VOUCHES";
    public static final oracle.security.wss.config.SubjectConfirmationMethodEnum SENDER_VOUCHES = new oracle.security.wss.config.SubjectConfirmationMethodEnum(_SENDER_VOUCHES);

    public static final String _SENDER_VOUCHES_UNSIGNED = "SENDER-VOUCHES-UNSIGNED";
    public static final oracle.security.wss.config.SubjectConfirmationMethodEnum SENDER_VOUCHES_UNSIGNED = new oracle.security.wss.config.SubjectConfirmationMethodEnum(_SENDER_VOUCHES_UNSIGNED);

    public static final String _HOLDER_OF_KEY = "HOLDER-OF-KEY";
    public static final oracle.security.wss.config.SubjectConfirmationMethodEnum HOLDER_OF_KEY = new oracle.security.wss.config.SubjectConfirmationMethodEnum(_HOLDER_OF_KEY);


    /**
     * Repeats the three strings as literals rather than using the constants, so a renamed constant
     * must be changed here too. getEnumValues returns this array itself.
     */
    private static java.lang.String[] _enumValues = new String[]{"SENDER-VOUCHES", "SENDER-VOUCHES-UNSIGNED", "HOLDER-OF-KEY"};
  
    private final java.lang.String value;

  
    protected SubjectConfirmationMethodEnum (java.lang.String v)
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

  
    public final boolean equals(java.lang.Object obj)
    {
        return super.equals(obj);
    }
  
    public static oracle.security.wss.config.SubjectConfirmationMethodEnum fromValue(java.lang.String value)
    {
        // Exact, case-sensitive lookup. HOLDER-OF-KEY returns the constant, while holder-of-key or
        // null throws IllegalArgumentException.
        oracle.security.wss.config.SubjectConfirmationMethodEnum constant = (oracle.security.wss.config.SubjectConfirmationMethodEnum)valueMap.get(value);
        if (constant == null) {
            throw new IllegalArgumentException();
        }
        return constant;
    }

  
    public static oracle.security.wss.config.SubjectConfirmationMethodEnum fromString(java.lang.String value)
    {
        return fromValue(value);
    }
    
    public static java.lang.String[] getEnumValues(){
        return _enumValues;
    }


}
