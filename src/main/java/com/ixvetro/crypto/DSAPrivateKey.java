package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.InvalidInputException;
import com.ixvetro.utils.StreamableOutputException;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;
import com.ixvetro.utils.VersionException;

import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.math.BigInteger;

/** A DSA private key (in PKCS#8 PrivateKeyInfo format).
 * It has a key, an algID, and optionally a bunch of parameters.
 * If the parameters are omitted, they must be known by some
 * other source.
 */

public class DSAPrivateKey 
	implements PrivateKey, ASN1Object, Externalizable {
    
    private ASN1ObjectID algOID = DSA.dsaKeyOID;
       
    private DSAParams params;

	private BigInteger x;
	
	private ASN1Sequence contents;

	/** Create an empty DSA private key.
	 */
	public DSAPrivateKey() {
	}

	/** Create a DSA private key using x and params.
	 */
	public DSAPrivateKey(BigInteger x, DSAParams params) {
		this.x = x;
		this.params = params;
	}

	/** Create a DSA private key by reading a PKCS#8 PrivateKeyInfo
	 * entry from an input stream.
	 */
	public DSAPrivateKey(InputStream in) throws IOException {
		input(in);
	}
	
	public DSAPrivateKey(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			input(in);
		} finally {
			in.close();
		}
	}

	public DSAPrivateKey(byte[] key) throws IOException {
		this(new UnsyncByteArrayInputStream(key));
	}

	/** Create a DSA private key by reading from a PKCS#8 PrivateKeyInfo
	 * ASN1Sequence.
	 */
	public DSAPrivateKey(ASN1Sequence key) throws IOException {
		input(key);
	}

	/** Set the contents of this DSA private key to be the given
	 * ASN1Sequence object, with the given AlgorithmIdentifier object.
	 * In the AlgorithmIdentifier, the OID specifies the specific key type,
	 * and the optional parameter should identify a DSAParams object.
	 */
	public void initialize(AlgorithmIdentifier algID, ASN1Object keyObj) 
		throws AlgorithmIdentifierException, InvalidInputException {
		algOID = algID.getOID();

		try {
			ASN1Object params2 = algID.getParameters();
			if (params2 instanceof DSAParams) {
				params = (DSAParams)params2;
			} else {
				params = new DSAParams((ASN1Sequence)algID.getParameters());
			}		
		} catch (IOException e) {
			params = null;
		} catch (ClassCastException e2) {
			params = null;
		}
		
		ASN1Sequence contents = null;

		if((algOID.equals(AlgID.dsaOld.getOID())
            || (algOID.equals(AlgID.dsaWithSHA1.getOID()) && ((ASN1Sequence)keyObj).size()==5)
		    ) && params==null) {
		    contents = (ASN1Sequence)keyObj;
		    try {
				params =  new DSAParams(
					((ASN1Integer)contents.elementAt(0)).getValue(),
					((ASN1Integer)contents.elementAt(1)).getValue(),
					((ASN1Integer)contents.elementAt(2)).getValue());
				x 		= ((ASN1Integer)contents.elementAt(3)).getValue();
			} catch (ArrayIndexOutOfBoundsException e) {
				throw new AlgorithmIdentifierException("CDSA contents invalid.");
			} catch (ClassCastException e) {
				throw new AlgorithmIdentifierException("CDSA contents invalid.");
			}
		} else {
			if(params==null)
				throw new AlgorithmIdentifierException("DSA parameters missing.");
			try {
			    x = ((ASN1Integer)keyObj).getValue();
			} catch (ClassCastException e) {
				throw new InvalidInputException("Contents invalid.");
			}
		}
        this.contents = null;
	}

	/** Get the algorithm identifier for this key.
	 */
	public AlgorithmIdentifier getAlgID() {
		return new AlgorithmIdentifier(algOID, params);
	}

	/** Get the contents of this key as an ASN1Object.
	 */
	public ASN1Object getContents() {
		return new ASN1Integer(x);
	}

	public BigInteger getX() {
		return x;
	}

    /** Sets the DSA parameters - when setting a key without reading
     * it from a stream, this must be done otherwise you end up with
     * a key with an empty parameter set.
     */
    public void setParams(DSAParams params) {
        this.params = params;
        contents = null;
    }

	public DSAParams getParams() {
		return params;
	}

 	// PrivateKey methods
 	
    /** Read a DSA private key from a stream as a PKCS#8 PrivateKeyInfo
     * entry. 
     */

	public void input(InputStream in) throws IOException {
		ASN1SequenceInputStream seqIn = new ASN1SequenceInputStream(in);
		ASN1Integer version = new ASN1Integer(seqIn);
		if(!version.equals(0))
			throw new VersionException(version.getValue(), 0);

		AlgorithmIdentifier algID = new AlgorithmIdentifier(seqIn);
		ASN1Object keyObj = null;
		
		ASN1Object privateKey = ASN1Utils.inputASN1Object(seqIn);
		
		// PKCS#8 states that this should be a octet string.
		if(privateKey instanceof ASN1OctetString) {
		    ASN1OctetString octet = (ASN1OctetString)privateKey;

			keyObj = 
				ASN1Utils.inputASN1Object(
				new UnsyncByteArrayInputStream(octet.getValue()));

		} else if(privateKey instanceof ASN1Sequence) {
		// ... but a sequence used directly is accepted as well.
            keyObj = privateKey;
		} else {
			throw new IOException("Invalid private key contents");
		}
								
		// attrs
		if(seqIn.hasMoreData()) {
			ASN1GenericConstructed attrs =
				new ASN1GenericConstructed(seqIn);
		}
		seqIn.terminate();

		try {
		    initialize(algID, keyObj);
		} catch(AlgorithmIdentifierException e) {
			throw new IOException(e.toString());
		}
	}
	
	/**
	 * Read in an DSA key from the PKCS#8 PrivateKeyInfo entry passed as
	 * an ASN1Sequence object.
	 */
	public void input(ASN1Sequence seq) throws IOException {
		input(Utils.toStream(seq));
	}


    /**
     * Get the encoding format: PKCS#8
     */
    public String getFormat() {
        return "PKCS#8";
    }

    /**
     * Get the algorithm: DSA
     */
    public String getAlgorithm() {
        return "DSA";
    }

	/**
	 * Get the DER encoding of the key as an octet array.
	 */
	public byte[] getEncoded() {
		return Utils.toBytes(this);
	}
	
	/**
	 * return the length of p in bits
	 */
	public int getBitLength() {
		if (params != null && params.getP() != null) {
			return params.getP().bitLength();
		} else {
			return 0;
		}
	}
	
	public String toString() {
		return "x = " + x + ", params = {" + params + '}';
	}

    /** Get this key's algorithm OID.
     */
    public ASN1ObjectID getKeyAlgOID() {
        return algOID;
    }

    /** Set the key's alg OID.
     */
    public void setKeyAlgOID(ASN1ObjectID oid) {
        this.algOID = oid;
        contents = null;
    }
	
    public void erase() {
        params = null;
        x = null;
        contents = null;
    }
    
    public void finalize() {
        erase();
    }
    
    public Object clone() {
        DSAPrivateKey that = new DSAPrivateKey();
        
        try {
            if (algOID != null) {
                that.algOID = new ASN1ObjectID(Utils.toStream(algOID));
            }
        } catch (IOException e) {
            throw new StreamableOutputException("Error writing algorithm identifier to stream");
        }
        
        try {
            if (contents != null) {
                that.contents = new ASN1Sequence(Utils.toStream(contents));
            }
        } catch (IOException e) {
            throw new StreamableOutputException("Error writing key contents to stream");
        }
        
        try {
            if (params != null) {
                that.params = new DSAParams(Utils.toStream(params));
            }
        } catch (IOException e) {
            throw new StreamableOutputException("Error writing key DSA parameters to stream");
        }
        
        if (x != null) {
            that.x = new BigInteger(x.toByteArray());
        }
        
        return that;
    }
    
	// ASN1Object methods

	/**
	 * write this PrivateKey to the output stream.
	 */
	public void output(OutputStream out) 
		throws IOException {
	
		outputASN1().output(out);		
	}

	/**
	 * return the PrivateKey in an ASN1 sequence object.
	 */
	public ASN1Sequence outputASN1() {
		if(contents!=null)
			return contents;
			
		contents = new ASN1Sequence();
		contents.addElement(new ASN1Integer(0L));

		ASN1Sequence algIDSeq = new ASN1Sequence();
        algIDSeq.addElement(algOID);
		algIDSeq.addElement(params);
		contents.addElement(algIDSeq);
		
		contents.addElement(
			new ASN1OctetString(Utils.toBytes(new ASN1Integer(x))));
		
		return contents;
	}
	
	/**
	 * return the octet length of the PrivateKey.
	 */
	public int length() {
		return outputASN1().length();		
	}

	// Externalizable methods

    public void writeExternal(ObjectOutput out) throws IOException {
		    out.writeObject(Utils.toBytes(this));
	}

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte[] bytes;
		
		try {
			bytes = (byte[])in.readObject();
		} catch (ClassCastException e) {
			throw new InvalidInputException(e);
		}
		input(new UnsyncByteArrayInputStream(bytes));
	}

}
