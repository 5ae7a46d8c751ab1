/*
 * Stand-in for the application server's class file method: name, descriptor, access flags
 * and the code attributes that write its body.
 */
package com.dorbevel.bytecode;

import com.dorbevel.util.ByteString;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class MethodData
{
  private final String m_name;
  private final String m_descriptor;
  private final int m_access;
  private final List m_code = new ArrayList();

  public MethodData(ByteString name, ByteString descriptor, int access)
  {
    this(name.toString(), descriptor.toString(), access);
  }

  MethodData(String name, String descriptor, int access)
  {
    m_name = name;
    m_descriptor = descriptor;
    m_access = access;
  }

  public void add(ProxyInitializationCodeAttribute code)
  {
    m_code.add(code);
  }

  String[] getExceptions()
  {
    return null;
  }

  void write(ClassVisitor visitor, String className)
  {
    MethodVisitor method = visitor.visitMethod(m_access, m_name, m_descriptor, null, getExceptions());
    method.visitCode();
    writeCode(method, className);
    method.visitMaxs(0, 0);
    method.visitEnd();
  }

  void writeCode(MethodVisitor method, String className)
  {
    for (int i = 0; i < m_code.size(); i++)
      ((ProxyInitializationCodeAttribute) m_code.get(i)).write(method, className);
    method.visitInsn(Opcodes.RETURN);
  }
}
