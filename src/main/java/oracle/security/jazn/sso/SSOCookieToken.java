package oracle.security.jazn.sso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ixvetro.crypto.Cipher;
import com.ixvetro.crypto.CipherException;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.sso.util.InvalidKeyTypeException;
import oracle.security.jazn.sso.util.KeyTool;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.xmlsec.util.Base64;

public class SSOCookieToken implements SSOToken {

    public static final String SHA_1 = "SHA-1";
    private static final Logger _LOGGER = SecurityLogger.getLogger();
    private static final FrameworkResourceBundle _bundle = FrameworkResourceBundle.getResourceBundle();
    private static final String CHARSET_ENCODING = "UTF-8";

    private static final String SSO_COOKIE_VERSION = "v1.0";

    private static final String SSO_COOKIE_SEPARATOR_STR = ":";
    private static final char SSO_COOKIE_SEPARATOR_CHAR = ':';
    private static final int RANDOMIZER_LENGTH = 16;
    // set random data to be in the ASCII range from space to DEL
    private static final int RANDOMIZER_LOW = 0x20;     // space
    private static final int RANDOMIZER_HIGH = 0x7F;    // DEL

    private String _version;
    private String _authType;
    private String _identity;
    private String _userDomain;
    private Date _issueTime;
    private Date _expiryTime;
    private String _issuerID;
    private String _signature;
    private StringBuffer _cookieString;
    private JAZNConfig _jaznConfig = JAZNConfig.getJAZNConfig();

    /* number of elements in the private part of the cookie */
    private static int ELEMENTS = 7;

    public SSOCookieToken() throws SSOTokenFormatException {
        _version = SSO_COOKIE_VERSION;
        _userDomain = "";
        _issuerID = new StringBuffer().
                append(getClass().getName()).
                append("@@").
                append(Integer.toString(hashCode())).toString();
    }

    public SSOCookieToken(String cookieValue) throws SSOTokenFormatException {
        decode(cookieValue);
    }

    /**
     * Get the symmetric key alias from the JAZNConfig and use it to create
     * and return a Cipher.
     *
     * @return An initialized crypto core Cipher for use when
     * encryting/decrypting the cookie data
     */
    private Cipher getCipher() throws SSOTokenFormatException {

        String symmKey = _jaznConfig.getProperty("custom.sso.key.alias");

        try {
            Cipher cipher = KeyTool.createCipher(symmKey);
            return cipher;
        } catch (InvalidKeyTypeException e) {
            throw new SSOTokenFormatException(SSOTokenFormatException.ERROR_CIPHER_CREATE, e.getMessage());
        }
    }

    /**
     * Either encrypt or decrypt using the local shared key
     *
     * @param encrypt signals whether to encrypt or decrypt
     */
    private byte[] cipherOp(byte[] data, boolean encrypt) throws SSOTokenFormatException {

        Cipher cipher = getCipher();

        try {
            if (encrypt) {
                return cipher.encrypt(data, true);
            } else {
                return cipher.decrypt(data, true);
            }
        } catch (CipherException e) {
            throw new SSOTokenFormatException(e);
        }
    }

    /**
     * Encrypt the given data using the local shared key
     *
     * @param data to be encrypted
     * @return the data encrypted using the local shared key
     */
    private byte[] encrypt(byte[] data) throws SSOTokenFormatException {
        return cipherOp(data, true);
    }

    /**
     * Decrypt the given data using the local shared key
     *
     * @param data to be decrypted
     * @return the data decrypted using the local shared key
     */
    private byte[] decrypt(byte[] data) throws SSOTokenFormatException {
        return cipherOp(data, false);
    }

