/*
 * Stand-in for the application server's class file model: a public class with its
 * superclass, interfaces, fields and methods, written as class file bytes.
 */
package com.dorbevel.bytecode;

import com.dorbevel.compiler.CompilationException;
import com.dorbevel.util.ByteString;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

public class ClassData
{
  private final String m_name;
  private final String m_superName;
  private final List m_interfaces = new ArrayList();
  private final List m_fields = new ArrayList();
  private final List m_methods = new ArrayList();

  public ClassData(ByteString name, ByteString superName)
  {
    m_name = name.toString().replace('.', '/');
    m_superName = superName.toString();
  }

  public void addMethod(MethodData method)
  {
    m_methods.add(method);
  }

  public void addField(FieldData field)
  {
    m_fields.add(field);
  }

  public void addInterface(ByteString name)
  {
    m_interfaces.add(name.toString());
  }

  public ByteString getBinary(ClassSerialization serialization) throws CompilationException
  {
    try
    {
      ClassWriter writer = serialization.createWriter();
      writer.visit(Opcodes.V1_5, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, m_name, null, m_superName,
                   (String[]) m_interfaces.toArray(new String[m_interfaces.size()]));
      for (int i = 0; i < m_fields.size(); i++)
        ((FieldData) m_fields.get(i)).write(writer);
      for (int i = 0; i < m_methods.size(); i++)
        ((MethodData) m_methods.get(i)).write(writer, m_name);
      writer.visitEnd();
      return new ByteString(writer.toByteArray());
    }
    catch (RuntimeException e)
    {
      throw new CompilationException(e.toString());
    }
  }
}
