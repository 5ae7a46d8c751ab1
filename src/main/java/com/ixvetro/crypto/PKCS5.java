package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

/**
   Supports password based encryption defined in PKCS5 and PKCS12.

   <p>
   Input methods are for supplying initialization
   information. Set methods can also be used, and vice versa.</p>
*/

public class PKCS5 implements ASN1Object, Serializable
{

    public static final int NONE = -2;

    public static final int MD2_DES = -1;
    public static final int MD5_DES = 0;

  
    public static final int SHA_128RC4 = 1; 
    public static final int SHA_40RC4 = 2;
    public static final int SHA_3DES = 3;
    public static final int SHA_2DES = 4;
    public static final int SHA_128RC2 = 5;
    public static final int SHA_40RC2 = 6;



    public static final int DEFAULT_SALT_LEN = 8;
    public static final int DEFAULT_ITER_COUNT = 1024;

    private transient String passwd; 
    private byte[] salt;
    private int count;

    private int mode;
  
    private transient ASN1Sequence contents;


    /**
       Creates a PKCS5 with mode = SHA_3DES.
     */

    public PKCS5 ()
    {
	this (SHA_3DES);
    }

    /**
       Creates a PKCS5 with specified mode.
     */

    public PKCS5 (int mode)
    {
	this ((String) null, (byte[]) null,
	      DEFAULT_ITER_COUNT, mode);
    }

    
    /**
       Creates a PKCS5 with specified mode, iteration count, and secure
       random number generator.

       @see RandomBitsSource
     */

    public PKCS5 (int mode, int count, RandomBitsSource rng)
    {
	setMode (mode);
	setCount (count);
	setSalt (makeSalt (rng));
    }


    private byte[] makeSalt (RandomBitsSource rng)
    {
	int saltLen = 0;
	switch (this.mode) {
	case MD5_DES:
	case MD2_DES:
	case SHA_128RC4:
	case SHA_40RC4:
	case SHA_3DES:
	case SHA_2DES:
	case SHA_128RC2:
	case SHA_40RC2:
	    saltLen = DEFAULT_SALT_LEN;
	}
	return rng.randomBytes (new byte[saltLen]);
    }

    /**
       Creates a PKCS5 with specified mode and secure random number
       generator, using default iteration count.

       @see RandomBitsSource
     */

    public PKCS5 (int mode, RandomBitsSource rng)
    {
	this (mode, DEFAULT_ITER_COUNT, rng);
    }


    /**
       Creates a PKCS5 using mode SHA_3DES and secure random number
       generator.

       @see RandomBitsSource
     */

    public PKCS5 (RandomBitsSource rng)
    {
	this (SHA_3DES, rng);
    }

    /**
       Creates a PKCS5 using specified password, salt, iteration
       count, and mode.
     */

    public PKCS5 (String passwd, byte[] salt, 
		  int count, int mode)
    {
	this.passwd = passwd;
	this.salt = salt;
	this.count = count;
	setMode (mode);
    }



    /**
       Creates a PKCS5 using specified password, salt, and mode, with
       default iteration count.
     */

    public PKCS5 (String passwd, byte[] salt, int mode)
    {
	this (passwd, salt, DEFAULT_ITER_COUNT, mode);
    }


    /**
       Creates a PKCS5 using specified password, mode, iteration
       count, and secure random number generator.

       @see RandomBitsSource
     */

    public PKCS5 (String passwd, int mode, int count, 
		  RandomBitsSource rng)
    {
	this (mode, count, rng);
	this.passwd = passwd;

    }

    /**
       Creates a PKCS5 using specified password, mode, using
       specified secure random number generator and default iteration
       count.

       @see RandomBitsSource
     */

    public PKCS5 (String passwd, int mode, RandomBitsSource rng)
    {
	this (mode, rng);
	this.passwd = passwd;
    }


    /**
       Creates a PKCS5 using specified password and using specified
       secure random number generator and default mode and iteration
       count.

       @see RandomBitsSource
     */

    public PKCS5 (String passwd, RandomBitsSource rng)
    {
	this (rng);
	this.passwd = passwd;
    }


    /**
       Creates a PKCS5 using specified password, salt, and iteration
       count, using mode MD5_DES.
     */
    
    public PKCS5 (byte[] password, byte[] salt, int count)
    {
	this (password, salt, count, MD5_DES);
    }


