package oracle.security.misc;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

abstract class BlockCipher extends CipherSpi
{
  // 0 = none, 1 = zeroes, 2 = PKCS5, 3 = Oracle
  private int padding;
  protected boolean chaining;
  protected byte[] iv;
  protected int blockSize = 8;
  private int opMode;
  // 0 = CBC, 1 = ECB, 2 = CFB
  private int mode = 0;
  private byte[] feedbackBlock;
  private byte[] previousInput;
  private byte[] buffer;
  private int bufferedLength;
  protected SecureRandom random;
  protected AlgorithmParameterSpec params;

  private final static int DECRYPT_OP = 2;
  private static final int ENCRYPT_OP = 1;
  private final static int DECRYPT_OP_CODE =2;
  private final static int ENCRYPT_OP_CODE = 1;
  private final static int PAD_ORACLE = 3;
  private final static int PAD_NONE = 0;
  private final static int PAD_NONE_CODE = 0;


  protected abstract String getAlgorithmName();
  protected abstract void encryptBlock(byte[] in, byte[] out);
  protected abstract void decryptBlock(byte[] in, byte[] out);
  protected abstract void initCipher(Key k, AlgorithmParameterSpec p, boolean encrypt)
            throws InvalidKeyException, InvalidAlgorithmParameterException;
  protected abstract void initCipherWithParams(Key k, AlgorithmParameters p, boolean encrypt)
            throws InvalidKeyException, InvalidAlgorithmParameterException;

  public BlockCipher()
  {
    padding = 1;
    chaining = true;
  }

  protected void init(int opmode, Key key, SecureRandom random)
                   throws InvalidKeyException
  {
    try
    {
      params = null;
      init(opmode, key, params, random);
    }
    catch (InvalidAlgorithmParameterException e)
    {
      throw new InvalidKeyException("Algorithm Parameter needed for this cipher");
    }
  }