    /**
     * Decode the cookie
     *
     * @param cookieValue - the cookie
     */
    public void decode(String cookieValue) throws SSOTokenFormatException {

        _LOGGER.log(Level.FINER, "decode(): Base64 encoded cookie value received");

        _cookieString = new StringBuffer(cookieValue);

        // split the cookie into it's components
        String[] parts = cookieValue.split(SSO_COOKIE_SEPARATOR_STR, 0);

        // The first element is the version string (e.g. "v1.0")
        _version = parts[0];

        _LOGGER.log(Level.FINER, "decode(): version = " + _version + " expecting " + SSO_COOKIE_VERSION);

        /*
         * Something changed in the cookie format, bale.
         */
        if (! SSO_COOKIE_VERSION.equalsIgnoreCase(_version)) {
            SSOTokenFormatException stfe = new SSOTokenFormatException(SSOTokenFormatException.ERROR_INVALID_VERSION);
            _LOGGER.log(Level.SEVERE, stfe.getMessage());
            throw stfe;
        }

        // the encrypted part of the cookie is missing
        if (parts.length < 2) {
            SSOTokenFormatException stfe = new SSOTokenFormatException(SSOTokenFormatException.ERROR_INVALID_FORMAT);
            _LOGGER.log(Level.SEVERE, stfe.getMessage());
            throw stfe;
        }

        try {
            // the second element is the encrypted, Base64 encoded
            // set of cookie data
            byte [] rawData = Base64.fromBase64(parts[1]);

            // decrypt and decode the data
            String plainTextCookie = new String(decrypt(rawData), CHARSET_ENCODING);

            // verify the signature
            plainTextCookie = verify(plainTextCookie);

            // now break apart the components of the plain text cookie
            String[] elements = plainTextCookie.split(SSO_COOKIE_SEPARATOR_STR, 0);

            // make sure that the number of expected items matches the actual
            // number of items in the array. If they don't match the string has
            // been tampered with.
            if (ELEMENTS != elements.length) {
                SSOTokenFormatException stfe = new SSOTokenFormatException(SSOTokenFormatException.ERROR_INVALID_FORMAT);
                _LOGGER.log(Level.SEVERE, stfe.getMessage());
                throw stfe;
            }

            // we'll ignore element 0, the randomizer string

            // now we can access individual elements from the array; after each
            // is URL-decoded and posibly dated decoded.
            _authType = URLDecoder.decode(elements[1], CHARSET_ENCODING);
            _identity = URLDecoder.decode(elements[2], CHARSET_ENCODING);
            _userDomain = URLDecoder.decode(elements[3], CHARSET_ENCODING);
            _issueTime = new Date(Long.parseLong(elements[4]));
            _expiryTime = new Date(Long.parseLong(elements[5]));
            _issuerID = URLDecoder.decode(elements[6], CHARSET_ENCODING);

            _LOGGER.log(Level.FINER, "Successfully decoded cookie contents: " + toString());

        } catch (UnsupportedEncodingException uee) {
            SSOTokenFormatException stfe = new SSOTokenFormatException(uee, SSOTokenFormatException.ERROR_ENCODING);
            _LOGGER.log(Level.SEVERE, stfe.getMessage());
            throw stfe;
        }
        catch (IllegalArgumentException e) {
            _LOGGER.log(Level.SEVERE, _bundle.getString("JSSO_TFE_INVALID_FORMAT"));
            throw new SSOTokenFormatException(SSOTokenFormatException.ERROR_INVALID_FORMAT);
        }
    }

    /**
     * Verify the Base64 encoded SHA-1 hash appended to the cookie's data.
     *
     * @param signed -- the signed data
     * @return the signature string stripped of the signature separator
     *         character and signature
     */
    private String verify(String signed)
            throws SSOTokenFormatException {

        // get the index of the last ':' separator
        int pos = signed.lastIndexOf(SSO_COOKIE_SEPARATOR_CHAR);
        if (pos < 0) {
            SSOTokenFormatException stfe = new SSOTokenFormatException(SSOTokenFormatException.ERROR_INVALID_FORMAT);
            _LOGGER.log(Level.SEVERE, stfe.getMessage());
            throw stfe;
        }

        // strip off the signature to get the unsigned value
        String value = signed.substring(0, pos);

        // generate the hash of the unsigned string
        String newHash = createB64Hash(value);

        // get the current signature hash from the latest part of the signed
        // string
        String hash = signed.substring(pos + 1);

        if (0 != hash.compareTo(newHash)) {
            SSOTokenFormatException stfe = new SSOTokenFormatException(SSOTokenFormatException.ERROR_INVALID_SIGNATURE);
            _LOGGER.log(Level.SEVERE, stfe.getMessage());
            throw stfe;
        }

        _LOGGER.log(Level.FINER, "verify(): cookie signature verified");

        return value;
    }

