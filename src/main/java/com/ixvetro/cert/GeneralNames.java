/*
 * Holds an ordered list of GeneralName entries and reads and writes it as an ASN.1 SEQUENCE.
 * Entries can be added or removed as a directory name, as an email string (stored as an RFC822
 * entry) or as a GeneralName object. Every add or remove drops the cached sequence through
 * clearContents, so the next length or output call rebuilds it from the list. When the stream
 * holds entries, input replaces the list with them, and it throws if the list is still empty
 * afterwards; output refuses to write an empty list.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1String;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of GeneralName entries, encoded as an ASN.1 SEQUENCE.
 */ 
public class GeneralNames implements ASN1Object {
	
	/**
	 * Entries in insertion order, with duplicates kept. getGeneralNames returns this same vector,
	 * so changes made through it do not reset the cached encoding.
	 */
	private Vector gns = new Vector();
	/**
	 * Null means the sequence must be rebuilt from gns before its next use.
	 */
	private ASN1Sequence contents; // cached encoding

	public GeneralNames(){
	}
	
	public GeneralNames(Vector names){
		addGeneralNames(names);
	}
	
	public GeneralNames(GeneralName name){
		addGeneralName(name);
	}
	
	public GeneralNames(X500Name name){
		this(name,null);
	}
	
	public GeneralNames(String emailName){
		this(null,emailName);
	}
	
	/**
	 * Either argument may be null. With both, the directory name comes first and the email second.
	 */
	public GeneralNames(X500Name name,String emailName){
		if(name != null){
			addGeneralName(name);
		}
		if(emailName != null){
			addGeneralName(emailName);
		}
	}

        public GeneralNames(InputStream in) throws IOException {
		input(in);
        }

	public void addGeneralName(X500Name name){
		if(name != null){
			addGeneralName(new GeneralName(name));
		}
	}
	
	public void addGeneralName(String emailName){
		if(emailName != null){
			addGeneralName(new GeneralName(GeneralName.Type.RFC822_NAME,emailName));
		}
	}

	/**
	 * A null name is ignored. The cache is cleared only when an entry is actually added.
	 */
	public void addGeneralName(GeneralName name){
		if(name != null){
			gns.addElement(name);
			clearContents();
		}
	}

	/**
	 * Elements are copied one by one without a type or null check. The cache is cleared even when
	 * names is empty.
	 */
	public void addGeneralNames(Vector names){
		if(names != null){
			int vSize = names.size();
			for(int i = 0;i < vSize; i++){
				gns.addElement(names.elementAt(i));
			}
			clearContents();
		}
	}

	public boolean removeGeneralName(X500Name name){
		if(name != null){
			return removeGeneralName(new GeneralName(name));
		} 
		return false;	
	}
	
	public boolean removeGeneralName(String emailName){
		if(emailName != null){
			return removeGeneralName(new GeneralName(GeneralName.Type.RFC822_NAME,emailName));
		} 
		return false;	
	}

	/**
	 * Vector.removeElement drops only the first equal entry, so the match depends on
	 * GeneralName.equals. The cache is cleared whether or not anything matched.
	 */
	public boolean removeGeneralName(GeneralName name){
		if(name != null){
			boolean res;
			if(res = gns.removeElement(name)){		
			}
			clearContents();
			return res;
		} 
		return false;
	}

	/**
	 * A bad index makes Vector throw before anything is removed or cleared.
	 */
	public GeneralName removeGeneralName(int index){
		GeneralName name = (GeneralName)gns.elementAt(index);
		gns.removeElementAt(index);
		clearContents();
		return name;
	}

	/**
	 * The result latches to true once any single name is removed. For example, removing [a, x]
	 * when only a is present returns true and clears the cache.
	 */
	public boolean removeGeneralNames(Vector names){
		if(names == null || names.size() == 0)
			return false;
		boolean res = false;
		int vSize = names.size();
		for(int i = 0;i < vSize; i++){
			boolean nRes = gns.removeElement(names.elementAt(i));
			if(!res){
				res = nRes;
			}
		}
		if(res){ // Operation on vector returned true
			// so we clear the byte encoded representation
			clearContents();
		}
		return res;
	}
	
	public GeneralName generalNameAt(int i){
		return (GeneralName)gns.elementAt(i);
	}

	public int size(){
		return gns.size();
	}

	public boolean containsGeneralName(GeneralName name){
		if(name == null ||gns == null || gns.size() < 1)
			return false;
		else
			return gns.contains(name);
	}

	public String toString(){
		if(gns == null || gns.size() < 1)
			return "General Names: 0 Elements\n";
		StringBuffer sb = new StringBuffer("GeneralNames: ");
		sb.append(gns.size()).append(" Elements\n");
		for(int i = 0,vSize = gns.size(); i < vSize; i++){
			sb.append(i).append(". ")
			  .append((GeneralName)gns.elementAt(i))
			  .append("\n");
		}
		return sb.toString();
	}

	public Vector getGeneralNames(){
		return gns;
	}

	public Enumeration generalNames(){
		if(gns == null){
			return (new Vector()).elements();
		} else {
			return gns.elements();
		}
	}
	
	
	/**
	 * Returns all the RFC822 names found in the General Name list,
	 * or null if there are none.
	 */
	public Vector getRFC822Names(){
		// Returns null rather than an empty vector, both for an empty list and for a list with no
		// RFC822 entry.
		if(gns == null || gns.size() < 1)
			return null;
		Vector res = null;
		GeneralName name;
		for(int i = 0,vSize = gns.size(); i < vSize; i++){
			name = (GeneralName)gns.elementAt(i);
			if(name.getType().equals(GeneralName.Type.RFC822_NAME)){
				if(res == null){
					// Lazy initialization
					res = new Vector();
				}
				// The value of an RFC822 entry is cast to ASN1String, and its plain string is
				// collected.
				res.addElement(((ASN1String)name.getValue()).getValue());
			}
		}
		return res;
	}

	public void input(InputStream data) throws IOException{
		// Cleared first so that an encoding of the old list can never be reused.
		clearContents();
		ASN1SequenceInputStream asis = new ASN1SequenceInputStream(data);	
		if(asis.hasMoreData()){
			// The list is replaced only when the stream holds at least one element.
			gns = new Vector();
			while(asis.hasMoreData()){
				gns.addElement(new GeneralName(asis));
			}
		}
		asis.terminate();
		if(gns == null || gns.size() < 1)
			throw new IOException("General Names can not be Empty");
	}

	public void output(OutputStream outData) throws IOException{
		if(gns == null || gns.size() < 1)
			throw new IOException("General Names is Empty");
		ASN1Sequence myData = toASN1Sequence();
		myData.output(outData);
	}

	public int length(){
		return toASN1Sequence().length();
	}

	/**
	 * Built from the live gns vector and reused until the next clearContents.
	 */
	private ASN1Sequence toASN1Sequence(){
		if(contents == null){
			contents = new ASN1Sequence(gns);
		}
		return contents;
	}

	private void clearContents(){
		contents = null;
	}
}