    /**
       Creates a PKCS5 using specified password, salt, iteration
       count and mode.
     */

    public PKCS5 (byte[] password, byte[] salt, 
		  int count, int mode)
    {
	setPassword (password);
	setSalt (salt);
	setCount (count);
	setMode (mode);
    }



    /**
       Pads the given byte array so its length is a multiple of
       blockSize.  Appends a suffix so suffix[suffix.length() - 1]
       is the length of the suffix (thus the last byte shows how many
       trailing bytes to drop to get back original array.
       
       @param data the array to pad
       @param blockSize the block size to round up to
       @return the padded array
       @exception CipherException if blockSize is not between 0 and 255
       @see Cipher
     */

  public byte[] pad (byte[] data, int blockSize) 
     throws CipherException
  {
      if (blockSize < 0 || blockSize > 255) 
	  throw new CipherException ("Block size "
				     + "has to "
				     + "be between 0 and "
				     + 255);
      byte[] suffix = 
	  new byte[blockSize - data.length % blockSize];

      Utils.setArray (suffix, (byte) suffix.length);
      byte[] encData = new byte[data.length 
				+ suffix.length];
      System.arraycopy (data, 0, encData, 0, data.length);
      System.arraycopy (suffix, 0, encData, 
			data.length, suffix.length);
      return encData;
  }


    /**
       Undoes the effect of pad.
       @param result the byte array having magic padding at the end
       @return the byte array without padding
       @exception CipherException if the array did not seem to have padding
       @see #pad
     */

  public byte[] unpad (byte[] result)
     throws CipherException
  {
    int suffixLen = ((int) 
		     result[result.length  - 1]) 
      & 0xff;
    if (suffixLen == 0 || suffixLen > result.length)
      throw new CipherException ("Invalid padding "
				 + "string (or "
				 + "incorrect password)");

    for (int k = result.length - suffixLen; 
	 k < result.length; ++k) 
      if ((result[k] & 0xff) != suffixLen) throw
	new CipherException ("Invalid padding "
			     + "string (or "
			     + "incorrect password)");

    byte[] truncResult = 
      new byte[result.length - suffixLen];

    System.arraycopy (result, 0, 
		      truncResult, 0, 
		      truncResult.length);
    return truncResult;
  }



    /**
       Encrypts the specified byte array.  Padding will be applied
       automatically (and removed during decryption).

       @param data the byte array to be encrypted
       @return the encrypted array
       @exception CipherException if the data could not be encrypted
     */

    public byte[] encrypt (byte[] data)
	throws CipherException
    {
	if (this.mode == MD2_DES || this.mode == MD5_DES) {
	    return encryptPKCS5 (data);
	}
	else return encryptPKCS12 (data);
    }



    private byte[] encryptPKCS5 (byte[] data)
	throws CipherException
    {
	MessageDigest md;
	try {
	    if (this.mode == MD5_DES) md = 
		  MessageDigest.getInstance (AlgID.md5);
	    else 
		md = MessageDigest.getInstance (AlgID.md2);
	} catch (AlgorithmIdentifierException e) 
	    {throw new CipherException (e.toString());}

	byte[] stage = new byte[16];

	if (this.passwd == null) throw new 
	    CipherException ("Encryption password not set");
	
	byte[] password;
	try {
	    password = this.passwd.getBytes ("US-ASCII");
	}
	catch (UnsupportedEncodingException e) {
	    password = this.passwd.getBytes();
	}
	
	//Step 1:  Get MD of password || salt

	md.update (password);

	if (this.salt == null) this.salt = 
				   makeSalt (RandomBitsSource.getDefault());
	md.update (this.salt);

	md.computeCurrent();


	//Step 2:  Iterate 

      System.arraycopy (md.digestBits, 0, 
			stage, 0, stage.length); 
      for (int k = 0; k < this.count - 1; ++k) {
	  md.init();
	  md.update (stage);
	  md.computeCurrent();
	  System.arraycopy (md.digestBits, 0, 
			    stage, 0, stage.length);
      }
      
      //Step 3:  Construct key from result

      byte[] encKey = new byte[8];
      byte[] iv = new byte[8];
      System.arraycopy (stage, 0, encKey, 0, 8);
      System.arraycopy (stage, 8, iv, 0, 8);

      try {
	  Cipher dec = 
	      Cipher.getInstance 
	      (new CBCAlgorithmIdentifier 
	       (AlgID.desCBC.getOID(),
		new ASN1OctetString (iv)));

	  dec.setKey (new SymmetricKey (encKey));

	  //Step 4:  Compute bytes of ciphertext (contents of encryptedData field)

	  return dec.encrypt (data, true);
      }
      catch (AlgorithmIdentifierException e) {

	  throw new CipherException (e.toString());
      }
      catch (InvalidKeyException e) {

	  throw new CipherException (e.toString());
      }
    }



