package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Null;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.utils.Utils;

import java.math.BigInteger;

/**
 * This class provides implementations of RSA encryption based on PKCS #1,
 * using either the OAEP or the PKCS#1 v1.5 encoding method.
 */

public final class RSApkcs1 extends Cipher {

    /**
     * Supported encoding schemes.
     */
    private static final int ENCODING_OAEP = 0;
    private static final int ENCODING_V15 = 1;
    private int encodingScheme;

    /**
     * MessageDigest and MaskGenerator to be used with OAEP.
     */
    private MessageDigest oaepDigest;
    private MaskGenerator oaepMaskGenerator;
    
    /**
     * OAEP label taken from the pSpecified parameters.
     */
    private byte[] label;
    
    /**
     * Basic empty constructor.
     */
    public RSApkcs1() {  
        super();
        encodingScheme = ENCODING_V15;
    }
    
    /**
     * Constructor which takes as an argument an AlgorithmIdentifier instance,
     * which contains (or, in the case of rsaEncryption, does not need) additional
     * paramaters describing the encoding method to be used.
     * 
     * @param algId The AlgorithmIdentifier.
     */
    public RSApkcs1(AlgorithmIdentifier algId) throws AlgorithmIdentifierException {
        super();
        init(algId);
    }
    
    /**
     * Supplemental equivalent of Cipher.initialize.
     * The Key argument must be an instance of either RSAPublicKey or RSAPrivateKey.
     *
     * @see com.ixvetro.crypto.Cipher#initialize(AlgorithmIdentifier, Key)
     */
    public void initialize(AlgorithmIdentifier algID, Key key)
    throws AlgorithmIdentifierException, InvalidKeyException
    {
        if (key == null) {
            throw new InvalidKeyException("Key cannot be null");
        } else if (!(key instanceof RSAPublicKey || key instanceof RSAPrivateKey)) {
            throw new InvalidKeyException("Key must be an instance of RSAPublicKey or RSAPrivateKey");
        }
        
        init(algID);
        
        /*
         * This should ensure that we don't inadvertently hang on to a reference
         * to a prior key, and also should ensure correct state.
         */
        super.erase();
        
        this.key = (Key) key.clone();
        this.decryptionKey = this.key;
        this.encryptionKey = this.key;
        this.releaseOp();
        this.rbs = null;
    }
    
    /**
     * Supplemental equivalent of Cipher.initialize.
     * The Key argument must be an instance of either RSAPublicKey or RSAPrivateKey.
     *
     * @see com.ixvetro.crypto.Cipher#initialize(AlgorithmIdentifier, Key, RandomBitsSource)
     */
    public void initialize(AlgorithmIdentifier algID, Key key, RandomBitsSource userRbs)
    throws AlgorithmIdentifierException, InvalidKeyException
    {
        if (key == null) {
            throw new InvalidKeyException("Key cannot be null");
        } else if (!(key instanceof RSAPublicKey || key instanceof RSAPrivateKey)) {
            throw new InvalidKeyException("Key must be an instance of RSAPublicKey or RSAPrivateKey");
        }
        
        init(algID);
        
        /*
         * This should ensure that we don't inadvertently hang on to a reference
         * to a prior key, and also should ensure correct state.
         */
        super.erase();
        
        this.key = (Key) key.clone();
        this.decryptionKey = this.key;
        this.encryptionKey = this.key;
        this.releaseOp();
        this.rbs = userRbs;
    }
    
