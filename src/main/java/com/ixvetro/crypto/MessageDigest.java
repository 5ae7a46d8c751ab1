/*
 * Base class for message digest engines, with the concrete algorithm supplied by a subclass.
 * getInstance looks up the class registered under the identifier's OID in the "messageDigest"
 * mapping, instantiates it reflectively and stores the identifier in it. Every update overload
 * reduces its input to bytes and passes them one at a time to the abstract update(byte). The
 * expected order is init, any number of updates, computeCurrent, then getDigestBits or isEqual,
 * which read the shared digestBits field.
 */
package com.ixvetro.crypto;

import com.ixvetro.utils.OIDManager;
import com.ixvetro.utils.Streamable;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/** Mother class for message digests. */
abstract public class MessageDigest implements Cloneable {

    /**
     * getInstance builds engines with Class.newInstance, so each concrete subclass needs an
     * accessible no-argument constructor.
     */
    protected MessageDigest() {}

    /** The value of the current digest.  Needs to be computed from current.
	The digest bits are only valid when the valid flag is set.  
	**/

    public byte[] digestBits;
    /**
     * Nothing in this class sets this flag; toString reads it to decide whether to print
     * digestBits.
     */
    public boolean digestValid;  


    // the identifier for this digest type
    protected AlgorithmIdentifier algID;
    public void setAlgID(AlgorithmIdentifier a) 
	throws AlgorithmIdentifierException
    {
	// The reference is stored without any check, even though the method declares
	// AlgorithmIdentifierException.
	algID = a;
    }


    public abstract AlgorithmIdentifier getAlgID();

    /** The length of a block of data in bytes, if that makes sense. */
    public abstract int blockSize();

    public static MessageDigest getInstance(AlgorithmIdentifier algID) 
	throws AlgorithmIdentifierException 
    {
	/* Find out which class is appropriate */
	Class c = 
	    OIDManager.getOIDManager().getMapping(algID.getOID(), "messageDigest");
	// A null mapping means no class is registered for this OID under "messageDigest".
	if (c == null) {
	    throw new AlgorithmIdentifierException
		("No class found for "+algID.getOID());
	    }

	MessageDigest theEngine = null;
	try {
	    // A registered class that is not a MessageDigest fails this cast and is reported as an
	    // AlgorithmIdentifierException, like a failed instantiation.
	    theEngine = (MessageDigest) (c.newInstance());
	} catch (IllegalAccessException e) {
	    throw new AlgorithmIdentifierException
		("Unable to instantiate "+c+":"+e.toString());
	} catch (InstantiationException e) {
	    throw new AlgorithmIdentifierException
		("Unable to instantiate "+c+":"+e.toString());
	} catch (ClassCastException e) {
	    throw new AlgorithmIdentifierException
		("Class does not implement Message Digest.");
	}
	// The engine keeps the identifier it was requested with.
	theEngine.setAlgID(algID);
	return(theEngine);
    }
    
	
    /** Initialize the digest state to the state for the empty string. */
    public abstract void init();

    /** Expand current digest state to include b */
    public abstract void update(byte b);

    /** Update the digest with a boolean.  true is sent to the digest
       algorithm as the byte 1, false as the byte 0. 
       **/
    public void update(boolean b) {
	if (b)
	    update((byte) 1);
	else
	    update((byte) 0);
    }
    
    /** Update the digest with a short.  Translated to bytes by 
       Utils.shortToBytes, and then sent to the digest algorithm. 
       **/
    public void update(short s) {
	update(Utils.shortToBytes(s));
    }

    /** Update the digest with a int.  Translated to bytes by 
       Utils.wordToBytes, and then sent to the digest algorithm. 
       **/
    public void update(int i) {
	update(Utils.wordToBytes(i));
    }


    /** Update the digest with a long.  Translated to bytes by 
       Utils.longToBytes, and then sent to the digest algorithm. 
       **/
    public void update(long l) {
	update(Utils.longToBytes(l));
    }
    

    /** Expand current digest state by the bytes in byte array, starting
	at position offset and continuing for length bytes. */

    public void update(byte[] bytes, int offset, int length) {
	// Feeds bytes[offset] through bytes[offset+length-1]; for example, offset 2 and length 3 feed
	// indices 2, 3 and 4. If the range runs past the array, the bytes before the bad index have
	// already been fed when the index exception is thrown.
	for (int x = offset; x < offset+length; x++)
	    update(bytes[x]);
    }

    /** Expand current digest state by the bytes in byte array. */
    public void update(byte[] bytes) {
	update(bytes, 0, bytes.length);
    }
	