    private byte[] encryptPKCS12 (byte[] data)
	throws CipherException
    {
	int encKeyLen = 0;
	int ivLen = 0;
	AlgorithmIdentifier md = null;
      
	switch (this.mode){
	case SHA_3DES:
	    encKeyLen = 24;
	    ivLen = 8;
	    md = AlgID.sha_1;
	    break;
	case SHA_2DES:
	    encKeyLen = 16;
	    ivLen = 8;
	    md = AlgID.sha_1;
	    break;
	case SHA_128RC4:
	    encKeyLen = 16;
	    ivLen = 0;
	    md = AlgID.sha_1;
	    break;
	case SHA_40RC4:
	    encKeyLen = 5;
	    ivLen = 0;
	    md = AlgID.sha_1;
	    break;
	case SHA_128RC2:
	    encKeyLen = 16;
	    ivLen = 8;
	    md = AlgID.sha_1;
	    break;
	case SHA_40RC2:
	    encKeyLen = 5;
	    ivLen = 8;
	    md = AlgID.sha_1;
	    break;
	}

	if (this.passwd == null) throw new 
	    CipherException ("Encryption password not set");
	if (this.salt == null) this.salt = 
				   makeSalt (RandomBitsSource.getDefault());
	byte[] encKey = pkcs12PseudoRandomBytes ((byte)(1), encKeyLen, md,
						 this.passwd, this.salt, this.count);
	byte[] iv = null;
      
	if (ivLen != 0) iv  = pkcs12PseudoRandomBytes ((byte)(2), ivLen, md,
						       this.passwd, this.salt, this.count);

	Cipher dec = null;
	try {
	    switch (this.mode){
	    case SHA_3DES:
	    
		dec = Cipher.getInstance (new CBCAlgorithmIdentifier
					  (AlgID.DES_EDE3_CBC.getOID(),
					   new ASN1OctetString (iv)));            
		break;
	    case SHA_2DES:
		byte[] twoKeys = new byte[24];

		//Convert a 16 byte key to a 24 byte key
	    
		System.arraycopy (encKey, 0, twoKeys, 0, 16);
		System.arraycopy (encKey, 0, twoKeys, 16, 8);
		encKey = twoKeys;
		dec = Cipher.getInstance (new CBCAlgorithmIdentifier 
					  (AlgID.DES_EDE3_CBC.getOID(),
					   new ASN1OctetString (iv)));
		break;
	    case SHA_128RC4:
	    case SHA_40RC4:
		dec = Cipher.getInstance (AlgID.RC4);
		break;
	    case SHA_128RC2:            
	    case SHA_40RC2:      
		dec = Cipher.getInstance (new RC2AlgorithmIdentifier
					  (iv, 
					   encKey.length * 8));
		break;
	    }
	  
	    dec.setKey (new SymmetricKey (encKey));
	  
	}
	catch (AlgorithmIdentifierException e) {

	    throw new CipherException (e.toString());
	}
	catch (InvalidKeyException e) {
	    
	    throw new CipherException (e.toString());
	}
      
	return dec.encrypt (data, true);
    }
  

    /**
       Returns a pseudo-random byte array of length len, generated
       from the specified password and salt.  The bytes are derived
       with the digest algorithm md, the diversifier and the
       iteration count.

       @param diversifier a byte specifying which software feature will use the bytes (e.g. key, IV, MAC)
       @param len the length of the created array
       @param md the message digest algorithm to use
       @param password the string to process
       @param salt some other byte array serving as seed
       @param count the number of times to process
       @return a pseudo-random byte array of length len
    */