  // CFB mode always uses the key schedule in the encrypting direction
  protected void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                   throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    setupCipher(opmode, random, (params == null));
    initCipher(key, params, ((mode == 2) ? true:(opMode == ENCRYPT_OP)));
    reset();
  }

  protected void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                   throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    setupCipher(opmode, random, (params == null));
    initCipherWithParams(key, params, ((mode == 2) ? true:(opMode == ENCRYPT_OP)));
    reset();
  }

  /*
   * Perform some basic setup/sanity check for the cipher 
   * during initialization
   */
  private void setupCipher(int opmode, SecureRandom random, boolean nullParams)
                          throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if (opmode != DECRYPT_OP && opmode != ENCRYPT_OP)
      throw new InvalidKeyException("operation is not supported");
    
    opMode = opmode;
    this.random = random;

    if ( chaining )
    {
       if ( nullParams && opmode == DECRYPT_OP)
         throw new InvalidAlgorithmParameterException("Parameters is required for this mode");
       else if (random == null)
       {
         try {
            this.random = SecureRandom.getInstance("SHA1PRNG");
         } catch (Exception e) {
            throw new InternalError("Cannot find SecureRandomSHA1");
         }
       }
    }
         
  }

  protected int update(byte[] in, int inoff, int len, byte[] out, int outoff)
                      throws ShortBufferException 
  {
    if (len ==0 || in == null || out == null)
          return 0;

    if ( (len+inoff > in.length) || (outoff > out.length))
        throw new ShortBufferException("Invalid input from the parameters");
    
    if (out.length-outoff < getOutputSize(len))
        throw new ShortBufferException("Output buffer is too short for this operation");

    // Encrypted data is not generated until the next full block arrives or doFinal is called.
    // So if the caller passes the same data as the previous input (i.e. double encryption), an exception is thrown.
    // This also covers the case when update() is repeated with the same data left in the input buffer.
        
    if (len>blockSize && matchesPrevious(in, inoff, len))
            throw new ShortBufferException("Illegal operation - double encryption detected");
         
    int totalLen = len + bufferedLength;
    int minLength = blockSize;

    if (opMode==DECRYPT_OP && padding != PAD_NONE && padding != PAD_ORACLE)
        minLength++; 

    if (totalLen < minLength)
    {  // The buffer must have at least "minLength" bytes before processing starts
        System.arraycopy(in,inoff, buffer, bufferedLength, len);
        bufferedLength = bufferedLength+len;
        return 0;
    }
    else
    {
        byte[] temp = new byte[totalLen];

        System.arraycopy(buffer,0,temp,0,bufferedLength);
        System.arraycopy(in, inoff, temp, bufferedLength, len);  

        int i=0;
        for (i=0; i<= totalLen - blockSize ; i += blockSize)
        {
              byte[] inBlock= new byte[blockSize];
              System.arraycopy(temp, i, inBlock,0,blockSize);
              bufferedLength=0; // Next block goes to the beginning of the buffer
              
              if ( opMode == ENCRYPT_OP)
                cryptFeedback(inBlock, mode, out, outoff+i);        
              else 
              {
                if (padding !=PAD_NONE && padding != PAD_ORACLE &&
                             totalLen == i+blockSize) 
                {
                    // Last data in the block, padding is only removed when you finalize.
                    System.arraycopy(temp, i, buffer, 0, blockSize);
                    bufferedLength=blockSize;

                    return i;
                }
                cryptBlock(inBlock, mode, out, outoff+i);
              }
        }

        // Save the returned data
        previousInput = new byte[i];
        System.arraycopy(out, outoff, previousInput,0,i);
        
        bufferedLength = totalLen % blockSize;

        if (bufferedLength > 0)
        {
              // save the data for the next update()/doFinal()
              System.arraycopy(temp,i,buffer,0,bufferedLength); 
        }  

        return i;
    }
  }

  /*
  Check if the data passed to update() is the same as the last output.
  This is a workaround only to prevent some errors and is not meant to be foolproof.
  However, this is useful when somebody calls update() with the same input data until
  the whole data is consumed
  */
  private boolean matchesPrevious(byte [] in, int inoff, int len)
  {
     if (previousInput == null)
        return false;
     else
     {
        int actualLength = (len> previousInput.length)?previousInput.length:len;

        for (int j=0; j< actualLength; j++)
          if (previousInput[j] != in[inoff+j])
             return false;
        
        return true;
     }  
  }

  protected byte[] doFinal(byte[] in, int inoff, int len)
                    throws IllegalBlockSizeException, BadPaddingException
  {
     byte[] out=null;
     try 
     {
        out = new byte[getOutputSize(len)];
        
        int outlen=doFinal(in, inoff, len, out, 0);
        
        byte[] finalOut = new byte[outlen];
        System.arraycopy(out, 0, finalOut, 0, outlen);
        return finalOut;
     }
     catch(ShortBufferException e)
     {
        throw new IllegalBlockSizeException(e.toString());
     }
  }
  
  /*
        Returns the length of data that can be produced for encryption 
        or decryption. 
  */  

  protected int getOutputSize(int inputLen)
  {
        int outputSize =  inputLen + bufferedLength;
  
        //  For encryption, padding might be required to round the data to next block
        if (opMode==ENCRYPT_OP)
        {
           outputSize+=(blockSize - (outputSize%blockSize));
           if (padding == PAD_ORACLE)
              outputSize++;
        }
        return outputSize;
  }  

  /*
  Finishes the cipher operation: processes the remaining input and buffered data
  and applies or removes the padding
  */

  protected int doFinal(byte[] in, int inoff, int len, byte[] out,
                  int outoff)
              throws ShortBufferException, IllegalBlockSizeException, BadPaddingException 
  {

  // sanity checks for the input/output. 

    if (len>0 && ((inoff > in.length) || (inoff+len > in.length) || (outoff > out.length)))
        throw new ShortBufferException("Invalid input from the parameters");

    if (out.length-outoff < getOutputSize(len))
        throw new ShortBufferException("Output buffer is too short for this operation");

    int outlen = 0;

    if (len > 0)
    {
        // process the remaining input first
        outlen = update(in, inoff, len, out, outoff);
    }   

    if (padding == PAD_NONE && bufferedLength>0 && opMode==ENCRYPT_OP)
        throw new IllegalBlockSizeException("Padding not required but the buffer still remains");

    /* 
      For stripping off padding from encrypted data, we need to hold 
      one block of data until the end to find out if we need to
      remove padding or not.
      For the paddings handled here no block is held back, so
      all the bytes have been processed at this point and
      there should be no partial block left in the buffer
    */  

    if (bufferedLength==0 && (padding == PAD_NONE_CODE ||
            padding == 1  || padding == PAD_ORACLE))
    {
        if (padding == PAD_ORACLE && opMode == ENCRYPT_OP)
            out[outoff + outlen++] = 1;
        
        reset();
        return outlen;
    }

    if (opMode == ENCRYPT_OP)
    {
        
        int addOnLength = applyPadding(buffer);

        // perform encryption on the last partial block
        cryptFeedback(buffer, mode, out, outoff+outlen);

        if (padding == PAD_ORACLE)
           out[outoff + outlen++ + blockSize] = (byte)(addOnLength + 1);

        reset();

        return outlen + blockSize; // outlen + 1 more block.
    }

    /***********************************************
     * For decryption, throw exceptions if 
     * there is no padding in Oracle format
    ************************************************/  
    if (padding == PAD_ORACLE)
    {
        if (bufferedLength !=1)
            throw new IllegalBlockSizeException("Decrypted data length is not 1+ multiple of 8");
        
        // The trailing byte tells how much padding to remove.

        byte lastByte = buffer[0];

        reset();

        outlen++;
        
        return outlen - lastByte;
    }

    if (!(bufferedLength==0 || bufferedLength==blockSize))
    {
        throw new BadPaddingException("Decrypted data length is not multiple of 8");
    }

    if (bufferedLength ==0) return outlen;

    // Buffer should have only one block. So decrypt with the current state
    cryptBlock(buffer, mode, out, outoff+outlen);
    outlen +=blockSize;

    int padLen=0;
    if (outlen>0)
    {
      padLen = removePadding(out, outoff+outlen);
    }

    reset();
    return outlen-padLen;
  }  

  private void reset()
  {
    buffer = new byte[blockSize];
    bufferedLength=0;
    if (chaining)
    {
         feedbackBlock = new byte[blockSize];
         if (iv == null)
            throw new InternalError("IV is required but not initialized");
         System.arraycopy(iv,0,feedbackBlock,0,blockSize);
    }
  }

  private int removePadding(byte[] in, int len) throws BadPaddingException
  {
     int paddingLength = 0;
     switch (padding)
     {
        case PAD_NONE:
             // if no padding required in the user data (e.g. user data is a block)
             paddingLength =0 ;
             break;

        case 2: // PKCS5
             /*
             A padding pattern is added to the end of the input. The pattern
             looks like (1), (2,2), (3,3,3) and so on. An input which is already
             a multiple of 8 bytes gets one full block of pattern, i.e. 8 bytes
             with the value of 8 (0x8)
             */ 
            paddingLength = in[len-1];
        
            if (paddingLength <1 || paddingLength > blockSize)
                 throw new BadPaddingException("Invalid padding - pad exceeds blocksize");

            int startOfPadding = len - paddingLength;

            for (int i=0; i< paddingLength; i++)
            {
                 if (in[startOfPadding+i] != paddingLength)
                    throw new BadPaddingException("Invalid pattern in PKCS5Padding");
            }
            break;
        
        case 1: // zeroes
             paddingLength=in[len-1];

             if (paddingLength !=0) return 0;

             // count trailing zero bytes

             while (len>0)
             {
               if (in[--len] !=0)
                     break;
               paddingLength++;
             }
             
             // the padding never fills a complete block, so a block of zeroes is data
             if (paddingLength >=blockSize)
                  paddingLength = 0;

             break;

        default:
             throw new BadPaddingException("Unsupported padding mode");
     }
     return paddingLength;
  }
  
  /*
    Add the necessary padding to the input data
    Returns the amount of padding added also.
  */

  private int applyPadding(byte[] in)
  {
     int padLen=0;

     switch (padding)
     {
         case PAD_NONE:
              break;
         case 2: // PKCS5
              // add PKCS5 padding to last partial block
              padLen = blockSize - bufferedLength;
              for (int i=0; i<padLen; i++)
                  in[bufferedLength+i]= (byte)padLen;
              break;

         default:
              // For any other padding (like Zeroes, Oracle padding etc.), just
              // add zero pattern to pad the data.

              padLen = (bufferedLength==0) ? 0:(blockSize- bufferedLength);
              for (int i=0; i<padLen; i++)
                  in[bufferedLength+i]= 0;
              break;
     }
     return padLen;
  }

  protected void setMode(String mode_str) throws NoSuchAlgorithmException
  {
    if (mode_str.equals("CBC"))
    {
      mode = 0;
      chaining = true;
    }
    else if (mode_str.equals("ECB"))
    {
      mode = 1;
      chaining = false;
    }
    else if (mode_str.equals("CFB"))
    {
      mode = 2;
      chaining = true;
    }
      else
        throw new NoSuchAlgorithmException("Mode " + mode_str + " is unsupported");
  }

  protected void setPadding(String padding_str) throws NoSuchPaddingException
  {
    if (padding_str.equals("PKCS5Padding"))
      padding = 2;
    else if (padding_str.equals("NoPadding"))
      padding = PAD_NONE_CODE;
    else if (padding_str.equals("ZeroesPadding"))
      padding = 1;
    else if (padding_str.equals("Zeroes"))
      padding = 1;
    else if (padding_str.equals("OraclePadding"))
      padding = PAD_ORACLE;
    else
        throw new NoSuchPaddingException("Padding " + padding_str + " is unsupported");
  }

  /*
   * Encrypt a buffer. Note: in CBC mode the bytes in the input buffer will be
   * XOR-ed with the contents of feedbackBlock.
   */
  private void cryptFeedback(byte[] input, int mode, byte[] output, int outoff)
  {
    byte[] temp = new byte[blockSize];

    switch (mode)
    {
      default: // ECB
        /* Just encrypt the input, no need to XOR with feedback */
        encryptBlock(input, temp);
        System.arraycopy(temp, 0, output, outoff, blockSize);
        break;

      case 0: // CBC
        /*
         * XOR the input with the feedback information first, then
         * encryptBlock() writes the encrypted content 
         * into feedbackBlock
         */ 
        xorBlock(input, feedbackBlock, input, 0);
        encryptBlock(input, feedbackBlock);
        System.arraycopy(feedbackBlock, 0, output, outoff, blockSize);
        break;

      case 2: // CFB
        /* Encrypt the feedback content first */
        encryptBlock(feedbackBlock, temp);

        /*
         * Then XOR the input with this feedback, and keep the cipher text
         * in feedbackBlock
         */ 
        xorBlock(input, temp, feedbackBlock, 0);
        System.arraycopy(feedbackBlock, 0, output, outoff, blockSize);
        break;

    }
  }

  /*
   * Decrypt a buffer. Note: in CBC and CFB mode the result is XOR-ed
   * with the contents of feedbackBlock.
   */
  private void cryptBlock(byte[] input, int mode, byte[] output, int outoff)
  {
    byte[] temp = new byte[blockSize];

    switch (mode)
    {
      case 1: // ECB
        /* Just decrypt the input, no need to XOR with feedback */
        decryptBlock(input, temp);
        System.arraycopy(temp, 0, output, outoff, blockSize);
        break;

      case 0: // CBC
        decryptBlock(input, temp);
        // XOR the decrypted content with the feedbackBlock
        xorBlock(temp, feedbackBlock, output, outoff);
        // The cipher text becomes the next feedbackBlock
        System.arraycopy(input, 0, feedbackBlock, 0, blockSize);
        break;

      case 2: // CFB
        /* Encrypt the feedback content first */
        encryptBlock(feedbackBlock, temp);

        /*
         * Then XOR the input with this feedback, and copy the cipher text
         * back to feedbackBlock
         */ 
        xorBlock(input, temp, output, outoff);
        System.arraycopy(input, 0, feedbackBlock, 0, blockSize);
        break;

      default:
        decryptBlock(input, temp);
        System.arraycopy(temp, 0, output, outoff, blockSize);
        break;
    }
  }

  private void xorBlock(byte[] a, byte[] b, byte[] out, int outoff)
  {
    for (int n = 0; n < blockSize; n++)
      out[n+outoff] = (byte) (a[n] ^ b[n]);
  }

  protected byte[] getIV()
  {
     if (iv == null)
        return null;
     else
     {
        byte[] temp = new byte[iv.length];
        System.arraycopy(iv,0,temp,0,iv.length);
        return temp;
     }      
  }

  protected int getBlockSize()
  {
    return blockSize;
  }

  protected AlgorithmParameters getParameters()
  {
      if (params == null)
            return null;

      try
      {
        AlgorithmParameters aParams;
        aParams = AlgorithmParameters.getInstance(getAlgorithmName());
        aParams.init(params);
        return aParams;
      }
      catch (Exception e)
      {
          throw new InternalError("Unsupport AlgorithmParameters");
      }
  }

  protected byte[] update(byte[] in, int inoff, int len)
  {
        byte[] out=null;
        try {
           
           
           out = new byte[getOutputSize(len)];
           int outlen = update(in, inoff, len, out, 0);

           
           byte[] finalOut = new byte[outlen];
           System.arraycopy(out, 0, finalOut, 0, outlen);

           return finalOut;
        } catch(ShortBufferException e) {
          throw new IllegalStateException(e.getMessage());
        }
  }

}
