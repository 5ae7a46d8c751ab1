/*
 * Stand-in for the application server's class file field: name, descriptor and access flags.
 */
package com.dorbevel.bytecode;

import com.dorbevel.util.ByteString;

import org.objectweb.asm.ClassVisitor;

public class FieldData
{
  private final ByteString m_name;
  private final ByteString m_descriptor;
  private final int m_access;

  public FieldData(ByteString name, ByteString descriptor, int access)
  {
    m_name = name;
    m_descriptor = descriptor;
    m_access = access;
  }

  void write(ClassVisitor visitor)
  {
    visitor.visitField(m_access, m_name.toString(), m_descriptor.toString(), null, null).visitEnd();
  }
}