    public static byte[] pkcs12PseudoRandomBytes 
	(byte diversifier, int len,
	 AlgorithmIdentifier md,
	 String password, byte[] salt, int count)
	throws CipherException
    {
	MessageDigest mDigest;
	try {
	    mDigest = MessageDigest.getInstance (md);
	}
	catch (AlgorithmIdentifierException e) {
	    throw new CipherException (e.toString());
	}

      
	int hlen = mDigest.getDigestLength();
	int v = 64;
	byte[] A = new byte[hlen];


      
	if (password == null) throw new 
	    CipherException ("Encryption password not set");

	byte[] pwd = Utils.unicodeToBytes (password);
	byte[] Ppwd = new byte[pwd.length + 2];
	System.arraycopy (pwd, 0, Ppwd, 0, pwd.length);

	//Convert to zero terminated byte array

	Ppwd[Ppwd.length - 1] = 0;
	Ppwd[Ppwd.length - 2] = 0;
      
	int Plen = Ppwd.length;
	int Slen = salt.length;
	byte[] D = new byte[v];

	Utils.setArray (D, diversifier);

	//Step 1 (S is salt, P is password)
      
	int SLen = (Slen == 0 ? 0 : ((Slen - 1) / v  + 1) * v);
	int PLen = (Plen == 0 ? 0 : ((Plen - 1) / v + 1) * v);

	//Step 2

	byte[] I = new byte[SLen + PLen];

	for (int k = 0; k < SLen; k += Slen)
	    System.arraycopy (salt, 0, I, k, Math.min (SLen - k, Slen));
      
	for (int k = SLen; k < I.length; k += Plen)
	    System.arraycopy (Ppwd, 0, I, k, Math.min (I.length - k, Plen));

      
	byte[] F = new byte[len];
     
	//Mask keeping the lowest v bytes
      
	BigInteger one = BigInteger.valueOf (1);
	BigInteger max =  one.shiftLeft (v * 8).subtract (one);

	//Step 3

	for (int i = 0; i < len; i += hlen) {
      
	    mDigest.init();
	    mDigest.update (D);
	    mDigest.update (I);
	    mDigest.computeCurrent();
	    System.arraycopy (mDigest.digestBits, 0, 
			      A, 0, A.length);

	    for (int k = 0; k < count - 1; ++k) {
		mDigest.init();
		mDigest.update (A);
		mDigest.computeCurrent();
		System.arraycopy (mDigest.digestBits, 
				  0, A, 0, A.length);
	    }

	    //Step 4 (B is temporary)
      
	    byte[] B = new byte[v];
	    byte[] tempDigest = mDigest.digestBits;
      
	    for (int k = 0; k < v; k += A.length)
		System.arraycopy (tempDigest, 0, B, k,
				  Math.min (v - k, A.length));

	    one = BigInteger.valueOf (1);
	    BigInteger Bi = new BigInteger (1, B);  

	    Bi = Bi.add (one);

	    //Step 5

	    for (int k = 0; k < I.length; k += v) {
		byte[] inputBlock = new byte[v];
		System.arraycopy (I, k, inputBlock, 0, v);
		BigInteger Ij = new BigInteger (1, inputBlock);
		Ij = Ij.add (Bi);
		Ij = Ij.and (max);

		Utils.toByteArray (Ij, I, k, v);
	    }
      
	    //Step 6
      
	    System.arraycopy (mDigest.digestBits, 0, F, i, 
			      Math.min (F.length - i, A.length));
	  
	}
      
 	return F;
    }


    /**
       PKCS5 decryption. Transforms the argument (a byte array
       representing ASN1Type encryptedData), using the mode, password and salt. 
       Return the decryption result: a byte array representing contentType field.
       @exception CipherException if decryption is not possible
    */

    public byte[] decrypt (byte[] data)
	throws CipherException
    {
	if (this.mode == MD2_DES || this.mode == MD5_DES) {
	    return decryptPKCS5 (data);
	}
	else return decryptPKCS12 (data);
    }



  
    private byte[] decryptPKCS5 (byte[] data)
	throws CipherException
    {
	MessageDigest md;
	try {
	    if (this.mode == MD5_DES) md = MessageDigest.getInstance (AlgID.md5);
	    else md = MessageDigest.getInstance (AlgID.md2);
	} catch (AlgorithmIdentifierException e) {throw new CipherException (e.toString());}

	if (this.passwd == null) throw new 
	    CipherException ("Decryption password not set");
	byte[] password;
	boolean encoding8Bit = true;
	try {
	    password = this.passwd.getBytes ("US-ASCII");
	}
	catch (UnsupportedEncodingException e) {
	    password = this.passwd.getBytes();
	    encoding8Bit = false;
	}
	try {
	    return decryptPKCS5 (md, password, 
				 this.salt, this.count, data);
	}
	catch (CipherException e) {
	    //retry with the platform default encoding
	    if (encoding8Bit) {
		Utils.setArray (password, (byte) 0);
		return decryptPKCS5 (md, 
				     this.passwd.getBytes(),
				     this.salt, 
				     this.count, data);
	    }
	    else throw e;
	}
    }



