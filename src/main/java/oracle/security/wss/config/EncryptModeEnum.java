package oracle.security.wss.config;

import java.util.HashMap;
import java.util.Map;

public  class EncryptModeEnum
{


    private static final Map valueMap = new HashMap();

    private final String value;

   public static final String _CONTENT = "CONTENT";
   public static final oracle.security.wss.config.EncryptModeEnum CONTENT = new oracle.security.wss.config.EncryptModeEnum(_CONTENT);

   public static final String _ELEMENT = "ELEMENT";
   public static final oracle.security.wss.config.EncryptModeEnum ELEMENT = new oracle.security.wss.config.EncryptModeEnum(_ELEMENT);


    protected EncryptModeEnum (String v)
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

    public static oracle.security.wss.config.EncryptModeEnum fromValue(java.lang.String value)
    {
        oracle.security.wss.config.EncryptModeEnum constant = (oracle.security.wss.config.EncryptModeEnum)valueMap.get(value);
        if (constant == null) {
            throw new IllegalArgumentException();
        }
        return constant;
    }

    public static final String[] _enumValues = new String[]{_CONTENT, _ELEMENT};
}