    /**
     * Encode the cookie, ready to be attached to an HTTP response
     *
     * @return the encoded cookie value
     */
    public String encode() throws SSOTokenFormatException {

        _cookieString = new StringBuffer(SSO_COOKIE_VERSION);

        // The set of elements is expected to allow the recipient to determine
        // if it has been tampered with. If it has then the receiver must bale.
        StringBuffer encodedStr = new StringBuffer(generateRandomizer());

        try {
            encodedStr = appendKey(encodedStr, URLEncoder.encode(_authType, CHARSET_ENCODING));
            encodedStr = appendKey(encodedStr, URLEncoder.encode(_identity, CHARSET_ENCODING));
            encodedStr = appendKey(encodedStr, URLEncoder.encode(_userDomain, CHARSET_ENCODING));
            encodedStr = appendKey(encodedStr, Long.toString(_issueTime.getTime()));
            encodedStr = appendKey(encodedStr, Long.toString(_expiryTime.getTime()));
            encodedStr = appendKey(encodedStr, URLEncoder.encode(_issuerID, CHARSET_ENCODING));
        } catch (UnsupportedEncodingException uee) {
            SSOTokenFormatException stfe = new SSOTokenFormatException(uee, SSOTokenFormatException.ERROR_ENCODING);
            _LOGGER.log(Level.SEVERE, stfe.getMessage());
            throw stfe;
        }
        // append the hash that was just created
        encodedStr = appendKey(encodedStr, createB64Hash(encodedStr.toString()));

        // encrypt the encoded string
        byte[] encryptedCookieData = encrypt(encodedStr.toString().getBytes());

        // turn it into a Base64 encoded string for transmission
        String b64Str = Base64.toBase64(encryptedCookieData, false);
        
        // and append the Base64 encoded string to the cookie version
        _cookieString = appendKey(_cookieString, b64Str);

        _LOGGER.log(Level.FINER, "encode(): Base64 encoded cookie value created");

        return _cookieString.toString();
    }

    /**
     * Create a hash of the given String.
     * @return the hash or null if the hash algorithm failed
     */
    private byte[] createHash(byte[] data) {

        byte[] hashBytes = null;

        try {
            MessageDigest digest = MessageDigest.getInstance(SHA_1);
            hashBytes = digest.digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            // we should never get here, since SHA-1 is built in to all JVM's
            _LOGGER.log(Level.SEVERE, _bundle.getString("JSSO_TFE_INVALID_ALGO"));
        }

        return hashBytes;
    }

    /**
     * Create a Base64-encoded has of the given String.
     * @return the hash or "#HASH#" if the hash algorithm failed (to avoid NULLs)
     */
    private String createB64Hash(String data) {

        String hash = "#HASH#";

        byte[] hashBytes = createHash(data.getBytes());

        if (null != hashBytes) {
            hash = Base64.toBase64(hashBytes, false);
        }

        return hash;
    }

    /**
     * Generate the randomizer string to prepend to the encoded string
     *
     * @return a random ASCII string not containing the separator char
     */
    private String generateRandomizer() {

        int randomLength;
        Random gen = new Random(System.currentTimeMillis());

        // find a random number between 1 and RANDOMIZER_LENGTH - 1
        do {
            randomLength = gen.nextInt(RANDOMIZER_LENGTH);
        } while (0 >= randomLength);

        char[] randomCharArray = new char[randomLength];
        long dataRange = RANDOMIZER_HIGH - RANDOMIZER_LOW + 1;
        int count = 0;

        do {
            // get a random number in the ASCII character range
            // (excluding the first 32 control characters)
            long random = (long) (dataRange * gen.nextDouble());
            int randomCharValue = (int) (random + RANDOMIZER_LOW);
            char randomChar = (char) randomCharValue;

            // add it to the array
            randomCharArray[count] = randomChar;

            // skip the separator char and advance to the next position in the array
            if (SSO_COOKIE_SEPARATOR_CHAR == randomChar) {
                continue;
            } else {
                count++;
            }

        } while (count < randomLength);

        return new String(randomCharArray);
    }

