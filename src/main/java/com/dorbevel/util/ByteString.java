package com.dorbevel.util;

import com.dorbevel.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ByteString implements Serializable, Comparable, Cloneable {
	private static final int DEFAULT_SIZE = 100;		
	public static final String DEFAULT_ENCODING = "UTF-8";
	
	
	public byte[] data;
	public int offset,length;
	
	public ByteString()
	{ this(DEFAULT_SIZE); }
	
	public ByteString(int size)
	{ data=new byte[size]; }

	public ByteString(char[] data)
	{ this(new String(data)); }

	public void reset() {
		data = null;
		offset = 0;
		length = 0;
	}		
	public ByteString(byte c) {
		data = new byte[1];
		data[0] = c;  
		length = 1;
	}
	public byte[] getBytes() {
		if ( offset == 0 && length == data.length ) { 
			return data;
		}
		return getBytes( false );
	}
	
	public byte[] getBytes( boolean forceCopy ) {
		if ( offset == 0 && length == data.length && ! forceCopy) 
			return data;
		
		byte[] tmp = new byte[ length ];
		System.arraycopy( data, offset, tmp, 0, length );
		
		return tmp; 
		
	}
	
	public ByteString(byte[] data) {
		this.data=data;
		this.length=data.length;
	}

	public ByteString(byte[] data,int offset,int length) {
		if (offset<0 || length<0 || (offset+length)>data.length) {
			if (offset<0) {
				throw new StringIndexOutOfBoundsException("offset was below zero: "+offset);			
			}
			else if (length<0) {
				throw new StringIndexOutOfBoundsException("length was below zero: "+length);			
			}
			else {
				throw new StringIndexOutOfBoundsException(String.valueOf(offset+length));			
			}
		}
		this.data=data;
		this.offset=offset;
		this.length=length;
	}
  
	public ByteString(String string) {
		this.data=string2byte(string);
		this.length=data.length;
	}

	private static final byte[] string2byte(String string) {
		try {
			return string.getBytes(DEFAULT_ENCODING);
		}
		catch(UnsupportedEncodingException e) {
			System.err.println(DEFAULT_ENCODING +" is not supported. "+e.getMessage());
			return string.getBytes();
		}
	}
	  
	public int compareTo(ByteString other) {		  
		int length=(other.length>this.length)?this.length:other.length;
		for(int i=0;i<length;i++) {
			if (data[offset+i] != other.data[other.offset+i]) {
				return data[offset+i] - other.data[other.offset+i];
			}
		}
		if (this.length == other.length) return 0;
		return this.length - other.length;
	}

	public int compareTo(Object object) {
		if (object instanceof ByteString)
			return compareTo((ByteString)object);
		else
			return compareTo(new ByteString((String)object));
	}

	public ByteString substring(int index) {
		if (index==0) {
			return this;
		}
		else if (index>length) {
			throw new StringIndexOutOfBoundsException();
		}
		else {
			return new ByteString(data,offset+index,length-index);
		}
	}

	public ByteString substring(int index,int endIndex) {
		if (index==0 && endIndex==length) {
			return this;
		}
		else if (index>length || endIndex>length || index>endIndex) {
			throw new StringIndexOutOfBoundsException();
		}
		else {
			return new ByteString(data,offset+index,endIndex-index);
		}
	}
	  
	public ByteString concat(ByteString other) {
		byte[] newData = new byte[length+other.length];
		System.arraycopy(data,offset,newData,0,length);
		System.arraycopy(other.data,other.offset,newData,length,other.length);
		return new ByteString(newData);
	}
	    
	public boolean equals(String other) {
		byte[] otherData=string2byte(other);
		if (otherData.length==length) {
			for(int i=0;i<length;i++) {
				if (data[offset+i] != otherData[i])
					return false;
			}
			return true;
		}
		return false;
	}
	
	public boolean equals(Object otherGeneric) {
		if (!(otherGeneric instanceof ByteString)) return false;
		ByteString other=(ByteString)otherGeneric;
		int length=this.length;
		if (length != other.length) return false;
		byte[] data=this.data;
		byte[] otherData=other.data;
		
		int offset=this.offset;		
		int otherOffset=other.offset-offset;
		length+=offset;
		for(int i=offset;i<length;i++) {
			if (data[i]!=otherData[otherOffset+i])
				return false;
		}
		return true;		
	}
	
	public boolean equalsIgnoreCase(Object otherGeneric) {
		if (!(otherGeneric instanceof ByteString)) return false;
		ByteString other=(ByteString)otherGeneric;
		if (length != other.length) return false;
		for(int i=0;i<length;i++) {
			if (data[offset+i] != other.data[other.offset+i]) {
				byte a=data[offset+i];
				byte b=other.data[other.offset+i];
				if (a>=65 && a<=90) a+=32;
				if (b>=65 && b<=90) b+=32;
				if (a!=b) return false;
			}
		}
		return true;
	}

	public Object clone() {
	    byte[] newData = new byte[length];
		System.arraycopy(data,offset,newData,0,length);
		return new ByteString(newData);
	}

	public ByteString trueClone() {
		ByteString newBS = new ByteString( data.length );
		newBS.length = length;
		System.arraycopy( data, 0, newBS.data, 0, data.length );
		newBS.offset = offset;
		return newBS;
		
	}
	public int hashCode() {
		int ret=17;
		int offset=this.offset;
		byte[] data=this.data;
		int length=this.length+offset;
		// Some performance optimization
		for(int i=offset;i<length;i++) {
			ret=37*ret+data[i];
		}
		return ret;		
	}
	
	public int indexOf(char ch) {
		for(int i=0;i<length;i++) {
			if((char)data[offset+i]==ch) return i;
		}
		return -1;
	}

	public int indexOf(char ch,int startIndex) {
		int max=length;
		byte[ ] data = this.data;
		int offset = this.offset;
		for(int i=startIndex;i<max;i++) {
			if((char)data[offset+i]==ch) return i;
		}
		return -1;
	}

	public int lastIndexOf(char ch) {
		for(int i=length-1;i>=0;i--) {
			if((char)data[offset+i]==ch) return i;
		}
		return -1;
	}

	public int lastIndexOf(char ch,int startIndex) {
		byte[ ] data = this.data;
		int offset = this.offset;
		for(int i=startIndex;i>=0;i--) {
			if((char)data[offset+i]==ch) return i;
		}
		return -1;
	}

	public int indexOf(ByteString subString) {
		int limit=length-subString.length;
		if (limit<0) return -1;
		if (subString.length==0) return 0;
		byte firstByte = subString.data[subString.offset ];
					
		outer:
		for(int i=0;i<=limit;i++) {
			if( firstByte == data[offset+i]) {
				for(int x=1;x<subString.length;x++) {
					if( data[offset+i+x] != subString.data[subString.offset+x])
						continue outer;
				}
				return i;
			}
		}
		return -1;
	}

	public int indexOf(ByteString subString,int startIndex) {
		int limit=length-subString.length;
		if (limit<0) return -1;
		if (subString.length==0) return 0;
		
		outer:
		for(int i=startIndex;i<=limit;i++) {
			for(int x=0;x<subString.length;x++) {
				if( data[offset+i+x] != subString.data[subString.offset+x])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	public int lastIndexOf(ByteString subString) {
		int limit=length-subString.length;
		if (limit<0) return -1;
		if (subString.length==0) return length-1;
		
		outer:
		for(int i=limit;i>=0;i--) {
			for(int x=0;x<subString.length;x++) {
				if( data[offset+i+x] != subString.data[subString.offset+x])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	public int lastIndexOf(ByteString subString,int startIndex) {
		int limit=length-subString.length;
		if (limit<0) return -1;
		if (subString.length==0) return startIndex;
		
		outer:
		for(int i=Math.min(startIndex,limit);i>=0;i--) {
			for(int x=0;x<subString.length;x++) {
				if( data[offset+i+x] != subString.data[subString.offset+x])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	public ByteString replace(char oldChar,char newChar) {
  
		if(oldChar==newChar) return this;
		
		int length=this.length;
		byte[] data=this.data;
		byte[] newData=new byte[length];
	
		for(int i=0,x=offset;i<length;i++,x++) {
			if ((char)data[x]==oldChar) newData[i]= (byte)newChar;
			else newData[i]=data[x];
		}
		return new ByteString(newData);
	}

	public ByteString replaceInInstance( char oldChar, char newChar ) {
  
		if ( oldChar==newChar ) return this;
		
		byte[] data=this.data;
		for( int i = 0, x = offset, l=length; i<l; i++, x++ ) {
			if ((char)data[x]==oldChar) 
				data[x]= (byte)newChar;
		}
		return this;

	}
	
	public int length() {
		return length;
	}

	public ByteString toLowerCase() {
		return ((ByteString)clone()).makeLowerCase();
	}

	public ByteString makeLowerCase() {
		int end=offset+length;
		for(int i=offset;i<end;i++) {
			if (data[i]>=65 && data[i]<=90) {
				data[i]+=32;
			}
		}
		return this;
	}			
	
	public ByteString toUpperCase() {
		return ((ByteString)clone()).makeUpperCase();
	}

	public ByteString makeUpperCase() {
		int end=offset+length;
		for(int i=offset;i<end;i++) {
			if (data[i]>=97 && data[i]<=122) {
				data[i]-=32;
			}
		}
		return this;
	}
	  
	public char charAt(int i) {
		if (i<0 || i>=length) {
			throw new StringIndexOutOfBoundsException(i);
		}
		return (char)((char)data[offset+i] & 0xff);
	}
	  
	public boolean startsWith(ByteString string) {
		if (string.length>length) return false;
		for(int i=0;i<string.length;i++) {
			if (data[offset+i] != string.data[string.offset+i])
				return false;
		}
		return true;
	}
	  
	public boolean endsWith(ByteString string) {
		if (string.length>length) return false;
		int diff=length-string.length+offset;
		for(int i=0;i<string.length;i++) {
			if (data[diff+i] != string.data[string.offset+i])
				return false;
		}
		return true;
	}
	  
	public ByteString concat(char c) {
		return concat(new ByteString(Character.toString(c)));
	}
	
	public ByteString trim() {
		int o = offset;
		int l = length;
		byte b  = 0;

		while ( l > 0 ) { 
			b = data[o];
			if ( b != ' ' && b != '\r' && b != '\n' && b != '\t' ) break; 
			o++; l--;
		}

		while ( l > 0 ) { 
			b = data[o + l - 1 ];
			if ( b != ' ' && b != '\r' && b != '\n' && b != '\t' ) break; 
			l--;
		}

		if ( o == offset && l == length ) 
			return this;

		return new ByteString( data , o, l );

	}

	public String toString() {
		try {
			return new String(data,offset,length,DEFAULT_ENCODING);
		}
		catch(UnsupportedEncodingException e) {
			System.err.println("UTF-8 is not supported "+e.getMessage());
			return new String(data,offset,length);
		}
	}
	public String toString(String encoding) throws UnsupportedEncodingException {
		if (encoding == null) return toString();
		return new String(data,offset,length,encoding);
	}
	public int getOffset() {
		return offset;
	}
	public int getEnd() {
		return offset+length;
	}
	public void append(ByteString bstr) {		
		assureSize( offset + length + bstr.length );
		System.arraycopy( bstr.data, bstr.offset, data, offset + length , bstr.length );
		length += bstr.length;
	}

	public void append(String str) {
		byte[] strdata = string2byte(str);
		assureSize(offset + length + strdata.length);
		System.arraycopy( strdata, 0, data, offset + length , strdata.length );
		length += strdata.length;
	}

	public void append(String s, String encoding) {
		if(encoding == null) {
			append(s);
		}				
		else {
			byte[] byteArray = null;
			
			try {
				byteArray = s.getBytes(encoding);
			} catch (UnsupportedEncodingException e) {
				byteArray = string2byte(s);
			}						
			append(new ByteString(byteArray));
		}
	}

	public void append(String value, boolean escape) {
		if (escape) value = escapeNonAsciiCharacters(value);
		append(value);
	}
	
	public String escapeNonAsciiCharacters(String name)
	{
		StringBuffer sb = new StringBuffer( name.length() * 4 );
		for ( int i = 0 ; i < name.length() ; i ++) {
			char c = name.charAt( i );			
			if ( c < 127) sb.append( c );
			else { 
				String s = Long.toHexString( c );
				switch(s.length()) {
				case 1:
					sb.append("\\u000"+s);
					break;
				case 2:
					sb.append("\\u00"+s);
					break;
				case 3:
					sb.append("\\u0"+s);
					break;
				default:	
					sb.append("\\u"+s);
				}
			}
		}
		
		return sb.toString();
	}
	
	public void append(char[] str,int offset,int length) {	
		append(new String(str,offset,length));
	}
			           
	public void append(byte[] str,int offset,int length) {		
		assureSize(this.offset + this.length + length);
		int pos = this.offset + this.length;
		System.arraycopy( str, offset, this.data, pos , length );
		this.length += length;
	}
	
	public void append(char[] str,int offset,int length, String encoding) throws UnsupportedEncodingException {		
		if (encoding == null) {
			append(str,offset,length);
		}
		else {		
			byte[] byteArray = new String(str,offset,length).getBytes(encoding);			
			append(new ByteString(byteArray));
		}
	}
			           	           
	public void append(char ch) {
		append(Character.toString(ch));
	}   
    
	public void append(int i) {
		assureSize(offset + length + 20);
		int pos = offset + length;
		length = ArrayUtils.writeInt( data, pos , i ) - offset;
	}
		
	public void assureSize(int lwm) {
		while( data.length < lwm ) {
			byte[] oldData = data;
			data = new byte[(int) ((lwm+1)*1.1)];
			System.arraycopy( oldData, offset, data, 0 , length );
			offset = 0;
			
		}
	}
	public void replace(int begin,int end, ByteString string) {
		int diff = string.length - ( end - begin );
		if ( diff > 0 ) assureSize( offset + length + diff );
		System.arraycopy( data, offset + end , data, offset + begin + string.length , length - end );
		System.arraycopy( string.data , string.offset , data, offset + begin , string.length );
		length += diff;

	}

	public void insert(int pos, ByteString content ) {

		assureSize( offset + length + content.length );
		System.arraycopy( data, offset + pos , data, offset + pos + content.length, length - pos );
		System.arraycopy( content.data , content.offset , data, offset + pos , content.length );
		length += content.length;

	}

	public boolean startsWith( char a ) {
		return length > 0 && data[offset] == (byte) a;
	}
  
	public int getInt() {
		int pos = offset;
		int max = offset + length;
		while ( pos < max ) {
			byte b = data[pos];
			if ( b != ' ' && b != '\t' && b != '\n' && b != '\r' ) break;
			pos++;
		}
		int i = 0;
		while ( pos < max ) {
			if ( (int) data[pos] < '0' || (int) data[pos] > '9' ) break;
			i *= 10;
			i+= (int) data[pos] - (int)'0';
			pos++;
		}
		return i;

	}	
	public void write(OutputStream out) throws IOException {
		IOUtils.writeCompressedInt(out,this.length);
		out.write(this.data,this.offset,this.length);
	}

	public static ByteString read(InputStream in) throws IOException {	
		int length = IOUtils.readCompressedInt(in);			
		return readBytes(in, length);
	}

	private static final int READ_CHUNK_SIZE = 8192;

	/*
	 * Reads length bytes, growing the buffer as the data arrives instead
	 * of allocating the announced length up front.
	 */
	private static ByteString readBytes(InputStream in, int length) throws IOException {
		byte[] buffer = new byte[Math.min(length, READ_CHUNK_SIZE)];
		int read = 0;
		while (read < length) {
			if (read == buffer.length) {
				byte[] grown = new byte[(int) Math.min((long) length, (long) buffer.length * 2)];
				System.arraycopy(buffer, 0, grown, 0, read);
				buffer = grown;
			}
			int count = buffer.length - read;
			IOUtils.readFully(in, buffer, read, count);
			read += count;
		}
		return new ByteString(buffer);
	}
	
	public static ByteString read(InputStream in, int maxSize) throws IOException {	
		int length = IOUtils.readCompressedInt(in);	
		if (length>maxSize)
			throw new IOException("Buffer size too large, Length = "+length+", Max Size = "+maxSize);
		ByteString str = new ByteString(length);
		str.length = length;
		IOUtils.readFully(in,str.data,str.offset,str.length);
		return str;
	}
}
