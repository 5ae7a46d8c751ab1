package oracle.security.jazn.login.module.db;

/**
 * Defines the contract that any database table password encoder must implement
 */
public interface DBLoginModuleEncodingInterface {
    /** <code>getKeyDigestString</code> @param password the password to be encoded.
        @param key represents the key value which may be interpreted differently by the
        implementation. This key value may be set as an arguement in JAAS configuration 
        params under key name of pw_key.
        @return the String value representing the encoded value
    */
    public String getKeyDigestString( String password , String key );
 }
