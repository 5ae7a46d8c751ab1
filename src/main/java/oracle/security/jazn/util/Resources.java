package oracle.security.jazn.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * JAZN's messages (English). The message codes below have their text
 * here; a key that is itself a sentence is its own text.
 */
public class Resources extends ResourceBundle
{
    private static final Object[][] CONTENTS = {
        {"ASSERTER_SUBJECT_MISSING", "The asserter could not build a subject."},
        {"IDENEITY_NAME_INVALID", "The identity name is missing or not valid."},
        {"IDENTITY_MISSING", "No identity was given."},
        {"INVALID_ARGUMENT", "Invalid argument."},
        {"JSSO_GENERIC_ERROR", "Single sign-on error: {0}"},
        {"JSSO_IDM_BAD_TOKEN_COUNT", "The request holds a wrong number of tokens."},
        {"JSSO_IDM_INVALID_AUTH_METHOD", "The authentication method is not valid."},
        {"JSSO_IDM_INVALID_TOKEN_TYPE", "The token type is not valid."},
        {"JSSO_IKTE_KEYTYPE_MISMATCH", "The key type does not match."},
        {"JSSO_IKTE_KEYTYPE_NOTFOUND", "The key type was not found."},
        {"JSSO_MISSING_LOGOUT_URL", "The logout URL is missing."},
        {"JSSO_SRVLT_CFG_ERROR", "The single sign-on servlet is not configured correctly."},
        {"JSSO_TA_BAD_TOKEN_COUNT", "The asserter got a wrong number of tokens."},
        {"JSSO_TA_INVALID_AUTH_TYPE", "The token's authentication type is not allowed."},
        {"JSSO_TA_INVALID_TOKEN_LIFE", "The token has expired or is not yet valid."},
        {"JSSO_TA_TOKEN_CREATION_FAILED", "The token could not be created."},
        {"JSSO_TC_MISSING_PROPERTY", "A required property is missing: {0}"},
        {"JSSO_TFE_CIPHER_CREATE", "The cipher could not be created."},
        {"JSSO_TFE_ENCODING_ERROR", "The token could not be encoded."},
        {"JSSO_TFE_INVALID_ALGO", "The token's algorithm is not valid."},
        {"JSSO_TFE_INVALID_FORMAT", "The token's format is not valid."},
        {"JSSO_TFE_INVALID_SIGNATURE", "The token's signature is not valid."},
        {"JSSO_TFE_INVALID_VERSION", "The token's version is not valid."},
        {"NO_LOGIN_MODULE", "No login module is configured."},
        {"REQUEST_OBJECT_MISSING", "The request object is missing."},
        {"SUBJECT_MISSING", "The subject is missing."},
        {"SUBJECT_NOT_AUTHENTIC", "The subject is not authenticated."},
        {"TOKEN_ASSERTER_NOT_INITIALIZED", "The token asserter is not initialized."},
        {"TOKEN_ASSERTION_CLASS_MISSING", "The token asserter class is not configured."},
        {"TOKEN_COLLECTOR_CLASS_MISSING", "The token collector class is not configured."},
        {"TOKEN_COLLECTOR_NOT_INITIALIZED", "The token collector is not initialized."},
        {"TOKEN_MISSING", "The token is missing."},
        {"TOKEN_TYPE_MISSING", "The token type is missing."},
        {"TOKEN_UNSPECIFIED", "No token was specified."},
    };

    private final Map _messages = new HashMap();

    public Resources()
    {
        for (int i = 0; i < CONTENTS.length; i++)
            _messages.put(CONTENTS[i][0], CONTENTS[i][1]);
    }

    protected Object handleGetObject(String key)
    {
        Object v = _messages.get(key);
        return (v != null) ? v : key;
    }

    public Enumeration getKeys()
    {
        return Collections.enumeration(_messages.keySet());
    }
}