    private byte[] decryptPKCS5 (MessageDigest md, byte[] password,
				 byte[] salt, int count,
				 byte[] data)
	throws CipherException
    {

	//Step 1:  Get MD of password || salt
      
	md.init();
	md.update (password);
	md.update (salt);
	md.computeCurrent();

	//Step 2:  Iterate 
      
	byte[] stage = md.digestBits;

	for (int k = 0; k < count - 1; ++k) {
	    md.init();
      
	    md.update (stage);
	    md.computeCurrent();
	    stage = md.digestBits;
	}
      
	//Step 3:  Construct key from result

	byte[] encKey = new byte[8];
	byte[] iv = new byte[8];
	System.arraycopy (stage, 0, encKey, 0, 8);
	System.arraycopy (stage, 8, iv, 0, 8);

	try {

	    Cipher dec = Cipher.getInstance (new CBCAlgorithmIdentifier (AlgID.desCBC.getOID(),
									 new ASN1OctetString (iv)));
	    dec.setKey (new SymmetricKey (encKey));

	    //Step 4:  Decrypt the ciphertext (contents of encryptedData field)

	    return dec.decrypt (data, true); 
	}
	catch (AlgorithmIdentifierException e) {
	    throw new CipherException (e.toString());
	}
	catch (InvalidKeyException e) {
	    throw new CipherException (e.toString());
	}
    }




    private byte[] decryptPKCS12 (byte[] data)
	throws CipherException
    {
	int encKeyLen = 0;
	int ivLen = 0;
	AlgorithmIdentifier md = null;
      
	switch (this.mode){
	case SHA_3DES:
	    encKeyLen = 24;
	    ivLen = 8;
	    md = AlgID.sha_1;
	    break;
	case SHA_2DES:
	    encKeyLen = 16;
	    ivLen = 8;
	    md = AlgID.sha_1;
	    break;
	case SHA_128RC4:
	    encKeyLen = 16;
	    ivLen = 0;
	    md = AlgID.sha_1;
	    break;
	case SHA_40RC4:
	    encKeyLen = 5;
	    ivLen = 0;
	    md = AlgID.sha_1;
	    break;
	case SHA_128RC2:
	    encKeyLen = 16;
	    ivLen = 8;
	    md = AlgID.sha_1;
	    break;
	case SHA_40RC2:
	    encKeyLen = 5;
	    ivLen = 8;
	    md = AlgID.sha_1;
	    break;
	}

	if (this.passwd == null) throw new 
	    CipherException ("Decryption password not set");

	byte[] encKey = pkcs12PseudoRandomBytes ((byte)(1), encKeyLen, md,
						 this.passwd, this.salt, this.count);

	byte[] iv = null;
      
	if (ivLen != 0) iv  = pkcs12PseudoRandomBytes ((byte)(2), ivLen, md,
						       this.passwd, this.salt, this.count);
      
	Cipher dec = null;
	try {
	    switch (this.mode){
	    case SHA_3DES:
	    
		dec = Cipher.getInstance (
					  new CBCAlgorithmIdentifier (AlgID.DES_EDE3_CBC.getOID(),
								      new ASN1OctetString (iv)));            
		break;
	    case SHA_2DES:
		byte[] twoKeys = new byte[24];

		//Convert a 16 byte key to a 24 byte key
	    
		System.arraycopy (encKey, 0, twoKeys, 0, 16);
		System.arraycopy (encKey, 0, twoKeys, 16, 8);
		encKey = twoKeys;
		dec = Cipher.getInstance (new CBCAlgorithmIdentifier (AlgID.DES_EDE3_CBC.getOID(),
								      new ASN1OctetString (iv)));
		break;
	    case SHA_128RC4:
	    case SHA_40RC4:
		dec = Cipher.getInstance (AlgID.RC4);
		break;
	    case SHA_128RC2:            
	    case SHA_40RC2:      
		dec = Cipher.getInstance (
					  new RC2AlgorithmIdentifier (iv, encKey.length * 8));
		break;
	    }
	  
	    dec.setKey (new SymmetricKey (encKey));
	  
	}
	catch (AlgorithmIdentifierException e) {
	    throw new CipherException (e.toString());
	}
	catch (InvalidKeyException e) {
	    throw new CipherException (e.toString());
	}
      

	return dec.decrypt (data, true);
    }

  

