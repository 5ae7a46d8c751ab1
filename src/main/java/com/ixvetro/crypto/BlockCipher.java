package com.ixvetro.crypto;

/**
 * The BlockCipher class extends the Cipher class and
 * defines the additional methods required
 * only for block ciphers. It also defines methods that
 * are specific to a block cipher implementation and hence
 * cannot be accessed using the Cipher class.
 */
public abstract class BlockCipher extends Cipher {
/**
 * The block size of this block cipher.
 * @serial
 */
   protected int blockSize = 0;

/**
 * The current initialization vector.
 * @serial
 */
   protected byte[] iv;

/**
 * An id of the padding scheme used.
 * @serial
 */
   protected Padding.ID paddingID = Padding.NONE;

/**
 * Last block of ciphertext read or written.
 * Used for CBC chaining.
 * @serial
 */
   private byte[] lastCipherBlock;


   /**
    * Creates a default <code>BlockCipher</code> object in ECB mode (0).
    */
   protected BlockCipher() {
      mode = 0;
   }

   /**
    * Creates a <code>BlockCipher</code> with the
    * specified blocksize in ECB mode (0).
    */
   protected BlockCipher(int blksize) {
      blockSize = blksize;
      mode = 0;
   }

/**
 * Initializes this cipher with the given parameters and
 * sets it for encryption.
 * @param algID A <code>AlgorithmIdentifier</code> object. It contains
 * the parameters to be used for this cipher.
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
   public abstract void initialize(AlgorithmIdentifier algID,
      SymmetricKey key,
      Padding.ID paddingID)
      throws AlgorithmIdentifierException,
             InvalidKeyException,
             CipherException;

   /**
    * Decrypts a block of ciphertext and unpads if necessary. The caller
    * is responsible for specifying the <code>unpad</code> parameter
    * properly based on what padding was used in generating the ciphertext.
    * @param data Data to be decrypted.
    * @param offset Offset of the data to be decrypted.
    * @param length Length of the data to be decrypted.
    * @param unpad Indicates whether the decrypted data should be unpadded or
    *	not. If true, the decrypted data is unpadded based on the padding used
    *	and it is an error if the padding is invalid. If false, then no checks
    *	or unpadding is done.
    * @exception CipherException
    *        <code>length</code> is not a multiple of the block size.
    */
   public byte[] decrypt(byte[] data, int offset, int length, boolean unpad)
      throws CipherException {
      assertDecryption();
      if (length % blockSize != 0)
         throw new CipherException("Data size is not a multiple of block size");
      byte [] dec = new byte[length];
      decrypt(data, offset, length, dec, 0);
      return unpad ? unpad(paddingID, blockSize, dec) : dec;
   }

/**
 * Decrypts ciphertext using this cipher.
 * @param ciphertext Data to be decrypted.
 * @param coffset Offset of the data to be decrypted.
 * @param length Length of the data to be decrypted.
 * @param plaintext The array to receive the plaintext.
 * @param poffset The offset of the start of the plaintext in the array.
 * @exception CipherException If <tt>length</tt> is not a multiple of
 * the block size, or no decryption key is set, or
 * <tt>plaintext</tt> does not have enough space in it to hold the
 * plaintext of the ciphertext.
 */
   public void decrypt(byte[] ciphertext, int coffset, int length,
      byte[] plaintext, int poffset)
      throws CipherException {
      assertDecryption();
      if (length % blockSize != 0)
         throw new CipherException("Data size is not a multiple of block size");
      if (mode == 0) {
	 // decrypt chunk by chunk in ecb mode
	 int ci, pi;
	 for (ci = coffset, pi = poffset; ci < coffset + length;
	    ci += blockSize, pi += blockSize)
	    decryptBlock(ciphertext, ci, plaintext, pi);
      }
      else {
         // It has to be cbc mode
	 int ci, pi;
	 for (ci = coffset, pi = poffset; ci < coffset + length;
	    ci += blockSize, pi += blockSize) {
	    decryptBlock(ciphertext, ci, plaintext, pi);
	    for (int i = 0; i < blockSize; i++)
	       plaintext[pi + i] ^= lastCipherBlock[i];
	    System.arraycopy(ciphertext, ci, lastCipherBlock, 0, blockSize);
	 }
      }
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
   protected abstract void decryptBlock(byte[] ciphertext, int coffset,
      byte[] plaintext, int poffset)
      throws CipherException;

/**
 * Encrypts plaintext using this cipher.
 * @param plaintext Data to be encrypted.
 * @param offset Offset of the data to be encrypted.
 * @param length Length of the data to be encrypted.
 * @param pad If <tt>true</tt>, pads the plaintext
 * according to the padding scheme.
 * @exception CipherException No encryption key is set, or
 * plaintext's length is not a multiple of the block size, if pad is
 * false.
 */
   public byte[] encrypt(byte[] plaintext, int offset, int length, boolean pad)
      throws CipherException {
      assertEncryption();
      if (pad) {
	 plaintext = pad(paddingID, blockSize, plaintext, offset, length);
	 offset = 0;
	 length = plaintext.length;
      }
      else if (length % blockSize != 0) {
	 throw new CipherException("Data size is not a multiple of block size");
      }
      byte [] enc = new byte[length];
      encrypt(plaintext, offset, length, enc, 0);
      return enc;
   }

/**
 * Encrypts plaintext using this cipher.
 * @param plaintext Data to be encrypted.
 * @param poffset The offset of the start of the plaintext in the array.
 * @param length The number of bytes to be encrypted.
 * @param ciphertext The array to receive the ciphertext.
 * @param coffset The offset of the start of the ciphertext in the array.
 * @exception CipherException If <tt>length</tt> is not a multiple
 * of the block size, or no encryption key is set, or
 * <tt>ciphertext</tt> does not have enough space in it to hold the
 * ciphertext of the plaintext.
 */
   public void encrypt(byte[] plaintext, int poffset, int length,
      byte[] ciphertext, int coffset)
      throws CipherException {
      assertEncryption();
      if (length % blockSize != 0)
         throw new CipherException("Data size is not a multiple of block size");
      int pi, ci;
      if (mode == 0) {
	 // encrypt chunk by chunk in ecb mode
	 for (pi = poffset, ci = coffset; pi < (poffset + length);
	    pi += blockSize, ci += blockSize)
	    encryptBlock(plaintext, pi, ciphertext, ci);
      }
      else {
         // It has to be cbc mode
	 for (pi = poffset, ci = coffset; pi < (poffset + length);
	    pi += blockSize, ci += blockSize) {
	 	for (int i = 0; i < blockSize; i++)
	       lastCipherBlock[i] ^= plaintext[pi + i];
	    encryptBlock(lastCipherBlock, 0, ciphertext, ci);
	    System.arraycopy(ciphertext, ci, lastCipherBlock, 0, blockSize);
	 }
      }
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
   protected abstract void encryptBlock(byte[] plaintext,
      int poffset, byte[] ciphertext, int coffset)
      throws CipherException;

   /**
    * Erases the state of this cipher.
    */
   public void erase() {
      super.erase();
   }

/**
 * Gets the block size of the cipher.
 */
   public final int getBlockSize() {
      return blockSize;
   }
   /**
    * Gets the current Initialization Vector (IV).
    * @return The current IV, or <tt>null</tt> if none is set.
    */
   public final byte[] getIV() {
      return (iv == null) ? null : iv.clone();
   }

   /**
    * Gets the current Padding ID.
    */
   public final Padding.ID getPaddingID() {
      return paddingID;
   }

   /**
    * Set lastCipherBlock from the iv to facilitate chaining.
    */
   final void resetLastCipherBlock() {
      if (iv!=null && lastCipherBlock!=null)
	 System.arraycopy(iv, 0, lastCipherBlock, 0, iv.length);
   }

   static byte[] pad (Padding.ID paddingID, int blockSize, byte[] data, int offset,
   	int length) throws CipherException {
      if (paddingID == Padding.PKCS5) {
	 if (!(blockSize >= 0 && blockSize <= 255)) {
	    // blockSize key must be between 0 and 255 for PKCS#5
	    throw new CipherException
	       ("Block size must be between 0 and 255");
	 }
	 byte valueToPad =
	    (byte) (blockSize - (length % blockSize));
	 byte [] paddedData =
	    new byte[length + valueToPad];
	 System.arraycopy(data, offset, paddedData, 0,
	    length);
	 for (int i = length; i < paddedData.length; i++)
	    paddedData[i] = valueToPad;
	 return paddedData;
      }
      if (length % blockSize != 0)
	throw new CipherException("Data size is not a multiple of block size");
      if (offset == 0 && length == data.length) return data;
      byte [] pblocks = new byte[length];
      System.arraycopy(data, offset, pblocks, 0, length);
      return pblocks;
   }


   static byte[] unpad (Padding.ID paddingID, int blockSize, byte[] decrypted)
	throws CipherException {
      if (paddingID == Padding.PKCS5) {
	 if (decrypted.length == 0)
	    throw new CipherException
	       ("Invalid padding string (or incorrect password)");
	 int numOfPadding = (decrypted[decrypted.length - 1] & 0xff);
	 if (numOfPadding == 0 || numOfPadding > blockSize) {
	    // Must be between 1 and #blockSize
	    throw new CipherException
	       ("Invalid padding string (or incorrect password)");
	 }
	 for (int i = decrypted.length - numOfPadding;
	    i < decrypted.length; i++) {
	    if (decrypted[i] != numOfPadding) {
	       // All bytes must match or error
	       throw new CipherException
		  ("Invalid padding string (or incorrect password)");
	    }
	 }
	 byte [] unpaddedData =
	    new byte[decrypted.length - numOfPadding];
	 System.arraycopy(decrypted, 0, unpaddedData, 0,
	    unpaddedData.length);
	 return unpaddedData;
      }
      else if (decrypted.length % blockSize == 0)
	return decrypted;
      else
        throw new CipherException("Data size is not a multiple of block size");
   }

   /**
    * Returns the length in bytes of the block size of this cipher.
    *
    * @return The block size in bytes.
    */
   public final int blockSize() {
       return blockSize;
   }


   /**
    * Returns the padding in use.
    * @return The value specifying the padding
    * (one of <tt>Padding.NONE</tt>, or <tt>Padding.PKCS5</tt>).
    * @see #setPadding(int)
    */
   public int getPadding() {
      return paddingID.getValue();
   }


   /**
    * Sets the padding to be used.
    * @param pad The value specifying the padding to use
    * (one of <tt>Padding.NONE</tt>, or <tt>Padding.PKCS5</tt>).
    */
   public void setPadding(int pad) {
      if (pad == Padding.NONE.getValue()) {
	 paddingID = Padding.NONE;
      }
      else if (pad == Padding.PKCS5.getValue()) {
	 paddingID = Padding.PKCS5;
      }
      else {
         throw new IllegalArgumentException
            ("The value, " + pad + ", is not recognized " +
               "as a valid padding option.");
      }
      releaseOp();
      resetLastCipherBlock();
   }


   /**
    * Sets the initialization vector to be used for CBC mode.
    *
    * @param iv The IV (or <tt>null</tt>).
    * If set to <tt>null</tt>, the current IV is cleared.
    * @exception CipherException <tt>iv</tt> is not a valid IV given
    * the current cipher algorithm and mode.
    */
   public void setIV(byte[] iv) throws CipherException {
      if (iv != null) {
	 if (iv.length != blockSize)
	       throw new CipherException
		  ("IV length is not equal to block size");
	 this.iv = iv.clone();
	 if (lastCipherBlock == null || lastCipherBlock.length != blockSize)
	    lastCipherBlock = iv.clone();
	 else
	    System.arraycopy(this.iv, 0, lastCipherBlock, 0, this.iv.length);
      }
      else {
	 this.iv = null;
	 lastCipherBlock = null;
      }
      releaseOp();
   }

}