    /**
     * Calls to this method must contain an AlgorithmIdentifier for which the
     * OID field contains either OAEP_OID or rsaEncryption.
     * If the OID is rsaEncryption, then the PKCS#1 v1.5 encoding/decoding 
     * method is used.  If the OID is OAEP_OID, then the OAEP encoding/decoding
     * method is used. In the latter case, the parameters of the AlgorithmIdentifier
     * are parsed to obtain the hash function, labaling method, and MaskGeneration
     * function.
     *
     * @param algId AlgorithmIdentifier to be used to describe the algorithm to be used with this instance
     * @exception AlgorithmIdentifierException if the AlgorithmIdentifier cannot be used to configure the instance
     */
    private void init(AlgorithmIdentifier algId) throws AlgorithmIdentifierException{
        ASN1ObjectID oid = algId.getOID();
        if (oid.equals(AlgID.rsaEncryption.getOID())) {
            if (!(algId.getParameters() == null || algId.getParameters() instanceof ASN1Null)) {
                throw new AlgorithmIdentifierException("The rsaEncryption OID must be accompanied by NULL parameters");
            }
            this.encodingScheme = ENCODING_V15;
        } else if (oid.equals(OAEPAlgorithmIdentifier.OAEP_OID)) {
            OAEPAlgorithmIdentifier oaepAlgID;
            if (algId instanceof OAEPAlgorithmIdentifier) {
                oaepAlgID = (OAEPAlgorithmIdentifier) algId;
            } else {
                oaepAlgID = new OAEPAlgorithmIdentifier(algId.getParameters());
            }
            AlgorithmIdentifier pSourceFunc = oaepAlgID.getPSourceFunc();
            if (!pSourceFunc.getOID().equals(OAEPAlgorithmIdentifier.P_SPECIFIED_OID)) {
                throw new AlgorithmIdentifierException("Only pSpecified AlgIDs are supported for OAEP encoding");
            }
            ASN1Object oaepParams = pSourceFunc.getParameters();
            if (!(oaepParams instanceof ASN1OctetString)) {
                throw new AlgorithmIdentifierException("pSourceFunc parameters must be an instance of ASN1OctetString");
            }
            this.label = ((ASN1OctetString) oaepParams).getValue();
            this.oaepDigest = MessageDigest.getInstance(oaepAlgID.getHashFunc());
            this.oaepMaskGenerator = MaskGenerator.getInstance(oaepAlgID.getMaskGenFunc());
            this.encodingScheme = ENCODING_OAEP;
        } else {
            throw new AlgorithmIdentifierException("Unsupported AlgorithmIdentifier: " + algId);
        }
    }
    