    /**
       Returns the length of data which has been encrypted with
       mode-specific cipher, and which has a byte length of length.
       Allows some implementation flexibility in determining
       optimal I/O buffer size.
    */

    public int encryptedLength (int length)
    {
      
	int blockSize = 0;
      
	switch (this.mode) {
	case MD2_DES:
	case MD5_DES:
	case SHA_3DES:
	case SHA_2DES:
	case SHA_128RC2:
	case SHA_40RC2:
	    blockSize = 8;
	    break;
	case SHA_128RC4:
	case SHA_40RC4:
	    blockSize = 1;
	}

	if (blockSize == 1) return length;
      
	return length + blockSize - length % blockSize;
    }



    /**
       Sets the encryption mode to mode.
     */

    public void setMode (int mode)
    {
	this.mode = mode;
	if (this.mode < MD2_DES || this.mode > SHA_40RC2) 
	    throw new IllegalArgumentException 
		("Unsupported mode " + mode);

	this.contents = null;
    }


    /**
       Returns this instance's mode.
     */

    public int getMode()
    { return this.mode; }



    /**
       Sets the password to passwd.

       @see #getPassword
       @see #setPassword(byte[])
     */

    public void setPassword (String passwd)
    { this.passwd = passwd; }


    /**
       Sets the password to password without any encoding
       conversion (one byte per character).

       @see #getPassword
       @see #setPassword(String)
     */

    public void setPassword (byte[] password)
    {

	StringBuffer pwd = new StringBuffer (password.length);

	for (byte b : password) {
	    pwd.append ((char) (b & 0xff));
	}

	this.passwd = pwd.toString();
    }

  

    /**
       Returns this instance's password.

       @see #setPassword(String)
       @see #setPassword(byte[])
     */

    public String getPassword()
    { return this.passwd; }


  


    /**
       Sets the salt.

       @see #getSalt
    */


    public void setSalt (byte[] salt)
    { this.salt = salt; 
      this.contents = null;
    }

    

    /**
       Returns this instance's salt.

       @see #setSalt
    */

    public byte[] getSalt()
    { return this.salt; }


  


    /**
       Sets the iteration count.

       @see #getCount
    */


    public void setCount (int count)
    { this.count = count; contents = null; }



    /**
       Returns this instance's iteration count.

       @see #setCount
    */

    public int getCount()
    { return this.count; }


  


    /**
       Sets the encryption mode based on the given ID (from an
       encodedAlgID).  
    */


    public void setMode (ASN1ObjectID algID)
	throws IOException
    {

	if (algID.equals (ASN1Utils.pkcsID, 5, 1))
	    this.setMode (MD2_DES);
	else if (algID.equals (ASN1Utils.pkcsID, 5, 3))
	    this.setMode (MD5_DES);
	else if (algID.equals (ASN1Utils.pkcsID, 12, 1, 1))
	    this.setMode (SHA_128RC4);
	else if (algID.equals (ASN1Utils.pkcsID, 12, 1, 2))
	    this.setMode (SHA_40RC4);
	else if (algID.equals (ASN1Utils.pkcsID, 12, 1, 3))
	    this.setMode (SHA_3DES);
	else if (algID.equals (ASN1Utils.pkcsID, 12, 1, 4))
	    this.setMode (SHA_2DES);
	else if (algID.equals (ASN1Utils.pkcsID, 12, 1, 5))
	    this.setMode (SHA_128RC2);
	else if (algID.equals (ASN1Utils.pkcsID, 12, 1, 6))
	    this.setMode (SHA_40RC2);
	else throw new IOException ("Unknown PKCS5"
				    + "/12 algorithm");
    }


    /**
       Returns the OID corresponding to this instance's mode of
       operation.  
     */
  
