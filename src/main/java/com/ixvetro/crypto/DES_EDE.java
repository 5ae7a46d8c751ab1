package com.ixvetro.crypto;

import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.Utils;

/**
 * A Triple-DES EDE cipher supporting ECB (mode 0) and CBC (mode 1).
 */
public final class DES_EDE
     extends BlockCipher {

   private static final int BLOCK_SIZE = 8;

   /*
       * Expanded key schedules and working buffers.
       */
   private int [] kEnc;
   private int [] kEnc2;
   private int [] kEnc3;
   private int [] kDec;
   private int [] kDec2;
   private int [] kDec3;
   private int []	 halves;
   private byte [] buf1;
   private byte [] buf2;

   /**
    * Default cipher algorithm constructor (ECB mode).
    */
   public DES_EDE() {
      this(0);
   }
/**
 * Constructs an instance of <code>DES_EDE</code> given a cipher mode.
 * @param mode The cipher mode (0 for ECB, 1 for CBC).
 */
   public DES_EDE(int mode) {
      super(BLOCK_SIZE);
      init(mode);
      halves = new int[2];
   }

/**
 * Initializes this cipher with the given parameters and
 * sets it for encryption and decryption without padding.
 * 
 * @param algID A <code>AlgorithmIdentifier</code> object. It contains
 * the parameters to be used for this cipher. The OID of algID
 * can be either the ECB or CBC variant.
 * @param key A <code>Key</code> object.
 * Should be appropriate for <code>algID</code>.
 * @exception AlgorithmIdentifierException
 * 	The <code>algID</code> cannot be used.
 * @exception InvalidKeyException
 * 	The specified key cannot be used.
 */
   public void initialize(AlgorithmIdentifier algID,
      Key key)
      throws AlgorithmIdentifierException,
             InvalidKeyException {
 
      if (!(key instanceof SymmetricKey))
         throw new InvalidKeyException ("The key is not an instance of SymmetricKey");
      if (key == null)
         throw new InvalidKeyException ("Key cannot be null");

      super.setKey((SymmetricKey) key);

      setKeyMaterial((SymmetricKey) this.key);
      releaseOp();

      rbs = null;
      try {
	 setIV(null);
      }
      catch (CipherException e) {
	 throw new AlgorithmIdentifierException(e.getMessage());
      }
      init(algID);

      paddingID = Padding.NONE;
   }

/**
 * Initializes this cipher with the given parameters and
 * sets it for encryption and decryption using the given padding scheme.
 * 
 * @param algID The <code>AlgorithmIdentifier</code>. The OID of algID
 * can be either the ECB or CBC variant.
 * @param key A <code>SymmetricKey</code> object.
 * Should be appropriate for <code>algID</code>.
 * @param paddingID Identifies the padding scheme to be used. Only
 * <code>Padding.NONE</code> and <code>Padding.PKCS5</code> are supported.
 * @exception AlgorithmIdentifierException
 * 	The <code>algID</code> cannot be used.
 * @exception InvalidKeyException
 * 	The specified key cannot be used.
 * @exception CipherException
 * 	Some cipher-related error occured. For example, the <code>algID</code>
 *	may contain an IV that cannot be used.
 */
   public void initialize(AlgorithmIdentifier algID,
      SymmetricKey key,
      Padding.ID paddingID)
      throws AlgorithmIdentifierException,
             InvalidKeyException,
             CipherException {
 
      if (key == null) 
         throw new InvalidKeyException ("Key cannot be null");
      if (paddingID == null)
	throw new CipherException
		("The paddingID parameter cannot be null");

      super.setKey(key);

      setKeyMaterial((SymmetricKey) this.key);
      releaseOp();

      rbs = null;
      setIV(null);
      init(algID);
      this.paddingID = paddingID;
   }
   
/**
 * Initializes this cipher with the given mode. 
 * @param mode The block cipher mode. Modes 0 (ECB) and 1 (CBC) are
 * supported.
 */
   private void init(int mode) {
      if (mode == 0) {
	 this.mode = mode;
      }
      else if (mode == 1) {
	 this.mode = mode;
	 initCBC(null);
      }
      else {
	 throw new IllegalArgumentException
	 ("invalid cipher mode " + mode);
      }
   }

/**
 * Initializes this cipher with the given algorithm and parameters.
 * 
 * @param algID The <code>AlgorithmIdentifier</code>. The OID of algID
 * can be either the ECB or CBC variant.
 * @exception AlgorithmIdentifierException
 * 	<code>algID</code> cannot be recognized.
 */
   private void init(AlgorithmIdentifier algID)
		throws AlgorithmIdentifierException {

      if (algID.getOID().equals(AlgID.DES_EDE3_ECB.getOID())) {
	 init(0);
      }
      else if (algID.getOID().equals(AlgID.DES_EDE3_CBC.getOID())) {
	 mode = 1;
	 initCBC(CryptoUtils.getIV(algID));
      }
      else {
	throw new AlgorithmIdentifierException("Unknown AlgorithmIdentifier " +
		algID + " for DES_EDE");
      }
   }

   private void initCBC(byte [] ivFromAlgID) {
      byte [] ivIn = getIV();
      byte [] ivOut = null;
      String failedTo = null;

      // prefer an IV supplied with the algID, then the current one, else a random one
      if (ivFromAlgID != null) {
	 ivOut = ivFromAlgID;
	 failedTo = "couldn't set IV provided with algID";
      }
      else if (ivIn != null) {
	 ivOut = ivIn;
	 failedTo = "couldn't reset cipher IV";
      }
      else if (ivIn == null) {
	 ivOut = getRBS().randomBytes(new byte[blockSize]);
	 failedTo = "couldn't randomize cipher IV";
      }
      try {
	 setIV(ivOut);
      }
      catch (CipherException e) {
	 throw new IllegalStateException(failedTo + ":  " + e.toString());
      }
      paddingID = Padding.PKCS5;
   }

   /**
     * Expands the key into the encryption and decryption key schedules.
     */
   private void setKeyMaterial(SymmetricKey key)
     throws InvalidKeyException {
      if (key.getBytes().length != (BLOCK_SIZE * 3)
       && key.getBytes().length != (BLOCK_SIZE * 2)
       && key.getBytes().length != BLOCK_SIZE) {
	    throw new InvalidKeyException
	       ("DES-EDE key must be " + BLOCK_SIZE + ", "
		  + (BLOCK_SIZE * 2) + " or "
		  + (BLOCK_SIZE * 3) + " bytes long.");
      }

      byte []k1 = new byte[BLOCK_SIZE];
      byte []k2 = new byte[BLOCK_SIZE];
      byte []k3 = new byte[BLOCK_SIZE];
      System.arraycopy(key.getBytes(), 0, k1, 0, BLOCK_SIZE);
      if (key.getBytes().length > BLOCK_SIZE)
         System.arraycopy(key.getBytes(), BLOCK_SIZE, k2, 0, BLOCK_SIZE);
      else
	 System.arraycopy(k1, 0, k2, 0, BLOCK_SIZE);
      if (key.getBytes().length > (BLOCK_SIZE * 2))
         System.arraycopy(key.getBytes(), (BLOCK_SIZE * 2), k3, 0, BLOCK_SIZE);
      else
	 System.arraycopy(k1, 0, k3, 0, BLOCK_SIZE);

      // expand keys
      kEnc = new int[32];
      kDec = new int[32];
      kEnc2 = new int[32];
      kDec2 = new int[32];
      kEnc3 = new int[32];
      kDec3 = new int[32];
      DES.initKey(k1, kEnc, true);
      DES.initKey(k1, kDec, false);
      DES.initKey(k2, kEnc2, true);
      DES.initKey(k2, kDec2, false);
      DES.initKey(k3, kEnc3, true);
      DES.initKey(k3, kDec3, false);
      if (buf1 == null) {
         buf1 = new byte [BLOCK_SIZE];
         buf2 = new byte [BLOCK_SIZE];
      }
      // for security
      Utils.setArray(k1, (byte)0);
      Utils.setArray(k2, (byte)0);
      Utils.setArray(k3, (byte)0);
   }



/**
 * Decrypts a block of data using this cipher. The block is of length
 * equal to the block size of this cipher.
 * @param ciphertext The array that contains the ciphertext.
 * @param coffset The offset of the start of the ciphertext in the array.
 * @param plaintext The array to receive the plaintext.
 * @param poffset The offset of the start of the plaintext in the array.
 * @exception CipherException If no decryption key was set.
 */
   protected void decryptBlock(byte[] ciphertext,
      int coffset, byte[] plaintext, int poffset)
        throws CipherException {

      DES.processBlock(ciphertext, coffset, buf1, 0, kDec3, halves);
      DES.processBlock(buf1, 0, buf2, 0, kEnc2, halves);
      DES.processBlock(buf2, 0, plaintext, poffset, kDec, halves);
   }

/**
 * Encrypts a block of data using this cipher. The block is of length
 * equal to the block size of this cipher.
 * @param plaintext The array that contains the plaintext.
 * @param poffset The offset of the start of the plaintext in the array.
 * @param ciphertext The array to receive the ciphertext.
 * @param coffset The offset of the start of the ciphertext in the array.
 * @exception CipherException If no encryption key was set.
 */
   protected void encryptBlock(byte[] plaintext,
      int poffset, byte[] ciphertext, int coffset)
        throws CipherException {

      DES.processBlock(plaintext, poffset, buf1, 0, kEnc, halves);
      DES.processBlock(buf1, 0, buf2, 0, kDec2, halves);
      DES.processBlock(buf2, 0, ciphertext, coffset, kEnc3, halves);
   }

   /**
    * Returns <code>DES-EDE</code>.
    */
   public String algName() {
      return "DES-EDE";
   }
   /**
    * Erases the state of this cipher.
    */
   public void erase() {
      super.erase();
      Utils.setArray(kEnc, 0);
      Utils.setArray(kEnc2, 0);
      Utils.setArray(kEnc3, 0);
      Utils.setArray(kDec, 0);
      Utils.setArray(kDec2, 0);
      Utils.setArray(kDec3, 0);
      Utils.setArray(buf1, (byte)0);
      Utils.setArray(buf2, (byte)0);
   }
   /**
    * Gets the current <tt>AlgorithmIdentifier</tt>. The OID depends on the
    * current mode.
    */
   public AlgorithmIdentifier getAlgID() {
      if (mode == 0)
	 return new AlgorithmIdentifier(AlgID.DES_EDE3_ECB.getOID());
      else if (mode == 1)
	 return new CBCAlgorithmIdentifier(AlgID.DES_EDE3_CBC.getOID(),
				     getIV());
      else
	 throw new IllegalStateException
	    ("unknown mode " + mode);
   }
   /**
    * Gets a string representation of the object state.
    *
    * @return A string representation of the object state.
    */
   public String toString() {
      return "DES-EDE" + (mode == 1 ? "-CBC" : "") +
	  (getKey()!=null?"; key = <set>" : "") +
	  "; iv = " + Utils.toHexString(getIV());
   }
   
   /**
    * Decrypts a block of data using this cipher's key and id. The block is of
    * length equal to the block size of this cipher. This
    * cipher's algorithm identifer must have already been set.
    * @param ciphertext The array that contains the ciphertext.
    * @param coffset The offset of the start of the ciphertext in the array.
    * @param plaintext The array to receive the plaintext.
    * @param poffset The offset of the start of the plaintext in the array.
    * @see #setAlgID(com.ixvetro.crypto.AlgorithmIdentifier)
    * @exception CipherException If no decryption key was set.
    */
    
   public void decryptOp(byte[] ciphertext, int coffset, byte[] plaintext, int poffset)
      throws CipherException {
	 assertDecryption();
	 DES.processBlock(ciphertext, coffset, buf1, 0, kDec3, halves);
	 DES.processBlock(buf1, 0, buf2, 0, kEnc2, halves);
	 DES.processBlock(buf2, 0, plaintext, poffset, kDec, halves);
    }

   /**
    * Encrypts a block of data using this cipher's key and id. The block is of
    * length equal to the block size of this cipher. This
    * cipher's algorithm identifier must have already been set.
    * @param plaintext The array that contains the plaintext.
    * @param poffset The offset of the start of the plaintext in the array.
    * @param ciphertext The array to receive the ciphertext.
    * @param coffset The offset of the start of the ciphertext in the array.
    * @see #setAlgID(com.ixvetro.crypto.AlgorithmIdentifier)
    * @exception CipherException If no encryption key was set.
    */
   public void encryptOp(byte[] plaintext, int poffset, byte[] ciphertext, int coffset)
      throws CipherException {
	 assertEncryption();
	 DES.processBlock(plaintext, poffset, buf1, 0, kEnc, halves);
	 DES.processBlock(buf1, 0, buf2, 0, kDec2, halves);
	 DES.processBlock(buf2, 0, ciphertext, coffset, kEnc3, halves);
    }
 
   /**
    * Initializes this cipher to use a given algorithm identifier for
    * subsequent encryption and decryption operations. The key (which
    * must have been already set) must be appropriate for <code>algID</code>.
    * @param algID Specifies the DES_EDE mode to be used (ECB or CBC).
    * @exception AlgorithmIdentifierException The OID part of
    * <code>algID</code> specifies a DES_EDE mode other than ECB or CBC.
    */
   public void setAlgID(AlgorithmIdentifier algID)
     throws AlgorithmIdentifierException {
       init(algID);
       releaseOp();
   }

   /**
    * Sets the key for this cipher.
    *
    * @param key Should be a DES_EDE key (<tt>SymmetricKey</tt>).
    * @exception InvalidKeyException <tt>key</tt> is not a valid DES_EDE key.
    */
   public void setKey(SymmetricKey key) throws InvalidKeyException {
      if (key instanceof SymmetricKey) {
	 super.setKey(key);
         setKeyMaterial((SymmetricKey) this.key);
	 releaseOp();
	 resetLastCipherBlock();
      }
      else
	 throw new InvalidKeyException
            ("Key must be an instance of a SymmetricKey"
               + " to be used with the "
               + "DES_EDE cipher");
   }

   /**
    * Sets a key
    * to be used for subsequent
    * encryption operations.
    *
    * @param key The encryption key to use.
    * @exception InvalidKeyException <tt>key</tt> is not valid for encryption.
    */
   public void setEncryptionKey(Key key) throws InvalidKeyException {
      if (key instanceof SymmetricKey) {
	 super.setEncryptionKey(key);
         setKeyMaterial((SymmetricKey) this.key);
	 releaseOp();
	 resetLastCipherBlock();
      }
      else
	 throw new InvalidKeyException
            ("Key must be an instance of a SymmetricKey"
               + " to be used with the "
               + "DES_EDE cipher");
   }

   /**
    * Sets a key
    * to be used for subsequent
    * decryption operations.
    *
    * @param key The decryption key to use.
    * @exception InvalidKeyException <tt>key</tt> is not valid for decryption.
    */
   public void setDecryptionKey (Key key) throws InvalidKeyException {
      super.setDecryptionKey(key);
      setKeyMaterial((SymmetricKey) this.key);
      releaseOp();
      resetLastCipherBlock();
   }

   /**
    * Sets the mode of this cipher.
    * @param mode The cipher mode. Supported modes
    * are 0 (ECB) and 1 (CBC).
    */
   public void setMode(int mode) {
      if (mode == 0) {
	 init(mode);
      }
      else if (mode == 1) {
	 init(mode);
      }
      else
         throw new IllegalArgumentException
            ("The value, " + mode + ", is not recognized " +
               "as a valid block mode");
      releaseOp();
      resetLastCipherBlock();
   }
}