    /**
     * Use the OAEP encoding/decoding scheme to transform the output byte array of the 
     * RSA function into a plain byte array.
     *
     * @param encoded The result of the RSA function.
     * @return decoded The decoded plaintext.
     */
    private byte[] decodeOAEP (byte[] encoded) throws CipherException{
        int k,hLen;
        
        k = encoded.length;
        if (oaepDigest == null) {
            throw new CipherException("The OAEP encoding method requires a MessageDigest instance. The MessageDigest of this instance has been explicitly set to null");
        }
        if (oaepMaskGenerator == null) {
            throw new CipherException("The OAEP encoding method requires a MaskGenerator instance. The MaskGenerator of this instance has been explicitly set to null");
        }
        hLen = oaepDigest.getDigestLength();
        if (k < 2*hLen+1) {
            throw new CipherException("Decoding error");
        }
        
        //(5) separate encoded to Z1 and Z2
        byte[] Z1 = new byte[hLen];
        System.arraycopy(encoded,0,Z1,0,hLen);
        byte[] Z2 = new byte[k-hLen];
        System.arraycopy(encoded,hLen,Z2,0,k-hLen);
        
        //(6)
        byte[] DB = null;
        byte[] seedM = null;
        try {
            seedM = oaepMaskGenerator.generateMask(Z2,hLen);
            seedM = Utils.xor(Z1,seedM);
            DB = oaepMaskGenerator.generateMask(seedM,k-hLen);
            DB = Utils.xor(Z2,DB);
        } catch (MaskException ex) {
            ex.printStackTrace();
            throw new CipherException(ex.getMessage());
        }
        
        //(7) separate DB into lHash and M
        byte[] lHash = new byte[hLen];
        System.arraycopy(DB,0,lHash,0,hLen);
        
        //(8)
        oaepDigest.init();
        if (label != null) {
            oaepDigest.update(label);
        }
        oaepDigest.computeCurrent();
        if (!Utils.areEqual(lHash, oaepDigest.getDigestBits())) {
            throw new CipherException("Decoding error");
        }
        
        //(9) PS is all zeros. skip all zeros and one
        int dbl = k - hLen;
        int i;
        for (i=hLen ; i<dbl ; i++) {
            if (DB[i] != 0x00) {
                break;
            }
        }
        if (i==dbl || DB[i]!=0x01) {
            throw new CipherException("Decoding error");
        }
        byte[] masg = new byte[dbl-i-1];
        System.arraycopy(DB,i+1,masg,0,masg.length);
        return masg;
    }
    
    
    /**
     * Use the OAEP encoding scheme to transform the message into an encoded
     * byte array which is the input of the RSA function.
     *
     * @param masg The message to be encoded.
     * @param k The length of the encoded array.
     * @return encoded The encoded byte array.
     */
    private byte[] encodeOAEP (byte[] masg, int k) throws CipherException{
        int hLen;
        if (oaepDigest == null) {
            throw new CipherException("The OAEP encoding method requires a MessageDigest instance. The MessageDigest of this instance has not been configured");
        }
        if (oaepMaskGenerator == null) {
            throw new CipherException("The OAEP encoding method requires a MaskGenerator instance. The MaskGenerator of this instance has not been configured");
        }
        hLen = oaepDigest.getDigestLength();
        
        int len = masg.length;
        if (len >  k - 2*hLen - 1) {
            throw new CipherException ("Message too long");
        }
        
        oaepDigest.init();
        if (label != null) {
            oaepDigest.update(label);
        }
        oaepDigest.computeCurrent();
        byte[] DB = new byte[k-hLen];
        System.arraycopy(oaepDigest.getDigestBits(), 0, DB, 0, hLen);
        DB[DB.length - len - 1] = 0x01;
        System.arraycopy(masg, 0, DB, DB.length - len, len);
        
        byte[] seed = new byte[hLen];
        RandomBitsSource rbs = getRBS();
        rbs.randomBytes(seed);
        
        byte[] maskedDB = null;
        byte[] maskedSeed = null;
        try {
            maskedDB = oaepMaskGenerator.generateMask(seed, DB.length);
            maskedDB = Utils.xor(DB, maskedDB);
            maskedSeed = oaepMaskGenerator.generateMask(maskedDB, hLen);
            maskedSeed = Utils.xor(seed, maskedSeed);
        } catch (MaskException ex) {
            throw new CipherException(ex.getMessage());
        }
        byte[] encoded = new byte[k];
        System.arraycopy(maskedSeed, 0, encoded, 0, hLen);
        System.arraycopy(maskedDB, 0, encoded, hLen, maskedDB.length);
        return encoded;
    }
    