    public ASN1ObjectID getModeID()
    {
	switch (this.mode) {
	case MD2_DES:
	    return new ASN1ObjectID (ASN1Utils.pkcsID, 5, 1);
	case MD5_DES:
	    return new ASN1ObjectID (ASN1Utils.pkcsID, 5, 3);
	case SHA_128RC4:
	    return new ASN1ObjectID (ASN1Utils.pkcsID, 12, 1, 1);
	case SHA_40RC4:
	    return new ASN1ObjectID (ASN1Utils.pkcsID, 12, 1, 2);
	case SHA_3DES:
	    return new ASN1ObjectID (ASN1Utils.pkcsID, 12, 1, 3);
	case SHA_2DES:
	    return new ASN1ObjectID (ASN1Utils.pkcsID, 12, 1, 4);
	case SHA_128RC2:
	    return new ASN1ObjectID (ASN1Utils.pkcsID, 12, 1, 5);
	case SHA_40RC2:
	    return new ASN1ObjectID (ASN1Utils.pkcsID, 12, 1, 6);
	default: return null;
	}
    }


    /**
       Outputs an encodedAlgID (i.e. and AlgorithmIdentifer field) to
       the stream s.
    */
  
    public void outputAlgID (OutputStream s)
	throws IOException
    { 
	this.outputAlgIDASN1().output (s); 
    }



    /**
       Returns an encodedAlgID.
    */
    
    public ASN1Sequence outputAlgIDASN1()
    {
	ASN1Sequence alID;
	alID = new ASN1Sequence();
	alID.addElement (this.getModeID());
	alID.addElement (this.outputASN1());
      
	return alID;
    }



    /**
       Outputs parameters to the stream s.
    */

    public void output (OutputStream s)
	throws IOException
    { this.outputASN1().output (s); }



    private ASN1Sequence outputASN1()
    {
	if (this.contents != null) return this.contents;

	if (this.salt == null) this.salt = 
				   makeSalt (RandomBitsSource.getDefault());
      
	ASN1Sequence contents = new ASN1Sequence();
	contents.addElement (new ASN1OctetString (this.salt));
	contents.addElement (new ASN1Integer (this.count));
	this.contents =  contents;
	return this.contents;
    }


    /**
       Recovers an encodedAlgID which has been read in from the stream s.
       @exception IOException if input is not possible
       @see #mode
    */
  
    public void inputAlgID (InputStream s)
	throws IOException
    { this.inputAlgID (new ASN1Sequence (s)); }


    /**
       Recovers an encodedAlgID from the sequence seq.
       @exception ASN1FormatException if seq is not a well formed
       encodedAlgID
    */

    public void inputAlgID (ASN1Sequence seq)
	throws IOException
    {
	try {
	    this.setMode ((ASN1ObjectID) seq.elementAt (0));
	    this.input ((ASN1Sequence) seq.elementAt (1));
	}
	catch (ClassCastException e) {
	    throw new ASN1FormatException (e.toString());
	}
	catch (IndexOutOfBoundsException e) {
	    throw new ASN1FormatException (e.toString());
	}
    }


    /**
       Recovers parameters which have been read in from the stream s.
       @exception IOException if input is not possible
       @see #mode
    */
  
    public void input (InputStream s)
	throws IOException
    { this.input (new ASN1Sequence (s)); }

  
  
    private void input (ASN1Sequence contents)
	throws IOException
    {
	this.contents = contents;
	try {
	    this.salt = 
		((ASN1OctetString) contents.elementAt (0))
		.getValue();
	    this.count = ((ASN1Integer) 
			  contents.elementAt (1))
		.getValue().intValue();
	}
	catch (ClassCastException e) {
	    throw new ASN1FormatException (e.toString());
	}
	catch (IndexOutOfBoundsException e) {
	    throw new ASN1FormatException (e.toString());
	}
    }




    /**
       Returns the length in bytes of this instance's representation
       when output with output(OutputStream).

       @see #output
     */

    public int length()
    { return this.outputASN1().length(); }



    /**
       Returns the algorithm name according to standards: "PKCS5".
     */

    public String algName()
    { return "PKCS5"; }


  
    public static String modeString (int mode)
    {
	String[] modeString = {"NONE", "MD2_DES", 
			       "MD5_DES", 
			       "SHA_128RC4", 
			       "SHA_40RC4",
			       "SHA_3DES",
			       "SHA_2DES",
			       "SHA_128RC2",
			       "SHA_40RC2" };
	return modeString[mode + 2];
    }


    /**
       Returns a printable representation of this instance's
       parameters.
    */

    public String toString()
    {
	return "mode = " + modeString (mode) + ", salt = " 
	    + Utils.toHexString (this.salt) + ", count = " 
	    + this.count;
    }


}