    /** Update the digest with an array of shorts.  Translated to bytes by
	Utils.shortsToBytes, and then sent to the digest algorithm. 
	**/
    public void update(short[] shorts) {
	// Two bytes per short, so 3 shorts give a 6-byte buffer.
	byte[] bytes = new byte[shorts.length << 1];
	Utils.shortsToBytes(shorts, bytes);
	update(bytes);
    }

    /** Update the digest with an array of ints.  Translated to bytes by
	Utils.wordsToBytes, and then sent to the digest algorithm. 
	**/
    public void update(int[] words) {

	// Four bytes per int, so 3 ints give 12 bytes.
	byte[] bytes = new byte[words.length << 2];
	Utils.wordsToBytes(words, bytes);
	update(bytes);
    }

    /** Update the digest with an array of longs.  Translated to bytes by
	Utils.longsToBytes, and then sent to the digest algorithm. 
	**/
    public void update(long[] longs) {
	// Eight bytes per long, so 3 longs give 24 bytes.
	byte[] bytes = new byte[longs.length << 3];
	Utils.longsToBytes(longs, bytes);
	update(bytes);
    }
    
    /** Update the digest with a string (using unicode encoding).
      This can result in different results from the hashing of a C-style null 
      terminated string.  
      **/

    public void update(String string) {
	update(Utils.unicodeToBytes(string));
    }

    /** Update the digest with a string (using ASCII encoding). 

      Non-ASCII characters are replaced by the encoder's replacement
      byte. This can result in different results from the hashing of a
      C-style null terminated string.  IllegalArgumentException is thrown
      if the ASCII encoding is not supported.
      **/
    public void updateASCII(String s) {
	try {
	    update((s.getBytes("ASCII")));
	} catch (UnsupportedEncodingException e) {
	    throw (new IllegalArgumentException(e.toString()));
	}
    }


    /** Hash an arbitrary size input stream.*/
    public void update(InputStream i) 
	throws IOException {
	// One buffer is reused for every read; passing len means only freshly read bytes are hashed,
	// never stale bytes from an earlier read. The loop ends when read returns -1, and the stream
	// is left open.
	byte[] buf = new byte[4096];  
	
	int len;       
	while (((len=i.read(buf))) != -1) {  
	    update(buf, 0, len); 
	}
    }

    /** Compute the current digest and store result in the digestBits. */
    public abstract void computeCurrent();

    
    /** Get a copy of the current digest. 
	
      To get digestBits and compute current one would do: computeCurrent();
      byte[] digest = md.getDigestBits(); 

      **/

    public byte[] getDigestBits() {
	// Returns a copy so callers cannot change the stored digest. If digestBits was never assigned,
	// this throws NullPointerException.
	return digestBits.clone();
    }

    /** Compute the digest for a byte array.   Equivalent to calling init(), 
     update(bytes), computeCurrent() and getDigestBits().
     **/
    public byte[] computeDigest(byte[] bytes) {
	// init discards any earlier updates, so the result depends only on bytes.
	init();
	update(bytes);
	computeCurrent();
	return getDigestBits();
    }

    /** Compute the digest for the byte encoding of a streamable object.
     Equivalent to calling computeDigest(Utils.toBytes(s)). */
    public byte[] computeDigest(Streamable s) throws IOException {
	byte[] bytes = Utils.toBytes(s);
	return computeDigest(bytes);
    }

    public static boolean isEqual(byte[] mdBits, byte[] b) {
	return Utils.areEqual(mdBits, b);
    } 

    public boolean isEqual(byte[] b) {
	// Compares against whatever digestBits currently holds; computeCurrent must run first for the
	// comparison to reflect the latest updates.
	return Utils.areEqual(digestBits, b);
    } 

    /**
     * Subclasses expose their internal state as an MDState so it can be saved and restored with
     * setState.
     */
    protected abstract MDState getState();

    protected abstract void setState(MDState newState);


    
    /**
     * An inner class, so each MDState belongs to an enclosing MessageDigest instance. copyTo
     * writes this state into another state object.
     */
    public abstract class MDState {
	protected MDState() {}
	public abstract void init();
	public abstract Object clone();
	public abstract void copyTo(MDState other);
    }

    /* The name of the digest algorithm. */
    public abstract String algName();

    public abstract int getDigestLength();

    /* Returns the algorithm name; if a digest is computed, the digest
       in hexadecimal follows. */
    public String toString() {
	// Appends a space and the hex form of digestBits only when digestValid is set; otherwise only
	// the algorithm name is returned.
	return(algName() + (
			    digestValid ?
			    (" "+Utils.toHexString(digestBits)) :
			    ""
			    )
	       );
    };


    /** Bitwise copy.    Subclasses should clone all objects, rather than just
     copying references.
     **/
    public abstract Object clone();
    


}