    /**
     * Use the PKCS#1 v1.5 encoding/decoding scheme to transform the byte array output 
     * of the RSA function into a plain byte array.
     *
     * @param encoded The result of the RSA function.
     * @return decoded The decoded plaintext.
     */
    private byte[] decodeV15 (byte[] encoded) throws CipherException {
        int length = encoded.length;
        
        if (length < 10 || (encoded[0]!=2 && encoded[0]!=1)) {
            throw new CipherException("Decoding error");
        }
        
        if ((encoded[0]==1) ^ ((RSAKey)getDecryptionKey()).isPublic()) {
            throw new CipherException("Decoding error");
        }
        int i;
        if (encoded[0] == 1) {
            for (i=1 ; i<length ; i++) {
                if (encoded[i] == 0) {
                    break;
                } else if ((encoded[i]&0xff) != 0xff) {
                    throw new CipherException("Decoding error");
                }
            }
        } else {
            for (i=1 ; i<length ; i++) {
                if (encoded[i] == 0) {
                    break;
                }
            }
        }
        if (i==length || i<9) {
            throw new CipherException("Decoding error");
        }
        byte[] masg = new byte[length-i-1];
        System.arraycopy(encoded,i+1,masg,0,masg.length);
        return masg;
    }
    
    
    /**
     * Transform the message into an encoded array which is the input of the
     * RSA primitive, according to the PKCS #1 v1.5 encoding method.
     *
     * @param masg The byte array to be encoded.
     * @param k The length of the encoded array.
     * @return encoded The encoded byte array.
     * @throws CipherException if encoding fails.
     */
    private byte[] encodeV15 (byte[] masg, int k) throws CipherException {
        int masgLen = masg.length;
        int dbl = k-masgLen;
        if (dbl < 10) {
            throw new CipherException("Message too long");
        }
        
        byte[] result = new byte[k];
        boolean encPriv = !((RSAKey)getEncryptionKey()).isPublic();
        if (encPriv) {
            result[0] = 0x01;
            for (int i=1 ; i<dbl-1 ; i++) {
                result[i] = (byte)0xff;
            }
        } else {
            RandomBitsSource rbs = getRBS();
            result[0] = 0x02;
            for (int i=1 ; i<dbl-1 ; i++) {
                byte b;
                do {
                    b = rbs.randomByte();
                } while (b == 0);
                result[i] = b;
            }
        }
        result[dbl-1] = 0x00;
        System.arraycopy(masg,0,result,dbl,masgLen);
        return result;
    }
    
    public byte[] decrypt(byte[] in, int offset, int len_in, boolean update)
	throws CipherException {
	assertDecryption();
	RSAKey rk = (RSAKey)getDecryptionKey();
	BigInteger moduli = rk.getModulus();
	int k = Utils.length(moduli);
        byte[] encoded = (offset==0 && len_in==in.length) ? in : new byte [len_in];
        if (encoded!=in) System.arraycopy(in,offset,encoded,0,len_in);
        if (encoded.length != k) {
            throw new CipherException("Decryption error");
        }
        BigInteger encInt = new BigInteger(1,encoded);
        if (encInt.compareTo(moduli) >= 0) {
            throw new CipherException("Decryption error");
        }
        RSA rsa = new RSA();
        rsa.setKey(rk);
        BigInteger maskedInt = rsa.performOp(encInt);
        if (maskedInt.compareTo(BigInteger.valueOf(256).pow(k-1)) >= 0) {
            throw new CipherException("Decryption error");
        }
        byte[] maskedBytes = Utils.toByteArray(maskedInt);
        byte[] masked = new byte[k-1];
        System.arraycopy(maskedBytes,0,masked,masked.length-maskedBytes.length,maskedBytes.length);
        try {
            switch (encodingScheme) {
                case ENCODING_OAEP:
                    return decodeOAEP(masked);
                    
                case ENCODING_V15:
                    return decodeV15(masked);
                    
                default:
                    throw new CipherException("Unknown encoding method");
            }
        } catch (CipherException ex) {
            throw new CipherException ("Decryption error");
        }
    }
    
    public void decrypt(byte[] in, int offset, int len_in, byte[] out, int ofs_out)
    throws CipherException {
	assertDecryption();
	byte[] decrypted = decrypt(in, offset, len_in);
	System.arraycopy(decrypted, 0, out, ofs_out, decrypted.length);
    }
    
    
    public byte[] encrypt(byte[] in, int offset, int len_in, boolean update)
    throws CipherException {
        assertEncryption();
        RSAKey rk = (RSAKey)getEncryptionKey();
        BigInteger modulus = rk.getModulus();
        int k = Utils.length(modulus);
        byte[] masg = new byte[k-1];
        byte[] masked = (offset==0 && len_in==in.length) ? in : new byte [len_in];
        if (masked!=in) System.arraycopy(in,offset,masked,0,len_in);
        byte[] encoded = null;
        try {
            switch (encodingScheme) {
                case ENCODING_OAEP:
                    encoded = encodeOAEP(masked,k-1);
                    break;
                    
                case ENCODING_V15:
                    encoded = encodeV15(masked,k-1);
                    break;
                    
                default:
                    throw new CipherException("Unknown encoding method: " + encodingScheme);
            }
        } catch (CipherException ex) {
            throw new CipherException ("Message too long");
        }
        RSA rsa = new RSA();
        rsa.setKey(rk);
        BigInteger maskedInt = new BigInteger(1,encoded);
        BigInteger encInt = rsa.performOp(maskedInt);
        byte[] encoded2 = Utils.toByteArray(encInt);
        byte[] encrypted = new byte[k];
        System.arraycopy(encoded2,0,encrypted,k-encoded2.length,encoded2.length);
        return encrypted;
    }
    
