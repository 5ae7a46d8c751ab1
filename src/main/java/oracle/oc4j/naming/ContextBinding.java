/*
 * Holds one bound naming value in one of three forms: a live object, a Serializable (always used
 * for a Reference), or raw bytes read from a stream. Stored bytes are deserialized lazily on first
 * access. A Reference is resolved through NamingManager on every getValue call. write emits an int
 * type tag, an int length and the bytes, which is the layout the DataInput constructor reads back.
 * A value serialized by write is cached, so later writes reuse the same bytes.
 */
package oracle.oc4j.naming;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.spi.NamingManager;

public class ContextBinding {
    /**
     * Type tags written as the first int: 0 when the value is itself a byte array, 1 for a
     * Java-serialized object.
     */
    private static final int RAW_BYTE_ARRAY = 0;
    private static final int SERIALIZED_OBJECT = 1;

    //-----------------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------------
    private Object m_value;

    private Serializable m_serializable;
    private byte[] m_streamedValue;

    //-----------------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------------
    public ContextBinding(Object value) {
        // A Reference is Serializable, so storing it here lets getValue resolve it instead of
        // returning the raw Reference.
        if (value instanceof Reference)
            m_serializable = (Serializable) value;

        else
            m_value = value;
    }

    /**
     * A tag of 0 makes the bytes the value itself. Any other tag keeps them for lazy
     * deserialization. A negative length throws NegativeArraySizeException.
     */
    public ContextBinding(DataInput input) throws IOException {
        int type = input.readInt();
        int length = input.readInt();
        byte[] bytes = new byte[length];
        input.readFully(bytes);

        if (type == RAW_BYTE_ARRAY)
            m_value = bytes;

        else
            m_streamedValue = bytes;
    }

    //-----------------------------------------------------------------------------
    // Public Methods
    //-----------------------------------------------------------------------------
    public Object getValue()
    throws NamingException {
        // The Reference is resolved without a name, context or environment.
        return getValue((Name) null, null, null);
    }

    public Object getValue(String name, Context context, Hashtable environment)
    throws NamingException {
        return getValue(toName(name), context, environment);
    }

    private SimpleName toName(String name) {
        return (name == null ? null : new SimpleName(name));
    }

    /**
     * Order: the live value, then null when nothing is stored, then one-time deserialization
     * cached in m_serializable, then resolution if that object is a Reference. Only the Reference
     * is cached, so resolution repeats on each call.
     */
    public Object getValue(Name name, Context context, Hashtable environment)
    throws NamingException {
        if (m_value != null)
            return m_value;

        if (m_streamedValue == null && m_serializable == null)
            return null;

        try {
            if (m_serializable == null) {
                m_serializable = deserialize(m_streamedValue);
            }

            return (!(m_serializable instanceof Reference) 
                ? m_serializable 
                : resolve(m_serializable, name, context, environment));

        } catch (IOException e) {
            NamingException ne = new NamingException("Error deserializing bound value");
            ne.setRootCause(e);
            throw ne;

        } catch (ClassNotFoundException e) {
            NamingException ne = new NamingException("Error deserializing bound value");
            ne.setRootCause(e);
            throw ne;
        }
    }

    private Serializable deserialize(byte[] streamedValue) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(streamedValue);
        ObjectInputStream ois = new ObjectInputStream(bais);
        return (Serializable) ois.readObject();
    }

    /**
     * Any failure from the object factory is wrapped, with its cause, as a NamingException.
     */
    private Object resolve(Object reference,
        Name name,
        Context context,
        Hashtable environment
    )
        throws NamingException {
        try {
            return NamingManager.getObjectInstance(
                reference,
                name,
                context,
                environment);

        } catch (Exception e) {
            NamingException ne = new NamingException(
                "Error resolving reference <" + reference + "> : " + e);
            ne.setRootCause(e);
            throw ne;
        }
    }

    /**
     * Existing bytes are rewritten unchanged. A byte-array value is written raw under tag 0.
     * Anything else is serialized once and the bytes are cached in m_streamedValue.
     */
    public void write(DataOutput output) throws IOException, NamingException {
        if (m_streamedValue != null)
            write(output, m_streamedValue);

        else if (m_value instanceof byte[])
            write(output, (byte[]) m_value);

        else {
            Serializable serializable = getSerializable();

            // This is reached when the value is neither Serializable nor Referenceable.
            if (serializable == null)
                throw new RuntimeException("May not convert " + m_value + " to byte array");

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(serializable);
            write(output, m_streamedValue = baos.toByteArray());
        }
    }

    private void write(DataOutput output, byte[] streamValue) throws IOException {
        output.writeInt(getSerializationType());
        output.writeInt(streamValue.length);
        output.write(streamValue);
    }

    private int getSerializationType() {
        return (isByteArray() ? RAW_BYTE_ARRAY : SERIALIZED_OBJECT);
    }

    /**
     * A raw array read with tag 0 stays in m_value, so writing it again keeps tag 0. Once
     * m_streamedValue is set, the tag is always 1.
     */
    private boolean isByteArray() {
        return (m_streamedValue == null) && (m_value instanceof byte[]);
    }

    /**
     * As a side effect this may deserialize and cache the value. A deserialization failure is
     * reported as false.
     */
    public boolean isSerializableValue() {
        try {
            return ((m_streamedValue != null ) || getSerializable() != null);
            
        } catch (NamingException e) {
            return false;
        }
    }
        
    public String toString() {
        try {
            // This may deserialize stored bytes and resolve a Reference just to build the text.
            return getClass() + " [ value=" + getValue() + " ]";

        } catch (NamingException e) {
            return getClass() + "  unable to resolve value... " + e;
        }
    }

    /**
     * Hook for values that are not Serializable. It returns null when the value is not
     * Referenceable.
     */
    protected Reference getReference(Object value) 
    throws NamingException {
        return (value instanceof Referenceable
            ? ((Referenceable) value).getReference() 
            : null);
    }
    
    /**
     * Returns the cached form, or deserializes the bytes when no live value exists. Otherwise it
     * returns the live value if Serializable, else its Reference. A null result is cached as null,
     * so it is recomputed next time.
     */
    public Serializable getSerializable()
    throws NamingException {
        if (m_serializable != null)
            return m_serializable;

        if (m_value == null) {
            try {
                if (m_streamedValue == null)
                    return null;

                return m_serializable = deserialize(m_streamedValue);
                
            } catch (IOException e) {
                NamingException ne = new NamingException("Error deserializing bound value");
                ne.setRootCause(e);
                throw ne;
            } catch (ClassNotFoundException e) {
                NamingException ne = new NamingException("Error deserializing bound value");
                ne.setRootCause(e);
                throw ne;
            }
        }

        return m_serializable = (m_value instanceof Serializable)
                ? ((Serializable) m_value)
                : getReference(m_value);
    }
}