    /**
     * Appends the given value to the given string using the default separator
     * ':'.
     */
    private StringBuffer appendKey(StringBuffer buffer, String key) {
        return appendKey(buffer, key, SSO_COOKIE_SEPARATOR_CHAR);
    }

    /**
     * Appends the given value to the given string using the given separator.
     */
    private StringBuffer appendKey(StringBuffer buffer, String key, char separator) {
        return buffer.append(separator).append(key);
    }

    /**
     * Return the Authentication Type of this Single Sign On token
     *
     * @return Authentication type
     */
    public String getAuthType() {
        return _authType;
    }

    /**
     * Get the ending time of the session that this token represents.
     *
     * @return the ending time (Date format)
     */
    public Date getExpiryTime() {
        return _expiryTime;
    }

    /**
     * Get the issuerID of this Single Sign On token.
     *
     * @return The issuerID
     */
    public String getIssuerID() {
        return _issuerID;
    }

    /**
     * Get the time that this token was created/issued.
     *
     * @return the creation/issue time (Date format)
     */
    public Date getIssueTime() {
        return _issueTime;
    }

    /**
     * Return the user domain of he user to which this Single Sign
     * On token was issued.
     *
     * @return Authenticated user domain
     */
    public String getUserDomain() {
        return _userDomain;
    }

    /**
     * Return the Identity of he user to which this Single Sign
     * On token was issued.
     *
     * @return Authenticated identity
     */
    public String getIdentity() {
        return _identity;
    }

    /**
     * Retrieve the SSO Token version string
     *
     * @return the token version string.
     */
    public String getVersion() {
        return _version;
    }

    /**
     * Get the signature string of this SSO token ('signature')
     *
     * @return the token's signature
     */
    public String getSignature() {
        return _signature;
    }

    /**
     * Set the Authentication Type of this Single Sign On token (for
     * (re-)verification purposes).
     *
     * @param Authentication type
     */
    public void setAuthType(String authType) {
        _authType = authType;
    }

    /**
     * Set the ending time of the session that this token represents.
     *
     * @param the ending time (Date format)
     */
    public void setExpiryTime(Date expireTime) {
        _expiryTime = expireTime;
    }

    /**
     * Set the issuerID of this Single Sign On token (for
     * (re-)verification purposes).
     *
     * @param The issuerID
     */
    public void setIssuerID(String issuerID) {
        _issuerID = issuerID;
    }

    /**
     * Set the time that this token was created/issued.
     *
     * @param the creation/issue time (Date format)
     */
    public void setIssueTime(Date issueTime) {
        _issueTime = issueTime;
    }

    /**
     * Set the user domain of he user to which this Single Sign
     * On token was issued (for (re-)verification purposes).
     *
     * @param Authenticated user domain
     */
    public void setUserDomain(String userDomain) {
        _userDomain = userDomain;
    }

    /**
     * Set the identity of he user to which this Single Sign
     * On token was issued (for (re-)verification purposes).
     *
     * @param Authenticated name
     */
    public void setIdentity(String username) {
        _identity = username;
    }

    /**
     * Produces a string representation of the SSOToken object
     * @return toString String containing SSO token fields.
     */
    public String toString() {
        StringBuffer sb = null;
        // append the pieces of the returned string with specific defaults.
        sb = new StringBuffer("authType=" + _authType);
        sb = appendKey(sb, "username=" + _identity, ',');
        sb = appendKey(sb, "userDomain=" + _userDomain, ',');
        sb = appendKey(sb, "issueTime=" + _issueTime, ',');
        sb = appendKey(sb, "expireTime=" + _expiryTime, ',');
        sb = appendKey(sb, "issuerID=" + _issuerID, ',');

        return sb.toString();
    }
}