    public void encrypt(byte[] in, int offset, int len_in, byte[] out, int ofs_out)
    throws CipherException {
        assertEncryption();
        byte[] encrypted = encrypt(in,offset,len_in);
        System.arraycopy(encrypted,0,out,ofs_out,encrypted.length);
    }
    
    /**
     * Returns an AlgorithmIdentifier for this Cipher instance.
     *
     */
    public AlgorithmIdentifier getAlgID() {
        AlgorithmIdentifier result = null;
        if (encodingScheme == ENCODING_OAEP) {
            result = new OAEPAlgorithmIdentifier(oaepDigest.getAlgID(), oaepMaskGenerator.getAlgID(), new AlgorithmIdentifier(OAEPAlgorithmIdentifier.P_SPECIFIED_OID, new ASN1OctetString(label)));
        }
        else {
            result = AlgID.rsaEncryption;
        }
        return result;
    }
    
    
    /**
     *
     * @return The name of the algorithm represented by this class, either RSAES-OAEP or RSAES-PKCS1-v1_5.
     */
    public String algName () {
        String result = null;
        switch (encodingScheme) {
            case ENCODING_OAEP:
                result = "RSAES-OAEP";
                break;
            case ENCODING_V15:
                result = "RSAES-PKCS1-v1_5";
                break;
            default:
                result = "Unknown encoding method: " + encodingScheme;
        }
        return result;
    }
    
    /**
     * There is no block size for RSA. 
     * @return The constant 0.
     */
    public int getBlockSize() 
    { 
        return 0;
    }
    
    /**
     * Erases sensitive information contained in the RSA keys.
     */
    public void erase() {
        super.erase ();
        encodingScheme = ENCODING_V15;
        if (label != null) {
            Utils.setArray (label, (byte)0);
        }
        if (oaepDigest!=null) {
            oaepDigest.init();
            oaepDigest = null;
        }
        if (oaepMaskGenerator!=null) {
            oaepMaskGenerator.erase();
            oaepMaskGenerator = null;
        }
    }
    
    public int blockSize() {
        return 0;
    }
    
    public void decryptOp(byte[] in, int ofs_in, byte[] out, int ofs_out)
    throws CipherException {
        throw new CipherException ("decryptOp illegally used with PKCS1");
    }
    
    public void encryptOp(byte[] in, int ofs_in, byte[] out, int ofs_out)
    throws CipherException {
        throw new CipherException ("encryptOp illegally used with PKCS1");
    }
    
    public void setAlgID (AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
        init(algID);
        this.releaseOp();
    }
    
    public void setKey(SymmetricKey k) throws InvalidKeyException {
        throw new InvalidKeyException("Key must be an instance of an RSAKey to be"
        +"used with the RSApkcs1 Cipher");
    }
    
    public void setEncryptionKey(Key key) throws InvalidKeyException {
        if (!(key instanceof RSAPublicKey || key instanceof RSAPrivateKey)) {
            throw new InvalidKeyException("Key must be an instance of RSAPublicKey or RSAPrivateKey");
        }
        super.setEncryptionKey(key);
    }
    
    public void setDecryptionKey(Key key) throws InvalidKeyException {
        if (!(key instanceof RSAPublicKey || key instanceof RSAPrivateKey)) {
            throw new InvalidKeyException("Key must be an instance of RSAPublicKey or RSAPrivateKey");
        }
        super.setDecryptionKey(key);
    }
}
